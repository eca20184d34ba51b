/*
 * Static helpers that read the current thread's Spring Security context and pull the logged-in
 * user's name, password, authorities or User entity out of its principal. getLoginUserDetails is
 * the gate for all of them: it returns null when the principal is null or a String, as with
 * anonymous authentication, whose principal is a name string. Each accessor turns that null into
 * "", an empty list or null.
 */
package com.ixdarel.core.security.services;

import com.ixdarel.core.security.entity.UserDetailsImp;
import com.ixdarel.plugin.user.manager.entity.User;

import java.util.ArrayList;
import java.util.List;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;

public class LoginUserManagement
{
	public static Authentication getAuthenticatedUserEntity()
	{
		return SecurityContextHolder.getContext().getAuthentication();
	}
	
	public static UserDetails getLoginUserDetails()
	{
		if (getAuthenticatedUserEntity().getPrincipal() == null)
		{
			return null;
		}
		if ((getAuthenticatedUserEntity().getPrincipal() instanceof String))
		{
			return null;
		}
		return (UserDetails) getAuthenticatedUserEntity().getPrincipal();
	}
	
	public static String getLoginUserName()
	{
		if (getLoginUserDetails() == null)
		{
			return "";
		}
		return getLoginUserDetails().getUsername();
	}
	
	public static String getLoginUserPasswd()
	{
		if (getLoginUserDetails() == null)
		{
			return "";
		}
		return getLoginUserDetails().getPassword();
	}
	
	public static List<GrantedAuthority> getLoginUserAuthorities()
	{
		if (getLoginUserDetails() == null)
		{
			return new ArrayList<GrantedAuthority>();
		}
		// The cast assumes the principal's authorities collection is a List.
		return (List) getLoginUserDetails().getAuthorities();
	}
	
	public static User getLoginUserInfo()
	{
		if (getLoginUserDetails() == null)
		{
			return null;
		}
		// The cast assumes a UserDetailsImp principal, as built by UserDetailsServiceImp, which
		// carries the User entity loaded at login.
		return ((UserDetailsImp) getLoginUserDetails()).getUser();
	}
}
