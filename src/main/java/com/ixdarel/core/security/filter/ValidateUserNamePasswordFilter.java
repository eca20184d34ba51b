/*
 * Adds pre-checks in front of the standard form-login authentication. For requests with login_type
 * "pc" it first validates captcha_code against the challenge held for the session id. It then
 * checks j_username and j_password against the stored salted hash, and only after that builds a
 * token for the authentication manager. A failed pre-check throws an
 * AuthenticationServiceException, which Spring hands to the configured failure handler with its
 * message. Missing parameters are read as empty strings rather than null.
 */
package com.ixdarel.core.security.filter;

import com.ixdarel.core.security.services.CaptchaServiceSingleton;
import com.ixdarel.core.security.services.PasswordEncryption;
import com.ixdarel.plugin.user.manager.entity.User;
import com.ixdarel.plugin.user.manager.service.UserService;
import com.octo.captcha.service.CaptchaService;
import com.octo.captcha.service.CaptchaServiceException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.AuthenticationServiceException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.RememberMeServices;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

public class ValidateUserNamePasswordFilter extends UsernamePasswordAuthenticationFilter
{
	@Autowired
	private UserService				userService;
	@Autowired
	private PasswordEncryption		passwordEncryption;
	@Autowired
	private RememberMeServices		rememberMeServices;
	/**
	 * Parameter names read from the request; obtainUsername and obtainPassword below override the
	 * parent's lookup to use USERNAME and PASSWORD.
	 */
	private String					CAPTCHA				= "captcha_code";
	private String					USERNAME			= "j_username";
	private String					PASSWORD			= "j_password";
	
	public Authentication attemptAuthentication(HttpServletRequest request, HttpServletResponse response) throws AuthenticationException
	{
		String loginType = request.getParameter("login_type");
		// Only the exact value "pc" triggers the captcha check; a missing or different login_type
		// goes straight to the credential check.
		if ((loginType != null) && loginType.equals("pc"))
		{
			this.checkValidateCode(request);
		}
		// The credential check runs before the manager's own, so a wrong password fails here with
		// the message below rather than with the manager's exception.
		this.validateNameAndPassword(request);
		UsernamePasswordAuthenticationToken authenticationToken = new UsernamePasswordAuthenticationToken(obtainUsername(request),
				obtainPassword(request));
		
		setDetails(request, authenticationToken);
		// The manager still authenticates the token; the checks above only decide whether it is
		// reached.
		return getAuthenticationManager().authenticate(authenticationToken);
	}
	
	protected void validateNameAndPassword(HttpServletRequest request)
	{
		// Only this check trims the name: " alice" is looked up and salted as "alice", while the
		// token above carries " alice" as read.
		String username = obtainUsername(request).trim();
		String password = obtainPassword(request);
		String encryptedPassword = passwordEncryption.encryptPassword(password, username);
		User userFromDB = userService.getUserByName(username);
		// An unknown user and a wrong password raise the same message, so the reply does not say
		// which one failed.
		if ((userFromDB != null) && (encryptedPassword.equals(userFromDB.getPassword())))
		{
			return;
		}
		throw new AuthenticationServiceException("用户名或者密码错误, 确认后请重新输入");
	}
	
	protected void checkValidateCode(HttpServletRequest request)
	{
		String validateCodeParameter = obtainValidateCodeParameter(request);
		CaptchaService captchaService = CaptchaServiceSingleton.getInstance();
		boolean validateResult = false;
		try
		{
			// A CaptchaServiceException, e.g. when no challenge was issued for this session id,
			// becomes a request to refresh the page rather than a wrong-code message.
			validateResult = captchaService.validateResponseForID(request.getSession().getId(), validateCodeParameter);
		}
		catch (CaptchaServiceException e)
		{
			throw new AuthenticationServiceException("校验码验证失败，请刷新页面，重新校验");
		}
		// An empty answer is rejected even if the service accepted it, and so is a wrong answer.
		if ((!StringUtils.isEmpty(validateCodeParameter)) && (validateResult))
		{
			return;
		}
		throw new AuthenticationServiceException("验证码输入错误!");
	}
	
	private String obtainValidateCodeParameter(HttpServletRequest request)
	{
		Object obj = request.getParameter(CAPTCHA);
		// A missing parameter becomes "", so the answer is never null when it is validated.
		return obj == null ? "" : obj.toString();
	}
	
	private String obtainSessionValidateCode(HttpSession session)
	{
		Object obj = session.getAttribute("validateCode");
		return obj == null ? "" : obj.toString();
	}
	
	protected String obtainUsername(HttpServletRequest request)
	{
		Object obj = request.getParameter(USERNAME);
		// Returning "" for a missing name keeps the later trim and hashing away from null.
		return obj == null ? "" : obj.toString();
	}
	
	protected String obtainPassword(HttpServletRequest request)
	{
		Object obj = request.getParameter(PASSWORD);
		return obj == null ? "" : obj.toString();
	}
}
