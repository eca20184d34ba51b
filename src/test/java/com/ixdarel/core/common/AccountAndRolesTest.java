/*
 * Checks the seeded admin account and the role lookups against the live database.
 */
package com.ixdarel.core.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixdarel.WebTestBase;
import com.ixdarel.core.common.entity.Role;
import com.ixdarel.core.common.service.RoleService;
import com.ixdarel.core.common.service.UserRoleService;
import com.ixdarel.plugin.user.manager.entity.User;
import com.ixdarel.plugin.user.manager.service.FirstAccount;

import java.util.Collections;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.authority.SimpleGrantedAuthority;

public class AccountAndRolesTest extends WebTestBase {
	@Autowired
	RoleService roleService;
	@Autowired
	UserRoleService userRoleService;
	@Autowired
	FirstAccount firstAccount;

	@Test
	public void firstAccountHasTheAdminRoleOnceAfterAnotherStart() {
		// Running the seed again over an existing admin must change nothing: exactly one
		// ROLE_ADMIN authority is expected afterwards, showing that no extra UserRole row
		// appeared.
		firstAccount.afterPropertiesSet();
		User admin = userDao.findUserByUsername("admin");
		// The seed hashes admin with admin as salt, so the same call must reproduce the stored
		// value.
		assertEquals(passwordEncryption.encryptPassword("admin", "admin"), admin.getPassword());
		assertEquals(Collections.singletonList(new SimpleGrantedAuthority("ROLE_ADMIN")), userRoleService.getAuthoritiesByUserId(admin.getId()));
	}

	@Test
	public void roleServiceFindsTheRoleByNameAndById() {
		Role role = roleService.getRoleByRoleName("ROLE_ADMIN");
		assertEquals("ROLE_ADMIN", roleService.getRoleById(role.getId()).getRoleName());
		// An unknown role name gives null, not an exception.
		assertNull(roleService.getRoleByRoleName("ROLE_NOBODY"));
	}
}
