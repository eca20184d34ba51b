/*
 * Implements RoleService by passing each lookup straight to the injected RoleDao and returning
 * whatever the repository finds.
 */
package com.ixdarel.core.common.service;

import com.ixdarel.core.common.entity.Role;
import com.ixdarel.core.common.model.RoleDao;

import org.springframework.beans.factory.annotation.Autowired;

public class RoleServiceImp implements RoleService{
	@Autowired
    private RoleDao roleDao;
	
	@Override
	public Role getRoleById(long id){
		// Spring Data findOne returns null when no row has this id.
		return roleDao.findOne(id);
	}
	
	@Override
	public Role getRoleByRoleName(String roleName){
		return roleDao.findByRoleName(roleName);
	}
}
