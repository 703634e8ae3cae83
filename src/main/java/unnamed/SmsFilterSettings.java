package unnamed;

/**
 * Settings section 1, the call and SMS filter: 0 allow contacts, 1 block non-numeric senders,
 * 2 the filter mode (0 off, bit 1 calls, bit 2 SMS), 3 when the filter last started (ms), 4 the
 * mode kept while the feature is unavailable.
 */
public class SmsFilterSettings extends PrefsBase
{
	private static final SettingItem<?>[] defaults = new SettingItem[]
	{
		new SettingItem<Boolean>("antispam_allow_contacts", true),
		new SettingItem<Boolean>("antispam_block_non_numeric", false),
		new SettingItem<Integer>("antispam_mode", Integer.valueOf(0)),
		new SettingItem<Long>("antispam_update_time", 0L),
		new SettingItem<Integer>("antispam_saved_mode", Integer.valueOf(0))
	};

	public SmsFilterSettings()
	{
		super(defaults);
	}
}
