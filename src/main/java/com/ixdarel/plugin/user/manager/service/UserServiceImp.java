/*
 * Passes the name straight to UserDao.findUserByUsername with no checks or caching, so its result,
 * null included, is the repository's.
 */
package com.ixdarel.plugin.user.manager.service;

import com.ixdarel.plugin.user.manager.dao.UserDao;
import com.ixdarel.plugin.user.manager.entity.User;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserServiceImp implements UserService {
	@Autowired
	private UserDao userDao;

	@Override
	public User getUserByName(String username) {
		return userDao.findUserByUsername(username);
	}
}
