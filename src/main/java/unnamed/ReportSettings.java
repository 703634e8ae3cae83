package unnamed;

/**
 * Settings section 12: the anti-theft switches as last reported (0 block, 1 wipe, 2 SIM watch,
 * 3 locate). A switch whose current state differs from these gets one on or off report, and the
 * state is then stored here. The defaults match the anti-theft defaults.
 */
public class ReportSettings extends PrefsBase
{
	private static final SettingItem<?>[] defaults = new SettingItem[]
	{
		new SettingItem<Boolean>("reported_at_sms_block_enabled", true),
		new SettingItem<Boolean>("reported_at_sms_clean_enabled", true),
		new SettingItem<Boolean>("reported_at_sim_watch_enabled", false),
		new SettingItem<Boolean>("reported_at_sms_find_enabled", true)
	};

	public ReportSettings()
	{
		super(defaults);
	}
}
