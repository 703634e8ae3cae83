/*
 * Declares the default restriction values: password policy, prohibitions for VPN, Wi-Fi, Bluetooth
 * and camera, app-list reporting, and uninstall permission. PrefsBase receives them in this fixed
 * order, and sibling classes read entries by numeric position.
 */
package unnamed;

public class RestrictionsSettings extends PrefsBase
{
	private static final SettingItem<?>[] defaults = new SettingItem[] 
	{
		new SettingItem<>("passwordMandatory", false),
		new SettingItem<>("passwordMaxWrongTries", 0),
		new SettingItem<>("passwordStrength", 0),
		new SettingItem<>("passwordMinLength", 4),
		new SettingItem<>("passwordSaveHistory", true),
		new SettingItem<>("vpnProhibited", false),
		new SettingItem<>("wifiProhibited", false),
		new SettingItem<>("bluetoothProhibited", false),
		new SettingItem<>("cameraProhibited", false),
		new SettingItem<>("appListReportEnabled", false),
		new SettingItem<>("appListHashCode", 0),
		new SettingItem<>("uninstall_kes_allowed", true),
	};

    public RestrictionsSettings()
	{
        super(defaults);
	}
}
