/*
 * Exercises the admin log pages: before each test it stores twelve hourly entries and logs in as
 * admin. Each test then reads one entry, pages through a time range, or deletes an entry, and
 * checks the answers.
 */
package com.ixdarel.core.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.ixdarel.WebTestBase;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.web.util.NestedServletException;

public class LogManageTest extends WebTestBase {
	@Autowired
	LogRepositry dao;
	MockHttpSession session;

	/**
	 * Twelve entries, one an hour from 2026-03-01T00:00; entry i has id log-i.
	 */
	@Before
	public void entries() throws Exception {
		for (int i = 0; i < 12; i++) {
			LogForJpa log = new LogForJpa();
			log.setId("log-" + i);
			log.setServerity((short) 3);
			log.setTime(new DateTime(2026, 3, 1, i, 0).toDate());
			log.setHostname("host");
			log.setMessage("message " + i);
			dao.save(log);
		}
		// Logged in after the entries exist; this one session is shared by every request of the
		// test.
		session = login("admin", "admin");
	}

	@Test
	public void pageAndEntryById() throws Exception {
		mvc.perform(get("/support/admin/log/index").session(session)).andExpect(view().name("main/plugins/log/index"));
		mvc.perform(get("/support/admin/log/log-4").session(session)).andExpect(jsonPath("$.message").value("message 4"));
	}

	@Test
	public void listPagesTheRangeTenAPageNewestFirst() throws Exception {
		// Both ends of the range count: hours one to eleven give eleven entries, and page 0 holds
		// the ten newest, log-11 down to log-2.
		mvc.perform(get("/support/admin/log/list/0").param("from", "2026-03-01T01:00").param("to", "2026-03-01T11:00").session(session))
				.andExpect(jsonPath("$.totalElements").value(11)).andExpect(jsonPath("$.content.length()").value(10))
				.andExpect(jsonPath("$.content[0].id").value("log-11")).andExpect(jsonPath("$.content[9].id").value("log-2"));
		// Page numbers start at 0, so page 1 holds the single remaining entry, log-1.
		mvc.perform(get("/support/admin/log/list/1").param("from", "2026-03-01T01:00").param("to", "2026-03-01T11:00").session(session))
				.andExpect(jsonPath("$.content.length()").value(1)).andExpect(jsonPath("$.content[0].id").value("log-1"));
		// With no range given the listing matches nothing, even though entries exist.
		mvc.perform(get("/support/admin/log/list/0").session(session)).andExpect(jsonPath("$.totalElements").value(0));
	}

	@Test(expected = NestedServletException.class)
	public void unparseableFromIsAnError() throws Exception {
		// The parse failure is not turned into an error answer: it comes out of MockMvc wrapped in
		// NestedServletException.
		mvc.perform(get("/support/admin/log/list/0").param("from", "yesterday").param("to", "2026-03-01T11:00").session(session));
	}

	@Test
	public void deleteRemovesTheEntry() throws Exception {
		// Checked before and after, so the test shows that the request itself removed the row.
		assertTrue(dao.exists("log-7"));
		// The endpoint answers with the text true.
		mvc.perform(delete("/support/admin/log/log-7").session(session)).andExpect(content().string("true"));
		assertFalse(dao.exists("log-7"));
	}
}
