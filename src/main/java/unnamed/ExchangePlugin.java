package unnamed;

import com.dorrarex.components.log.KLLog;
import com.dorrarex.components.mdm.SettingsScope;
import com.dorrarex.components.mdm.aidl.MdmSectionSettings;
import com.dorrarex.components.mdm.aidl.exchange.ExchangeProfile;
import com.dorrarex.components.mdm.aidl.exchange.ExchangeSettings;
import com.evvania.libadminkit.settings.exchange.ExchangeData;

import java.util.Collections;
import java.util.List;

/**
 * MDM Plugin for exchange
 * Translates application level management profile into
 * corresponsign AIDL-Profile
 * 
 */
public class ExchangePlugin extends MdmSectionPlugin
{
	private static final String TAG = "MDMExchange::" + ExchangePlugin.class.getSimpleName();

	// current profiles for device
	//
	private List<ExchangeProfile> deviceProfiles;
	/**
	 * These lists are null until onEnable runs, and again after clearProfiles(Device).
	 */
	private List<ExchangeProfile> deviceAltProfiles;

	// current profile for container
	//
	private List<ExchangeProfile> containerProfiles;
	private List<ExchangeProfile> containerAltProfiles;

	/** 	
	 * 
	 * ExchangePlugin constructor. 
	 */
	public ExchangePlugin()
	{
		super("com.dorrarex.components.mdm.exchange.ExchangePlugin");
	}

	/*
	 * Gets the exchange settings, AIDL, as ExchangeSettings
	 */
	@Override
	public final synchronized MdmSectionSettings getSettings()
	{
		// if neither scope is fully configured - return null
		//
		if ( (this.deviceProfiles == null || this.deviceAltProfiles == null) && 
				(this.containerProfiles == null || this.containerAltProfiles == null))
			return null;

		// build main aidl profile with all container and device array
		//
		return new ExchangeSettings(this.deviceProfiles, this.deviceAltProfiles, this.containerProfiles, this.containerAltProfiles);
	}

	/**
	 * Enables current plugin
	 */
	@Override
	public final void onEnable(PluginContext context)
	{
		super.onEnable(context);

		KLLog.i(TAG, "enable(): ExchangePlugin was enabled");

		// create default profiles
		//
		this.deviceProfiles = Collections.emptyList();
		// All four lists start empty rather than null, so getSettings returns an ExchangeSettings
		// as soon as the plugin is enabled.
		this.deviceAltProfiles = Collections.emptyList();
		this.containerProfiles = Collections.emptyList();
		this.containerAltProfiles = Collections.emptyList();
	}

	@Override
	public final void onDisable(PluginContext context)
	{
		// storeProfiles does nothing unless isEnabled() is true, so both scopes are emptied here
		// before super.onDisable runs. Only the common lists are emptied; the alternative lists
		// keep their last values.
		this.storeProfiles(Collections.<ExchangeProfile>emptyList(), this.deviceAltProfiles, SettingsScope.Device);
		this.storeProfiles(Collections.<ExchangeProfile>emptyList(), this.containerAltProfiles, SettingsScope.Container);

		KLLog.i(TAG, "disable(): Exchange Plugin was disabled");

		super.onDisable(context);
	}

	/**
	 * Configure the plugin for using of new common and alternative
	 * ExchangeData
	 * 
	 * 
	 * @param data new common ExchangeData
	 * @param alternativeData alternative ExchangeData
	 * @param passwordBytes raw bytes passed to the conversion
	 * @param deviceId string passed to the conversion
	 * @param settingsScope scope the profiles are stored for
	 */
	public final synchronized void setExchangeData(ExchangeData data,
			ExchangeData alternativeData, byte[] passwordBytes, String deviceId, SettingsScope settingsScope)
	{
		// build ExchangeProfiles from ExchangeData objects and common rules
		//
		List<ExchangeProfile> commonProfiles = ExchangeData.convert(data, passwordBytes, deviceId);
		// The same password bytes and device id are used for both lists.
		List<ExchangeProfile> altProfiles = ExchangeData.convert(alternativeData, passwordBytes, deviceId);

		// store created profiles into local storage
		//
		this.storeProfiles(commonProfiles, altProfiles, settingsScope);
	}

	/**
	 * Clears profiles settings for scope
	 * 
	 * @param settingsScope plugin's scope
	 */
	public final synchronized void clearProfiles(SettingsScope settingsScope)
	{
		// Null lists mark the scope as not configured. getSettings returns null only when both
		// scopes have at least one null list.
		this.storeProfiles(null, null, settingsScope);
	}

	/**
	 * Store common and alternative profiles for the scope, if the 
	 * plugin is enabled
	 * 
	 * @param commonProfiles common profiles
	 * @param altProfiles alternative profiles
	 * @param settingsScope scope the profiles are stored for
	 */
	private void storeProfiles(List<ExchangeProfile> commonProfiles, List<ExchangeProfile> altProfiles, SettingsScope settingsScope) 
	{
		// if plugin is currently disabled - ignore set action
		//
		if (!this.isEnabled()) return;

		// get scope for store operation
		//
		switch (settingsScope)
		{
		// Each scope always replaces its common and alternative lists together.
		case Device:
			this.deviceProfiles = commonProfiles;
			this.deviceAltProfiles = altProfiles;
			break;

		case Container:
			this.containerProfiles = commonProfiles;
			this.containerAltProfiles = altProfiles;
			break;

		default:
			// Reached only while the plugin is enabled, because the isEnabled check comes first.
			throw new IllegalArgumentException("Unexpected exchange account type");
		}
	}
}
