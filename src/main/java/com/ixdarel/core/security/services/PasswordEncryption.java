package com.ixdarel.core.security.services;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.encoding.Md5PasswordEncoder;

public class PasswordEncryption
{
	@Autowired
	private Md5PasswordEncoder	passwordEncoder;
	
	public String encryptPassword(String password, Object saltValue)
	{
		String encodedPassword = this.passwordEncoder.encodePassword(password, saltValue);
		return encodedPassword;
	}
	
	public void decryptPassword(String encodedPassword)
	{
	}
}
