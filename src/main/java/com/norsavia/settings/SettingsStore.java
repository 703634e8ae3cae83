/*
 * Typed settings reads with defaults; only long values are keyed and writable.
 */
package com.norsavia.settings;

public interface SettingsStore {
	byte getByte(byte def);
	short getShort(short def);
	int getInt(int def);
	
	long getLong(String key, long def);
	
	boolean setLong(long value, String key);
}
