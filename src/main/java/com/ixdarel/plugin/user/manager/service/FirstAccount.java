/*
 * Runs once Spring has injected its repositories and seeds an admin account. It saves the user
 * with a password hashed by PasswordEncryption, reuses the ROLE_ADMIN role or creates it, and then
 * links the two with a UserRole row built from the saved ids.
 */
package com.ixdarel.plugin.user.manager.service;

import com.ixdarel.core.common.entity.Role;
import com.ixdarel.core.common.model.RoleDao;
import com.ixdarel.core.security.entity.UserRole;
import com.ixdarel.core.security.model.UserRoleDao;
import com.ixdarel.core.security.services.PasswordEncryption;
import com.ixdarel.plugin.user.manager.dao.UserDao;
import com.ixdarel.plugin.user.manager.entity.User;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * At start, creates the first account (admin, password admin, role ROLE_ADMIN) unless the user
 * admin exists already.
 */
@Component
public class FirstAccount implements InitializingBean {
	static final String USERNAME = "admin";
	static final String ROLE = "ROLE_ADMIN";

	@Autowired
	private UserDao userDao;
	@Autowired
	private RoleDao roleDao;
	@Autowired
	private UserRoleDao userRoleDao;
	@Autowired
	private PasswordEncryption passwordEncryption;

	@Override
	public void afterPropertiesSet() {
		// Only the user is checked: when admin exists nothing is touched, so a second start adds
		// no second role link.
		if (userDao.findUserByUsername(USERNAME) != null) {
			return;
		}
		User user = new User();
		user.setUsername(USERNAME);
		user.setPassword(passwordEncryption.encryptPassword(USERNAME, USERNAME));
		// The returned entity carries the generated id that the link needs.
		user = userDao.save(user);
		Role role = roleDao.findByRoleName(ROLE);
		if (role == null) {
			role = new Role();
			role.setRoleName(ROLE);
			role = roleDao.save(role);
		}
		UserRole userRole = new UserRole();
		userRole.setUserId(user.getId());
		userRole.setRoleId(role.getId());
		userRoleDao.save(userRole);
	}
}
