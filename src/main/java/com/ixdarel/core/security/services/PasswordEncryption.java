/*
 * Wraps the injected Md5PasswordEncoder so callers hash a password with a salt; every caller shown
 * passes the username as salt, so one password under two names gives two different hashes.
 */
package com.ixdarel.core.security.services;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.encoding.Md5PasswordEncoder;

public class PasswordEncryption
{
	@Autowired
	private Md5PasswordEncoder	passwordEncoder;
	
	public String encryptPassword(String password, Object saltValue)
	{
		return this.passwordEncoder.encodePassword(password, saltValue);
	}
	
	public void decryptPassword(String encodedPassword)
	{
	}
}
