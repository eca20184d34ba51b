/*
 * Loads a login user for Spring Security. It looks up the User by name, fetches its authorities by
 * user id and wraps both in a UserDetailsImp whose four account flags are all true, so no account
 * is treated as disabled, expired or locked here. The stored password hash is passed on unchanged
 * for the authentication provider to compare.
 */
package com.ixdarel.core.security.services;

import com.ixdarel.core.common.service.UserRoleService;
import com.ixdarel.core.security.entity.UserDetailsImp;
import com.ixdarel.plugin.user.manager.entity.User;
import com.ixdarel.plugin.user.manager.service.UserService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

public class UserDetailsServiceImp implements UserDetailsService
{
	@Autowired
	private UserService		userService;
	@Autowired
	private UserRoleService	userRolesService;
	
	@Override
	public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException
	{
		User userFromDB = userService.getUserByName(username);
		// An unknown name raises UsernameNotFoundException, which the provider treats as a failed
		// login.
		if (userFromDB == null)
		{
			throw new UsernameNotFoundException("Not found the specified user ('" + username + "')");
		}
		List<GrantedAuthority> userAuthorities = userRolesService.getAuthoritiesByUserId(userFromDB.getId());
		return new UserDetailsImp(userFromDB.getUsername(), userFromDB.getPassword(), true, true, true, true, userAuthorities, userFromDB);
	}
}
