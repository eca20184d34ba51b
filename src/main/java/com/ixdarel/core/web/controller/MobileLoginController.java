/*
 * Drives a QR-code login handshake between a desktop browser session and a mobile client, plus a
 * direct mobile login through the username/password filter. Asking for a QR code registers a
 * MobileLoginUser row for the browser's session id with isLogin 0, and the browser then fetches
 * the image path. The mobile client sends that session id with credentials to the transfer
 * endpoint, which checks them, marks the row logged in and parks the credentials in pendingLogins.
 * The browser polls fetchdata under the same session to read them, and cleardata discards them
 * along with the QR image.
 */
package com.ixdarel.core.web.controller;

import com.ixdarel.core.security.filter.ValidateUserNamePasswordFilter;
import com.ixdarel.core.security.services.PasswordEncryption;
import com.ixdarel.core.web.entity.MobileLoginUser;
import com.ixdarel.core.web.service.MobileLoginHandler;
import com.ixdarel.plugin.qrcode.service.QRCodeService;
import com.ixdarel.plugin.user.manager.entity.User;
import com.ixdarel.plugin.user.manager.service.UserService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.AuthenticationException;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.context.request.RequestContextHolder;

@Controller
@RequestMapping("/mobile")
public class MobileLoginController {

	@Autowired
	private ValidateUserNamePasswordFilter validateUserNamePasswordFilter;
	@Autowired
	private QRCodeService qrCodeService;
	@Autowired
    private MobileLoginHandler mobileLoginHandler;
	@Autowired
	private UserService userService;
	@Autowired
	private PasswordEncryption passwordEncryption;
	private String username = "";
	private String password = "";
	private String jsessionId = "";
	/**
	 * Controller state shared by all requests, mapping a session id to {username, password}.
	 * Transfer fills it, and the session that owns the key reads and removes its entry.
	 */
	private final Map<String, String[]> pendingLogins = new ConcurrentHashMap<String, String[]>();
	
	
	@RequestMapping(value = "/admin/login")
	@ResponseBody
	public Map<String,String> loginViaMobile(HttpServletRequest request, HttpServletResponse response) {
		
		Map<String,String> responseMap = new HashMap<String,String>();
		// getSession() creates a session if none exists, so an id is always returned alongside the
		// login state.
		responseMap.put("jsessionid", request.getSession().getId());
		String loginState = "success";
		
		try {
			// Only a thrown AuthenticationException counts as failure. The call's return value is
			// not used here, and the exception message is sent back to the client.
			validateUserNamePasswordFilter.attemptAuthentication(request,response);
		} catch (AuthenticationException e) {
			loginState = "error";
			responseMap.put("errorMsg", e.getMessage());
		}
		responseMap.put("loginState", loginState);
		
		return responseMap;
	}
	
	@RequestMapping("/qrshape4login/show")
	public String showQRShape4Login() throws Exception {
		return "main/plugins/qrcode/qrshape4Login";
	}
	
	@RequestMapping(value = "/qrshape/maker", method = RequestMethod.POST)
	@ResponseBody
	public String generateQRShape4Login(HttpServletRequest request) {
		String sessionId = request.getSession().getId();
		// The placeholder row is created once per session, so asking for another QR code never
		// resets a row already marked as logged in.
		if (mobileLoginHandler.getMobileLoginUserBySessionId(sessionId) == null) {
			MobileLoginUser userInfo = new MobileLoginUser();
			userInfo.setSessionId(sessionId);
			userInfo.setUsername("");
			userInfo.setIsLogin(new Integer(0));
			mobileLoginHandler.addMobileLoginUser(userInfo);
		}
		String errorCorrectionLevel = "M";
		int size = 344;
		// Encodes the QR code for this session at error correction level M and size 344, and
		// fetchShapePath later locates the resulting image.
		qrCodeService.encodeQRCodeBySessionId(sessionId, errorCorrectionLevel, size);
		return "success";
	}

	@RequestMapping(value = "/qrshape/fetchShapePath", method = RequestMethod.GET)
	@ResponseBody
	public String fetchShapePath() {
		return qrCodeService.getShapePathBySessionId(currentSessionId());
	}
	
