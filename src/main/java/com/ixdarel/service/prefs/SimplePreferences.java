package com.ixdarel.service.prefs;

/**
 * The preferences of one owner in one package.
 */
public interface SimplePreferences extends Preferences {
}
