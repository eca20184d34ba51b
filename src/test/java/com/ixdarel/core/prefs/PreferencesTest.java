/*
 * Tests preferences at two levels. PreferencesManager is called directly to check the merging of
 * system defaults and the lookup order of user value, then system value, then default; those two
 * tests use package names of their own. The web endpoints are then checked for admins editing
 * system values and for users reading and writing their own values.
 */
package com.ixdarel.core.prefs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.ixdarel.WebTestBase;
import com.ixdarel.service.prefs.Preferences;
import com.ixdarel.service.prefs.PreferencesManager;

import java.util.Properties;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;

public class PreferencesTest extends WebTestBase {
	@Autowired
	PreferencesManager manager;
	@Autowired
	PrefRepositry dao;

	@Test
	public void mergeAddsNewKeysAndKeepsStoredValues() throws Exception {
		Properties defaults = new Properties();
		defaults.setProperty("a", "1");
		manager.mergeSystemPreference("test.merge", defaults);
		// Changing a to 2 must not alter the stored 1; only the new key b is added.
		defaults.setProperty("a", "2");
		defaults.setProperty("b", "3");
		manager.mergeSystemPreference("test.merge", defaults);
		// A user with no rows sees only system values, and the keys come back sorted.
		Preferences prefs = manager.getUserPreferenceFor("nobody", "test.merge");
		assertArrayEquals(new String[] { "a", "b" }, prefs.keys());
		assertEquals("1", prefs.get("a", null));
		assertEquals("3", prefs.get("b", null));
	}

	@Test
	public void userValueHidesTheSystemValueWhichHidesTheDefault() throws Exception {
		Properties defaults = new Properties();
		defaults.setProperty("shared", "system");
		manager.mergeSystemPreference("test.fallback", defaults);
		Preferences prefs = manager.getUserPreferenceFor("alice", "test.fallback");
		prefs.put("own", "alice's");
		// Reloaded after flush, because a UserPreferences reads the store only when it is made.
		prefs.flush();
		prefs = manager.getUserPreferenceFor("alice", "test.fallback");
		assertEquals("alice's", prefs.get("own", "def"));
		assertEquals("system", prefs.get("shared", "def"));
		assertEquals("def", prefs.get("missing", "def"));
		// Now alice has her own shared row, which hides the system value for her alone; bob still
		// falls back to the system value.
		prefs.put("shared", "mine");
		prefs.flush();
		assertEquals("mine", manager.getUserPreferenceFor("alice", "test.fallback").get("shared", null));
		assertEquals("system", manager.getUserPreferenceFor("bob", "test.fallback").get("shared", null));
	}

	@Test
	public void adminPagesListAndChangeTheSystemPreferences() throws Exception {
		MockHttpSession session = login("admin", "admin");
		mvc.perform(get("/support/admin/prefs/index").session(session)).andExpect(view().name("main/plugins/prefs/index"));
		// The package list must contain the UI package, whose first row by name is theme_css with
		// value blue.
		mvc.perform(get("/support/admin/prefs/index/system").session(session)).andExpect(jsonPath("$[?(@ == 'com.ixdarel.core.ui')]").exists());
		mvc.perform(get("/support/admin/prefs/index/system/com.ixdarel.core.ui").session(session))
				.andExpect(jsonPath("$[0].name").value("theme_css")).andExpect(jsonPath("$[0].value").value("blue"));
		// Takes the id of the first row by name, theme_css, so it can be edited by id.
		Long id = dao.getByParentAndPkgOrderByNameAsc("system", "com.ixdarel.core.ui").get(0).getId();
		try {
			mvc.perform(post("/support/admin/prefs/item").param("id", id.toString()).param("value", "gray").session(session))
					.andExpect(content().string("true"));
			assertEquals("gray", dao.findOne(id).getValue());
		} finally {
			// Restored in finally so that later tests, which expect blue, pass even when the edit
			// fails.
			PreferenceValue row = dao.findOne(id);
			row.setValue("blue");
			dao.save(row);
		}
	}

	@Test
	public void userEndpointsAndTheMainPageUseTheUsersOwnValues() throws Exception {
		createUser("carol", "carol");
		MockHttpSession session = login("carol", "carol");
		// carol has no value of her own yet, so the main page model carries the system value blue.
		mvc.perform(get("/support/admin/main").session(session)).andExpect(view().name("main/main")).andExpect(model().attribute("theme_css", "blue"));
		mvc.perform(get("/admin/user/preferece/com.ixdarel.core.ui/theme_css/").session(session)).andExpect(content().string("blue"));
		// The PUT body is the raw new value; it becomes carol's own row, which the package listing
		// and the main page then show.
		mvc.perform(put("/admin/user/preferece/com.ixdarel.core.ui/theme_css/").content("green").session(session)).andExpect(content().string("true"));
		mvc.perform(get("/admin/user/preferece/com.ixdarel.core.ui/").session(session)).andExpect(jsonPath("$.theme_css").value("green"));
		mvc.perform(get("/support/admin/main").session(session)).andExpect(model().attribute("theme_css", "green"));
		mvc.perform(get("/support/admin/mainContent").session(session)).andExpect(view().name("main/maincontent"));
	}
}
