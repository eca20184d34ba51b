/*
 * Turns a successful login into a JSON reply carrying the session id, loginState "success" and a
 * target URL for the client to open. The URL is the configured defaultTargetUrl. When that is
 * empty, the URI of the first successful request is stored in the field and reused for later
 * logins, because the handler instance keeps it. Keys and content type are shared with the failure
 * handler through FilterConstForAuthentication.
 */
package com.ixdarel.core.security.filter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;

public class AuthenticationSuccessHandlerImp implements AuthenticationSuccessHandler, FilterConstForAuthentication
{
	/**
	 * Empty means unset; the setter lets configuration supply a fixed target.
	 */
	private String	defaultTargetUrl	= "";
	
	@Override
	public void onAuthenticationSuccess(HttpServletRequest request, HttpServletResponse response, Authentication authentication)
			throws IOException, ServletException
	{
		// Once filled, the field is no longer empty, so a first login posted to e.g. /login fixes
		// that path as the target for all later replies from this instance.
		if (defaultTargetUrl.equals(""))
		{
			defaultTargetUrl = request.getRequestURI();
		}
		Map<String, String> responseMap = this.getSucceedResult(request, defaultTargetUrl);
		response.setCharacterEncoding(CHAR_SET);
		response.setContentType(CONTENT_TYPE);
		ObjectMapper mapper = new ObjectMapper();
		mapper.writeValue(response.getOutputStream(), responseMap);
	}
	
	private Map<String, String> getSucceedResult(HttpServletRequest request, String defaultTargetUrl)
	{
		Map<String, String> responseMap = new HashMap<String, String>();
		String sessionId = request.getSession().getId();
		responseMap.put(SESSION_ID, sessionId);
		responseMap.put(LOGIN_STATE, "success");
		responseMap.put(DEFAULT_TARGET_URL, defaultTargetUrl);
		return responseMap;
	}
	
	public String getDefaultTargetUrl()
	{
		return this.defaultTargetUrl;
	}
	
	public void setDefaultTargetUrl(String defaultTargetUrl)
	{
		this.defaultTargetUrl = defaultTargetUrl;
	}
}
