/*
 * Holds the JSON keys, charset and content type that both authentication handlers use, so success
 * and failure replies share one shape and encoding.
 */
package com.ixdarel.core.security.filter;

public interface FilterConstForAuthentication
{
	public static final String	CHAR_SET			= "UTF-8";
	public static final String	CONTENT_TYPE		= "application/json; charset=utf-8";
	public static final String	SESSION_ID			= "jsessionid";
	public static final String	LOGIN_STATE			= "loginState";
	public static final String	ERROR_MSG			= "errorMsg";
	public static final String	DEFAULT_TARGET_URL	= "defaultTargetUrl";
}
