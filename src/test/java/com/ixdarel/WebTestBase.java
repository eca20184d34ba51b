/*
 * Base for integration tests that load the real Spring contexts, run requests through MockMvc
 * behind the security filter, and log in through the same JSON form endpoint the login page uses.
 * Every session a test creates, and every session a login produces, is recorded. After each test
 * these sessions are removed from the SessionRegistry, so one test's logins cannot trip the
 * logged-in-elsewhere refusal in the next. createUser sets or resets an account's password so that
 * tests can log in with known credentials.
 */
package com.ixdarel;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ixdarel.core.security.services.PasswordEncryption;
import com.ixdarel.plugin.user.manager.dao.UserDao;
import com.ixdarel.plugin.user.manager.entity.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.Filter;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.core.session.SessionRegistry;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.context.WebApplicationContext;

/**
 * The application as web.xml joins it: root and security context, servlet context, and the
 * security filter chain in front of MockMvc.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
		@ContextConfiguration({ "file:src/main/webapp/WEB-INF/applicationContext.xml", "file:src/main/webapp/WEB-INF/applicationContext-security.xml" }),
		@ContextConfiguration("file:src/main/webapp/WEB-INF/dispatcher-servlet.xml") })
public abstract class WebTestBase {
	@Autowired
	protected WebApplicationContext wac;
	@Autowired
	protected SessionRegistry sessionRegistry;
	@Autowired
	protected UserDao userDao;
	@Autowired
	protected PasswordEncryption passwordEncryption;
	protected MockMvc mvc;
	private final List<MockHttpSession> sessions = new ArrayList<MockHttpSession>();
	/**
	 * The session after the last login post: a login changes the session.
	 */
	private MockHttpSession lastSession;

	@Before
	public void setUpMvc() {
		// Built afresh before each test; without the filter chain, requests would skip
		// authentication and the login endpoint would not be handled.
		mvc = MockMvcBuilders.webAppContextSetup(wac).addFilters(wac.getBean("springSecurityFilterChain", Filter.class)).build();
	}

	/**
	 * MockMvc publishes no session-destroyed events: end the logins here as the container would.
	 */
	@After
	public void endSessions() {
		for (MockHttpSession session : sessions) {
			// Removing the record is what frees the user for a later login; the mock sessions
			// themselves are simply dropped.
			sessionRegistry.removeSessionInformation(session.getId());
		}
	}

	protected MockHttpSession session() {
		MockHttpSession session = new MockHttpSession();
		sessions.add(session);
		return session;
	}

	/**
	 * Posts the login form as the QR-code page does (no captcha) and returns the answer.
	 */
	@SuppressWarnings("unchecked")
	protected Map<String, String> postLogin(MockHttpSession session, String username, String password, String... more) throws Exception {
		MvcResult result = mvc.perform(post("/j_spring_security_check").session(session)
				.param("j_username", username).param("j_password", password).params(params(more))).andReturn();
		// Read back from the request because a login may replace the session passed in; the old
		// session stays in the list too.
		lastSession = (MockHttpSession) result.getRequest().getSession();
		sessions.add(lastSession);
		// The reply body is JSON, read into a map with entries such as loginState and errorMsg.
		return new ObjectMapper().readValue(result.getResponse().getContentAsString(), Map.class);
	}

	protected MockHttpSession login(String username, String password) throws Exception {
		return login(session(), username, password);
	}

	protected MockHttpSession login(MockHttpSession session, String username, String password) throws Exception {
		Map<String, String> answer = postLogin(session, username, password);
		// The whole answer serves as the failure message, so a refused login shows its errorMsg.
		assertEquals(answer.toString(), "success", answer.get("loginState"));
		return lastSession;
	}

	protected User createUser(String username, String password) {
		User user = userDao.findUserByUsername(username);
		if (user == null) {
			user = new User();
			user.setUsername(username);
		}
		// Takes the password first and the user name as salt; an existing user keeps its id and
		// only gets the new hash, so reruns reset it.
		user.setPassword(passwordEncryption.encryptPassword(password, username));
		return userDao.save(user);
	}

	private static MultiValueMap<String, String> params(String... pairs) {
		LinkedMultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
		// Reads name, value pairs; an odd count makes the last pair read past the end of the array
		// and throw.
		for (int i = 0; i < pairs.length; i += 2) {
			map.add(pairs[i], pairs[i + 1]);
		}
		return map;
	}
}
