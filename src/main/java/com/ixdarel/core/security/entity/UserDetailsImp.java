/*
 * Carries the account entity loaded at login beside Spring Security's username, password, status
 * flags and authorities, so code holding the principal can reach the User without another lookup.
 */
package com.ixdarel.core.security.entity;

import com.ixdarel.plugin.user.manager.entity.User;

import java.util.Collection;

import org.springframework.security.core.GrantedAuthority;

/**
 * The logged-in principal: Spring Security's user, with the account entity it was loaded from.
 */
public class UserDetailsImp extends org.springframework.security.core.userdetails.User {
	private static final long serialVersionUID = 1L;
	private final User user;

	public UserDetailsImp(String username, String password, boolean enabled, boolean accountNonExpired,
			boolean credentialsNonExpired, boolean accountNonLocked, Collection<? extends GrantedAuthority> authorities, User user) {
		super(username, password, enabled, accountNonExpired, credentialsNonExpired, accountNonLocked, authorities);
		this.user = user;
	}

	/**
	 * Returns the same object that was passed to the constructor.
	 */
	public User getUser() {
		return user;
	}
}
