package com.ixdarel.plugin.user.manager.service;

import com.ixdarel.plugin.user.manager.entity.User;

public interface UserService {

	/**
	 * Returns null when no user has this name.
	 */
	User getUserByName(String username);
}