	@RequestMapping(value = "/qrshape/login/transfer",method = RequestMethod.GET)
	@ResponseBody
	public Map<String, String> transfer4LoginViaQRShape(@RequestParam(value="jsessionid") String jsessionid, @RequestParam(value="username") String username,
			@RequestParam(value="password") String password) {
		Map<String, String> handledResult = new HashMap<String, String>();
		String checkedResult = "success";
		// The checks run in sequence without returning early. put overwrites an earlier message
		// while putIfAbsent keeps it, so blank parameters plus an unknown session end up reporting
		// the session message.
		if (jsessionid.equals("") || username.equals("") || password.equals("")) {
			checkedResult = "error";
			handledResult.put("errorMsg", "参数传递错误!");
		}
		if (mobileLoginHandler.getMobileLoginUserBySessionId(jsessionid) == null) {
			checkedResult = "error";
			handledResult.put("errorMsg", "数据传输错误");
		}
		// check isLogin
		MobileLoginUser userInfo = mobileLoginHandler.getMobileLoginUserBySessionId(jsessionid);
		User user = userService.getUserByName(username);
		if (userInfo == null) {
			checkedResult = "error";
		}
		else if (user == null || !user.getPassword().equals(passwordEncryption.encryptPassword(password, username))) {
			checkedResult = "error";
			handledResult.putIfAbsent("errorMsg", "用户名或者密码错误, 确认后请重新输入");
		}
		else if (userInfo.getIsLogin().intValue() == 0 && !checkIsLoginByUserName(username)) {
			userInfo.setUsername(username);
			userInfo.setIsLogin(new Integer(1));
			mobileLoginHandler.addMobileLoginUser(userInfo);
		}
		else {
			checkedResult = "error";
			handledResult.put("errorMsg", "该用户已经登录了");
		}
		handledResult.put("state",checkedResult);
		
		// On success the map holds only "state", so a size above 1 means an error message was
		// recorded.
		if (handledResult.size() > 1 || checkedResult.equals("error")) {
			return handledResult;
		}
		else {
			jsessionId = jsessionid;
			// Credentials are keyed by the browser's session id as sent by the mobile client, so
			// only that browser's fetchdata call finds them.
			pendingLogins.put(jsessionid, new String[] { username, password });
			
			return handledResult;
		}
	}
	
	@RequestMapping(value = "/qrshape/login/fetchdata", method = RequestMethod.GET)
	@ResponseBody
	public Map<String,String> getData4Login() {
		
		Map<String,String> dataMap = new HashMap<String,String>();
		// An unknown or already cleared session gets empty strings rather than an error.
		String[] credentials = pendingLogins.get(currentSessionId());
		dataMap.put("j_username", credentials != null ? credentials[0] : "");
		dataMap.put("j_password", credentials != null ? credentials[1] : "");
		
		return dataMap;
	}
	
	@RequestMapping(value = "/qrshape/login/cleardata", method = RequestMethod.POST)
	@ResponseBody
	public String clearData() {
		String sessionId = currentSessionId();

		username = "";
		password = "";
		// Removes only this session's entry, and the QR image is deleted only when the session id
		// is non-empty.
		pendingLogins.remove(currentSessionId());
		if (!sessionId.equals("")) {
			qrCodeService.deleteQRCodeShapeBySessionId(sessionId);
		}

		return "success";
	}
	
	private String currentSessionId() {
		// Reads the session id of the request bound to the current thread, so this works only
		// while a request is being handled.
		return RequestContextHolder.currentRequestAttributes().getSessionId();
	}
	
	private boolean checkIsLoginByUserName(String username) {
		
		boolean isLoginByUserName = false;
		List<MobileLoginUser> loginUserList = mobileLoginHandler.listLoginUsers();
		// Scans every row with isLogin 1 and does not stop at the first match.
		for (MobileLoginUser loginUser: loginUserList) {
			if (username.equals(loginUser.getUsername())) {
				isLoginByUserName = true;
			}
		}
		
		return isLoginByUserName;
	}
}
