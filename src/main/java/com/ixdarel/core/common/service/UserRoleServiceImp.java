/*
 * Builds a user's Spring Security authorities by reading the user's role links, loading each
 * linked Role, and wrapping the role's name as a SimpleGrantedAuthority.
 */
package com.ixdarel.core.common.service;

import com.ixdarel.core.common.entity.Role;
import com.ixdarel.core.common.model.RoleDao;
import com.ixdarel.core.security.entity.UserRole;
import com.ixdarel.core.security.model.UserRoleDao;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.stereotype.Service;

@Service("userRolesService")
public class UserRoleServiceImp implements UserRoleService
{	
	@Autowired
    private UserRoleDao userRoleDao;
	
	@Autowired
    private RoleDao roleDao;
	
	@Override
	public List<GrantedAuthority> getAuthoritiesByUserId(long userId){
		// populate role authorities
		List<GrantedAuthority> userAuthorities = new ArrayList<GrantedAuthority>();
        List<UserRole> userRoles = userRoleDao.findByUserId(userId);
        for (UserRole userRole : userRoles)
        {
	        // Issues one query per link. If a linked role id has no Role row, findOne yields null
	        // and getRoleName throws NullPointerException.
	        Role role = roleDao.findOne(userRole.getRoleId());
	        userAuthorities.add(new SimpleGrantedAuthority(role.getRoleName()));
        }
        
        // Empty when the user has no role links; if the same role is linked twice, its authority
        // appears twice.
        return userAuthorities;
	}
}
