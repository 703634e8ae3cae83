/*
 * A SettingsStore that returns every default unchanged and refuses every write; SettingsLocator
 * picks it only when every listed store is a DefaultSettings.
 */
package com.norsavia.settings;

public final class DefaultSettings implements SettingsStore {
	@Override
	public final byte getByte(byte def)
	{
		return def;
	}
	
	@Override
	public final short getShort(short def)
	{
		return def;
	}
	
	@Override
	public final int getInt(int def)
	{
		return def;
	}
	
	@Override
	public final long getLong(String key, long def)
	{
		return def;
	}
	
	@Override
	public final boolean setLong(long value, String key)
	{
		// will be not saved!
		return false;
	}
}
