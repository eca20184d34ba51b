package com.ixdarel.plugin.user.manager.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/**
 * An account; the password is stored as PasswordEncryption makes it, with the user name as salt.
 */
@Entity
public class User {
	@Id
	@GeneratedValue
	private Long id;
	private String username;
	private String password;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * The user name: it is the key when a User is a JSON map key.
	 */
	@Override
	public String toString() {
		return username;
	}
}
