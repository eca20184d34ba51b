package com.ixdarel.core.web.entity;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * A browser session waiting for, or done with, a QR-code login: isLogin is 1 once a phone has
 * sent the credentials of username for it.
 */
@Entity
public class MobileLoginUser {
	@Id
	private String sessionId;
	private String username;
	private Integer isLogin;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public Integer getIsLogin() {
		return isLogin;
	}

	public void setIsLogin(Integer isLogin) {
		this.isLogin = isLogin;
	}
}
