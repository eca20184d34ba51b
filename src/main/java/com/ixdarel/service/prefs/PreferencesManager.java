package com.ixdarel.service.prefs;

import java.util.Properties;

public interface PreferencesManager {

	/**
	 * The user's preferences of a package; a key the user has not set gives the system value.
	 */
	SimplePreferences getUserPreferenceFor(String username, String pkg);

	/**
	 * Adds each key of defaults that the package's system preferences do not hold yet; stored
	 * values are kept.
	 */
	void mergeSystemPreference(String pkg, Properties defaults) throws BackingStoreException;
}
