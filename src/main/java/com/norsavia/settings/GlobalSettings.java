/*
 * A SettingsStore backed by Settings2 for one key only, "featureUsageStatLastSendDate". Other keys
 * and all byte, short and int reads return the default, and other writes return false.
 */
package com.norsavia.settings;

public final class GlobalSettings implements SettingsStore {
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
		if (key.equals("featureUsageStatLastSendDate")) {
			return Settings2.getInstance().mFeatureUsageStatLastSendDate;
		}
		return def;
	}
	
	@Override
	public final boolean setLong(long value, String key)
	{
		if (key.equals("featureUsageStatLastSendDate")) {
			Settings2 settings = Settings2.getInstance();
			// dirty is set only on a change, but flush still runs to save any pending change;
			// Settings2.init must have been called first.
			if (settings.mFeatureUsageStatLastSendDate != value) {
				settings.mFeatureUsageStatLastSendDate = value;
				settings.dirty = true;
			}
			settings.flush();
			return true;
		}
		return false;
	}
}
