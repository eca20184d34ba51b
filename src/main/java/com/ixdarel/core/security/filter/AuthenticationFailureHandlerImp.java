/*
 * Turns a failed login into a JSON reply instead of a redirect, carrying the session id,
 * loginState "error" and the exception's message. The concurrent-session message is swapped for a
 * fixed Chinese text. Keys, charset and content type come from FilterConstForAuthentication,
 * shared with the success handler so a client reads both outcomes the same way.
 */
package com.ixdarel.core.security.filter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;

public class AuthenticationFailureHandlerImp implements AuthenticationFailureHandler, FilterConstForAuthentication
{
	
	@Override
	public void onAuthenticationFailure(HttpServletRequest request, HttpServletResponse response,
			AuthenticationException e) throws IOException, ServletException
	{
		Map<String, String> responseMap = this.getFailedResult(request, e.getMessage());
		// Encoding and content type are set before the output stream is obtained, since the
		// servlet API ignores them once the body has started.
		response.setCharacterEncoding(CHAR_SET);
		response.setContentType(CONTENT_TYPE);
		ObjectMapper mapper = new ObjectMapper();
		mapper.writeValue(response.getOutputStream(), responseMap);
	}
	
	private Map<String, String> getFailedResult(HttpServletRequest request, String errMsg)
	{
		Map<String, String> responseMap = new HashMap<String, String>();
		// getSession() creates a session when the request has none, so the reply always carries an
		// id.
		String sessionId = request.getSession().getId();
		responseMap.put(SESSION_ID, sessionId);
		responseMap.put(LOGIN_STATE, "error");
		responseMap.put(ERROR_MSG, this.handleErrorMsg(errMsg));
		return responseMap;
	}
	
	private String handleErrorMsg(String errMsg)
	{
		String handledMsg = errMsg;
		// Matches the message Spring Security raises when a principal exceeds its allowed session
		// count, e.g. "Maximum sessions of 1 for this principal exceeded"; every other message
		// passes through unchanged.
		if (errMsg.startsWith("Maximum sessions") && errMsg.endsWith("principal exceeded"))
		{
			handledMsg = "该用户已经在别处登录了";
		}
		return handledMsg;
	}
	
}
