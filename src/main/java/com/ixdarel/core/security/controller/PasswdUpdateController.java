/*
 * Lets the logged-in user change their password. The name comes from the security context through
 * LoginUserManagement, doCheck verifies the old password, and the new one is stored hashed with
 * that name as salt. doUpdate calls doCheck directly, so the old-password rule lives in one place;
 * doCheck is also a GET endpoint of its own that reads oldPassword as a request parameter and
 * answers true or false.
 */
package com.ixdarel.core.security.controller;

import com.ixdarel.core.security.services.LoginUserManagement;
import com.ixdarel.core.security.services.PasswordEncryption;
import com.ixdarel.plugin.user.manager.dao.UserDao;
import com.ixdarel.plugin.user.manager.entity.User;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping({"/security/password/"})
public class PasswdUpdateController
{
	@Autowired
	private PasswordEncryption			passwordEncryption;
	@Autowired
	private UserDao						userDao;
	
	@RequestMapping(value = {"update"}, method = {RequestMethod.POST})
	@ResponseBody
	public String doUpdate(@RequestBody Map<String, String> passwd) throws Exception
	{
		// The name is also the salt, so it must be resolved before hashing; with no UserDetails
		// principal it is the empty string.
		String loginUserName = LoginUserManagement.getLoginUserName();
		String encodedPasswd = passwordEncryption.encryptPassword(passwd.get("password"), 
				loginUserName);
		User loginUser = userDao.findUserByUsername(loginUserName);
		// A wrong old password returns "error" before anything is written, leaving the stored hash
		// unchanged.
		if (!doCheck(passwd.get("oldPassword")))
		{
			return "error";
		}
		loginUser.setPassword(encodedPasswd);
		User savedUser = userDao.save(loginUser);
		String updateResult = "success";
		// A null from save is reported as "error"; otherwise the caller sees "success".
		if (savedUser == null)
		{
			updateResult = "error";
		}
		return updateResult;
	}
	
	@RequestMapping(value = {"check"}, method = {RequestMethod.GET})
	@ResponseBody
	public boolean doCheck(String oldPassword)
	{
		String loginUserName = LoginUserManagement.getLoginUserName();
		String curPassword = userDao.findUserByUsername(loginUserName).getPassword();
		String encodedInputOldPwd = passwordEncryption.encryptPassword(oldPassword, loginUserName);
		boolean result = true;
		// The comparison works on hashes: the typed old password is hashed with the same name
		// salt, so typing the current password reproduces the stored value and gives true.
		if (!curPassword.equals(encodedInputOldPwd))
		{
			result = false;
		}
		return result;
	}
	
	private void updateCurAuthentication(String newPassword)
	{
	}
}
