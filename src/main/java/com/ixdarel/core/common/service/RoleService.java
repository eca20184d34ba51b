/*
 * Contract for fetching a Role by numeric id or by role name.
 */
package com.ixdarel.core.common.service;

import com.ixdarel.core.common.entity.Role;

public interface RoleService
{
	Role getRoleById(long id);

	Role getRoleByRoleName(String roleName);

}
