/*
 * Drives the login flows end to end: the JSON form login, the captcha step for pc logins, and the
 * refusal of a wrong password or of a user already logged in elsewhere. It also checks credentials
 * for validation and mobile login, logout, password change, and the endpoints that report
 * logged-in users. The base class clears the sessions registered here after each test.
 */
package com.ixdarel.core.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrlPattern;

import com.ixdarel.WebTestBase;

import java.util.Map;

import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;

public class LoginTest extends WebTestBase {

	@Test
	public void loginAnswersWithTheTargetPage() throws Exception {
		Map<String, String> answer = postLogin(session(), "admin", "admin");
		assertEquals("success", answer.get("loginState"));
		assertEquals("/support/admin/main", answer.get("defaultTargetUrl"));
		// A successful answer names the page to open next and carries a session id.
		assertNotNull(answer.get("jsessionid"));
	}

	@Test
	public void pcLoginNeedsTheCaptchaOfItsSession() throws Exception {
		MockHttpSession session = session();
		// Before any captcha has been made for this session, a pc login is refused at once.
		assertEquals("校验码验证失败，请刷新页面，重新校验", postLogin(session, "admin", "admin", "login_type", "pc").get("errorMsg"));
		byte[] image = mvc.perform(get("/security/login/captcha").session(session))
				.andExpect(content().contentType("image/jpeg")).andReturn().getResponse().getContentAsByteArray();
		// The bytes FF D8 are the JPEG start-of-image marker, so real image data came back.
		assertEquals((byte) 0xFF, image[0]);
		assertEquals((byte) 0xD8, image[1]);
		// With a captcha now issued, a code that does not match gives the wrong-captcha message
		// instead.
		Map<String, String> answer = postLogin(session, "admin", "admin", "login_type", "pc", "captcha_code", "?????");
		assertEquals("error", answer.get("loginState"));
		assertEquals("验证码输入错误!", answer.get("errorMsg"));
	}

	@Test
	public void wrongPasswordAndSecondLoginElsewhereAreRefused() throws Exception {
		assertEquals("用户名或者密码错误, 确认后请重新输入", postLogin(session(), "admin", "wrong").get("errorMsg"));
		// While this login stays registered, a second login from a new session is refused with the
		// already-logged-in message.
		login("admin", "admin");
		Map<String, String> answer = postLogin(session(), "admin", "admin");
		assertEquals("error", answer.get("loginState"));
		assertEquals("该用户已经在别处登录了", answer.get("errorMsg"));
	}

	@Test
	public void validateAndMobileLoginCheckTheCredentials() throws Exception {
		// validate checks a JSON body of credentials and answers plain success or error, with no
		// session involved.
		mvc.perform(post("/security/login/validate").contentType(MediaType.APPLICATION_JSON).content("{\"username\":\"admin\",\"password\":\"admin\"}"))
				.andExpect(content().string("success"));
		mvc.perform(post("/security/login/validate").contentType(MediaType.APPLICATION_JSON).content("{\"username\":\"admin\",\"password\":\"x\"}"))
				.andExpect(content().string("error"));
		// The mobile login takes the same form fields as the web login and answers JSON, with the
		// same wrong-password message.
		mvc.perform(post("/mobile/admin/login").param("j_username", "admin").param("j_password", "admin"))
				.andExpect(jsonPath("$.loginState").value("success"));
		mvc.perform(post("/mobile/admin/login").param("j_username", "admin").param("j_password", "x"))
				.andExpect(jsonPath("$.loginState").value("error")).andExpect(jsonPath("$.errorMsg").value("用户名或者密码错误, 确认后请重新输入"));
	}

	@Test
	public void pagesNeedALoginAndLogoutEndsIt() throws Exception {
		mvc.perform(get("/support/admin/main")).andExpect(redirectedUrlPattern("**/admin/login"));
		MockHttpSession session = login("admin", "admin");
		// After logout, the same session is sent back to the login page again.
		mvc.perform(get("/j_spring_security_logout").session(session)).andExpect(redirectedUrl("/admin/login"));
		mvc.perform(get("/common/getLoginUserName").session(session)).andExpect(redirectedUrlPattern("**/admin/login"));
	}

	@Test
	public void passwordCheckAndUpdate() throws Exception {
		createUser("changer", "old");
		MockHttpSession session = login("changer", "old");
		mvc.perform(get("/security/password/check").param("oldPassword", "old").session(session)).andExpect(content().string("true"));
		mvc.perform(get("/security/password/check").param("oldPassword", "new").session(session)).andExpect(content().string("false"));
		// Without oldPassword the update is refused.
		mvc.perform(post("/security/password/update").contentType(MediaType.APPLICATION_JSON).content("{\"password\":\"new\"}").session(session))
				.andExpect(content().string("error"));
		mvc.perform(post("/security/password/update").contentType(MediaType.APPLICATION_JSON).content("{\"oldPassword\":\"old\",\"password\":\"new\"}").session(session))
				.andExpect(content().string("success"));
		// The stored hash must be the new password salted with the user name.
		assertEquals(passwordEncryption.encryptPassword("new", "changer"), userDao.findUserByUsername("changer").getPassword());
		// The check compares against the stored password, so new now passes for the session that
		// is still open.
		mvc.perform(get("/security/password/check").param("oldPassword", "new").session(session)).andExpect(content().string("true"));
	}

	@Test
	public void commonEndpointsReportTheLoggedInUsers() throws Exception {
		createUser("second", "second");
		MockHttpSession session = login("admin", "admin");
		login("second", "second");
		mvc.perform(get("/common/getLoginUserName").session(session)).andExpect(content().string("admin"));
		mvc.perform(get("/common/getLoginUserId").session(session))
				.andExpect(content().string(userDao.findUserByUsername("admin").getId().toString()));
		// Two users logged in through registered sessions give a count of 2.
		mvc.perform(get("/common/getOnlineUserNum").session(session)).andExpect(content().string("2"));
		// The map of users is keyed by user name, which comes from User.toString.
		mvc.perform(get("/common/listAllActivityUsers").session(session))
				.andExpect(jsonPath("$.admin").exists()).andExpect(jsonPath("$.second").exists());
		// The search endpoint answers with an empty body.
		mvc.perform(post("/search/result").session(session)).andExpect(content().string(""));
	}
}
