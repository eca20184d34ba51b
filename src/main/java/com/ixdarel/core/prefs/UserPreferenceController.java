/*
 * REST endpoints under /admin/user/preferece/ that read and write the current user's preferences
 * for one package: all keys as a map, a single key, or an update to a single key. The user comes
 * from the @ActiveUser argument. Each call asks PreferencesManager for that user's preferences by
 * username and package.
 */
package com.ixdarel.core.prefs;

import com.ixdarel.core.security.web.ActiveUser;
import com.ixdarel.service.prefs.BackingStoreException;
import com.ixdarel.service.prefs.Preferences;
import com.ixdarel.service.prefs.PreferencesManager;
import com.ixdarel.service.prefs.SimplePreferences;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/admin/user/preferece/")
public class UserPreferenceController {
	@Autowired
	PreferencesManager preferencesManager;

	@RequestMapping(value = "{pkg}/", method = RequestMethod.GET)
	public @ResponseBody
	Map<String, String> getProperties(@ActiveUser UserDetails user, @PathVariable("pkg") String pkg) throws BackingStoreException {
		SimplePreferences prefs = preferencesManager.getUserPreferenceFor(user.getUsername(), pkg);
		Map<String, String> map = new HashMap<String, String>();
		// Each key is read with a null default, so a key with no value maps to null in the result.
		for (String k : prefs.keys())
			map.put(k, prefs.get(k, null));
		return map;
	}

	@RequestMapping(value = "{pkg}/{key}/", method = RequestMethod.GET)
	public @ResponseBody
	String getKey(@ActiveUser UserDetails user, @PathVariable("pkg") String pkg, @PathVariable("key") String key) {
		SimplePreferences prefs = preferencesManager.getUserPreferenceFor(user.getUsername(), pkg);
		// Returns null when the key is absent, which is sent as an empty response body.
		return prefs.get(key, null);
	}

	/**
	 * The new value is the raw request body text, stored without JSON decoding.
	 */
	@RequestMapping(value = "{pkg}/{key}/", method = RequestMethod.PUT)
	public @ResponseBody
	boolean updateKey(@ActiveUser UserDetails user, @PathVariable("pkg") String pkg, @PathVariable("key") String key,
	        @RequestBody String value) throws BackingStoreException {
		Preferences prefs = preferencesManager.getUserPreferenceFor(user.getUsername(), pkg);
		prefs.put(key, value);
		// flush runs right after put, and a BackingStoreException it throws propagates instead of
		// returning true.
		prefs.flush();
		return true;
	}
}
