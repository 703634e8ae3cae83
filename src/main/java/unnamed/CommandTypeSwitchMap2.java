/*
 * Lookup table from AntiThiefCommandType ordinal to a small case number, 1 for BlockDevice through
 * 6 for Alarm, so callers can switch on plain ints.
 */
package unnamed;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;

// Maps command type ordinals to switch case indexes.
final class CommandTypeSwitchMap2
{

	/**
	 * Sized from values() at class initialization, so every ordinal present at run time has a
	 * slot, and constants not listed below keep the default 0.
	 */
	static final int commandTypeSwitchMap[] = new int[AntiThiefCommandType.values().length];

	static 
	{
		// Each assignment catches NoSuchFieldError separately, so a constant absent from the enum
		// at run time leaves only its own slot at 0 instead of failing class initialization.
		try
		{
			commandTypeSwitchMap[AntiThiefCommandType.BlockDevice.ordinal()] = 1;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			commandTypeSwitchMap[AntiThiefCommandType.UnblockDevice.ordinal()] = 2;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			commandTypeSwitchMap[AntiThiefCommandType.SoftReset.ordinal()] = 3;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			commandTypeSwitchMap[AntiThiefCommandType.HardReset.ordinal()] = 4;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			commandTypeSwitchMap[AntiThiefCommandType.GetDeviceLocation.ordinal()] = 5;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			commandTypeSwitchMap[AntiThiefCommandType.Alarm.ordinal()] = 6;
		}
		catch (NoSuchFieldError e)
		{
		}
	}

}
