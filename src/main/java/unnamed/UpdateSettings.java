/*
 * Computes the update defaults once, when the class loads: the last update time is now, and the
 * next update is one hour later, kept as a day of week and milliseconds since local midnight.
 */
package unnamed;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class UpdateSettings extends PrefsBase
{
	private static long updateTime = 0;
	private static long lastUpdateTime = 0;
	private static int updateDay = 0;

	private static final SettingItem<?>[] defaults;

	static
	{
		GregorianCalendar cal = new GregorianCalendar();
		lastUpdateTime = cal.getTimeInMillis();

		updateDay = cal.get(Calendar.DAY_OF_WEEK);
		cal.add(Calendar.HOUR_OF_DAY, 1);

		// The day is read again after adding the hour, so a load at 23:30 on Saturday gives
		// Sunday.
		updateDay = cal.get(Calendar.DAY_OF_WEEK);
		int hours = cal.get(Calendar.HOUR_OF_DAY);
		int minutes = cal.get(Calendar.MINUTE);

		// For example, a load at 14:25 moves to 15:25, giving (15*60+25)*60*1000 = 55500000 ms.
		updateTime = (hours * 60 + minutes) * 60 * 1000;

		defaults = new SettingItem[] 
		{
			new SettingItem<Boolean>("upd_update_roaming", false),  					// 0
			new SettingItem<Long>("upd_time", updateTime),       				// 1
			new SettingItem<Integer>("upd_day", updateDay),       				// 2
			new SettingItem<Integer>("upd_freq", 1),        				// 3
			new SettingItem<Long>("upd_last_time", lastUpdateTime),   									// 4
			new SettingItem<String>("upd_last_ak_ver_loaded", ""),    				// 5
			new SettingItem<String>("upd_last_ak_ver_canceled", ""),  				// 6
		};
	}

    public UpdateSettings()
    {
        super(defaults);        
    }
}
