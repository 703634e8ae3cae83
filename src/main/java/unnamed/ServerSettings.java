/*
 * Defines the server connection preference slots, each a key with an empty-string or false
 * default, and passes them to the PrefsBase constructor.
 */
package unnamed;

public class ServerSettings extends PrefsBase
{
	private static final SettingItem<?>[] defaults = new SettingItem[] 
	{
		new SettingItem<>("domain", ""),
		new SettingItem<>("server", ""),
		new SettingItem<>("allow_any_server_cert", false),
		new SettingItem<>("cert_content", ""),
		new SettingItem<>("cert_password", ""),
		new SettingItem<>("configured", false),
	};

	public ServerSettings()
	{
		super(defaults);
	}
}
