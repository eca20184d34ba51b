package com.ixdarel.service.prefs;

/**
 * The store behind the preferences failed.
 */
public class BackingStoreException extends Exception {
	private static final long serialVersionUID = 1L;

	public BackingStoreException(Throwable cause) {
		super(cause);
	}
}
