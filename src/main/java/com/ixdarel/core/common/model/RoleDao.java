/*
 * Spring Data JPA repository for Role by Long id, plus a lookup by role name.
 */
package com.ixdarel.core.common.model;

import com.ixdarel.core.common.entity.Role;

import org.springframework.data.jpa.repository.JpaRepository;

public interface RoleDao extends JpaRepository<Role, Long>
{
	Role findByRoleName(String roleName);
}
