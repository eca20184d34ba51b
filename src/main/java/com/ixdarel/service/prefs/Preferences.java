package com.ixdarel.service.prefs;

/**
 * Values by key; put is kept until flush stores it.
 */
public interface Preferences {

	/**
	 * Returns def when the key has no value.
	 */
	String get(String key, String def);

	void put(String key, String value);

	String[] keys() throws BackingStoreException;

	void flush() throws BackingStoreException;
}
