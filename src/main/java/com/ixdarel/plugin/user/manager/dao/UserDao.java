package com.ixdarel.plugin.user.manager.dao;

import com.ixdarel.plugin.user.manager.entity.User;

import org.springframework.data.jpa.repository.JpaRepository;

public interface UserDao extends JpaRepository<User, Long> {

	/**
	 * Returns null when no user has this name.
	 */
	User findUserByUsername(String username);
}
