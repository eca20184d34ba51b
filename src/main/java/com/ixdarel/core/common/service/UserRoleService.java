/*
 * Contract that turns a user id into that user's Spring Security granted authorities.
 */
package com.ixdarel.core.common.service;

import java.util.List;

import org.springframework.security.core.GrantedAuthority;

public interface UserRoleService
{
	public List<GrantedAuthority> getAuthoritiesByUserId(long userId);

}
