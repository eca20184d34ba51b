/*
 * Keeps per-package preferences as rows whose parent is either "system" or a user name.
 * mergeSystemPreference seeds system rows from defaults without overwriting them.
 * getUserPreferenceFor builds a UserPreferences that loads the package's system rows and the
 * user's own rows at once, then answers reads from those two maps. Writes go to the user's map
 * only and reach the store when flush saves them; other UserPreferences objects see them only if
 * they are made after that flush.
 */
package com.ixdarel.core.prefs;

import com.ixdarel.service.prefs.BackingStoreException;
import com.ixdarel.service.prefs.PreferencesManager;
import com.ixdarel.service.prefs.SimplePreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.stereotype.Service;

/**
 * Preferences stored in table bwpf_core_preference: system rows have parent "system", a user's
 * rows have the user name as parent.
 */
@Service
public class PreferencesManagerImp implements PreferencesManager {
	static final String SYSTEM = "system";
	static final String USER = "user";

	@Autowired
	PrefRepositry dao;

	@Override
	public SimplePreferences getUserPreferenceFor(String username, String pkg) {
		return new UserPreferences(username, pkg);
	}

	@Override
	public void mergeSystemPreference(String pkg, Properties defaults) throws BackingStoreException {
		// Read once before the loop, so each key is tested against the rows stored at the start:
		// with stored a=1 and defaults a=2, b=3, only b is saved and a stays 1.
		Map<String, PreferenceValue> stored = rows(SYSTEM, pkg);
		try {
			for (String key : defaults.stringPropertyNames()) {
				if (!stored.containsKey(key)) {
					PreferenceValue row = newRow(SYSTEM, SYSTEM, pkg, key);
					row.setValue(defaults.getProperty(key));
					dao.save(row);
				}
			}
		} catch (DataAccessException e) {
			throw new BackingStoreException(e);
		}
	}

	private Map<String, PreferenceValue> rows(String parent, String pkg) {
		Map<String, PreferenceValue> rows = new HashMap<String, PreferenceValue>();
		// Keyed by name; should two rows share a name, the later one in the list replaces the
		// earlier.
		for (PreferenceValue row : dao.getByParentAndPkgOrderByNameAsc(parent, pkg)) {
			rows.put(row.getName(), row);
		}
		return rows;
	}

	private static PreferenceValue newRow(String parent, String type, String pkg, String name) {
		PreferenceValue row = new PreferenceValue();
		row.setParent(parent);
		row.setType(type);
		row.setPkg(pkg);
		row.setName(name);
		return row;
	}

	/**
	 * Read when made: a key the user has not set gives the system value of the package.
	 */
	class UserPreferences implements SimplePreferences {
		final String username;
		final String pkg;
		final Map<String, PreferenceValue> system;
		final Map<String, PreferenceValue> own;

		UserPreferences(String username, String pkg) {
			this.username = username;
			this.pkg = pkg;
			this.system = rows(SYSTEM, pkg);
			this.own = rows(username, pkg);
		}

		@Override
		public String get(String key, String def) {
			// The test is containsKey rather than a null check, so a user row whose value is null
			// gives null here instead of falling back to the system row or to def.
			PreferenceValue row = own.containsKey(key) ? own.get(key) : system.get(key);
			return row == null ? def : row.getValue();
		}

		@Override
		public void put(String key, String value) {
			PreferenceValue row = own.get(key);
			if (row == null) {
				row = newRow(username, USER, pkg, key);
				own.put(key, row);
			}
			row.setValue(value);
		}

		@Override
		public String[] keys() {
			// The TreeSet sorts the names and drops duplicates: system keys a, b and own keys b, c
			// give a, b, c.
			Set<String> keys = new TreeSet<String>(system.keySet());
			keys.addAll(own.keySet());
			return keys.toArray(new String[keys.size()]);
		}

		@Override
		public void flush() throws BackingStoreException {
			try {
				dao.save(own.values());
			} catch (DataAccessException e) {
				throw new BackingStoreException(e);
			}
		}
	}
}
