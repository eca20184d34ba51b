/*
 * Exposes two endpoints under /security/login/. A POST checks a JSON user's name and password
 * against the stored user and answers with the plain string "success" or "error". A GET streams a
 * JPEG captcha image tied to the caller's session id. The password check salts with the submitted
 * username and compares the hash with the stored one, the same scheme
 * ValidateUserNamePasswordFilter uses, so both give the same verdict for the same credentials.
 */
package com.ixdarel.core.security.controller;

import com.ixdarel.core.security.services.CaptchaServiceSingleton;
import com.ixdarel.core.security.services.PasswordEncryption;
import com.ixdarel.plugin.user.manager.entity.User;
import com.ixdarel.plugin.user.manager.service.UserService;

import java.io.IOException;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping({"/security/login/"})
public class LoginController
{
	@Autowired
	private PasswordEncryption		passwordEncryption;
	@Autowired
	private UserService				userService;

	@RequestMapping(value = { "/validate" }, method = { RequestMethod.POST })
	@ResponseBody
	public String doValidation(@RequestBody User user) throws Exception
	{
		User userFromDB = this.userService.getUserByName(user.getUsername());
		String validateResult = "error";
		// An unknown username leaves the result at "error" without hashing anything.
		if (userFromDB != null)
		{
			// The submitted username is the salt, so a stored hash only matches when the name is
			// typed exactly as it was when the password was set.
			String encryptedPassword = this.passwordEncryption.encryptPassword(user.getPassword(), user.getUsername());
			if ((userFromDB.getUsername().equals(user.getUsername())) && (encryptedPassword.equals(userFromDB.getPassword())))
			{
				validateResult = "success";
			}
		}
		return validateResult;
	}

	/**
	 * The captcha image of the caller's session, which the login form's captcha_code answers.
	 */
	@RequestMapping(value = { "/captcha" }, method = { RequestMethod.GET })
	public void captcha(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		response.setContentType("image/jpeg");
		// no-store makes the browser fetch a fresh image each time, so the picture on screen is
		// the challenge the login filter later validates under this same session id.
		response.setHeader("Cache-Control", "no-store");
		ImageIO.write(CaptchaServiceSingleton.getInstance().getImageChallengeForID(request.getSession().getId(), request.getLocale()),
				"jpg", response.getOutputStream());
	}
}
