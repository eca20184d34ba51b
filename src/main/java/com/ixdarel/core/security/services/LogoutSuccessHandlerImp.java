/*
 * After logout it redirects the browser to /admin/login. When an authentication was present, it
 * also clears per-user state kept outside the HTTP session: the user's QR code shape and any
 * mobile-login record held by MobileLoginHandler, both keyed by username.
 */
package com.ixdarel.core.security.services;

import com.ixdarel.core.security.entity.UserDetailsImp;
import com.ixdarel.core.web.entity.MobileLoginUser;
import com.ixdarel.core.web.service.MobileLoginHandler;
import com.ixdarel.plugin.qrcode.service.QRCodeService;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.logout.LogoutSuccessHandler;

public class LogoutSuccessHandlerImp implements LogoutSuccessHandler
{
	@Autowired
	private QRCodeService qrCodeService;
	@Autowired
	private MobileLoginHandler	mobileLoginHandler;
	
	@Override
	public void onLogoutSuccess(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse,
			Authentication authentication) throws IOException
	{
		// The redirect is sent first and the cleanup still runs afterwards; a null authentication,
		// e.g. logging out with no login, skips the cleanup.
		httpServletResponse.sendRedirect("/admin/login");
		if (authentication == null)
		{
			return;
		}
		// The cast assumes principals are UserDetailsImp, as produced by UserDetailsServiceImp.
		UserDetailsImp userDetails = (UserDetailsImp) authentication.getPrincipal();
		String userName = userDetails.getUsername();
		qrCodeService.deleteQRCodeShape(userName);
		removeSessionFromServletContext(userName);
	}
	
	private void removeSessionFromServletContext(String username)
	{
		MobileLoginUser userInfo = mobileLoginHandler.getMobileLoginUserByUserName(username);
		// Deletion happens only when a record exists for the name.
		if (userInfo != null)
		{
			mobileLoginHandler.deleteMobileLoginUser(username);
		}
	}
}
