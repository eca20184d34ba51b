/*
 * Spring Data repository for UserRole entities with Long ids, adding a lookup of roles by user id.
 */
package com.ixdarel.core.security.model;

import com.ixdarel.core.security.entity.UserRole;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface UserRoleDao extends JpaRepository<UserRole, Long>
{
	/**
	 * Spring Data derives the query from the method name by matching the userId property, and
	 * returns an empty list when no roles match.
	 */
	public List<UserRole> findByUserId(long userId);
}
