/*
 * Join row between users and roles, held as plain ids rather than entity references, so nothing
 * here checks that either id exists.
 */
package com.ixdarel.core.security.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/**
 * Assigns the role roleId to the user userId.
 */
@Entity
public class UserRole {
	@Id
	@GeneratedValue
	private Long id;
	/**
	 * FirstAccount fills both ids from entities it has just saved or found.
	 */
	private Long userId;
	private Long roleId;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Long getRoleId() {
		return roleId;
	}

	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}
}
