/*
 * Holds the VPN and container-VPN profile lists of an MDM settings section, each list paired with
 * an exclusion list, and returns them to the plugin framework as one VpnSettings object. onEnable
 * starts all four lists empty. The setters take effect only while isEnabled() is true. onDisable
 * moves the current profiles into the exclusion lists before handing off to the base class.
 */
package unnamed;

import com.dorrarex.components.log.KLLog;
import com.dorrarex.components.mdm.aidl.MdmSectionSettings;
import com.dorrarex.components.mdm.aidl.vpn.ContainerVpnProfile;
import com.dorrarex.components.mdm.aidl.vpn.VpnProfile;
import com.dorrarex.components.mdm.aidl.vpn.VpnSettings;

import java.util.ArrayList;
import java.util.List;

public class VpnPlugin extends MdmSectionPlugin
{
	private static final String TAG = "MDMVpn::" + VpnPlugin.class.getSimpleName();
	/**
	 * Null until the first onEnable, and replaced as a pair with vpnExclusions by setVpnProfiles;
	 * the container lists follow the same rule.
	 */
	private List<VpnProfile> vpnProfiles;
	private List<VpnProfile> vpnExclusions;
	private List<ContainerVpnProfile> containerProfiles;
	private List<ContainerVpnProfile> containerExclusions;

	public VpnPlugin()
	{
		super("com.dorrarex.components.mdm.vpn.VpnPlugin");
	}

	@Override
	public final void onEnable(PluginContext appContext)
	{
		super.onEnable(appContext);
		KLLog.logEvent(TAG, "enable(): VpnPlugin was enabled");
		vpnProfiles = new ArrayList<VpnProfile>();
		vpnExclusions = new ArrayList<VpnProfile>();
		containerProfiles = new ArrayList<ContainerVpnProfile>();
		containerExclusions = new ArrayList<ContainerVpnProfile>();
	}

	@Override
	public final void onDisable(PluginContext appContext)
	{
		// The new profile lists are empty and the old profiles become the exclusions; for example,
		// two active VPN profiles end up as two exclusions. These calls come before
		// super.onDisable because the setters store nothing once isEnabled() is false.
		setVpnProfiles(new ArrayList<VpnProfile>(), vpnProfiles);
		setContainerProfiles(new ArrayList<ContainerVpnProfile>(), containerProfiles);
		KLLog.logEvent(TAG, "disable(): VpnPlugin was disabled");
		super.onDisable(appContext);
	}

	public final synchronized void setVpnProfiles(List<VpnProfile> profiles, List<VpnProfile> exclusions)
	{
		// Calls made while the plugin is disabled are dropped silently, and the lists passed in
		// are stored as given.
		if (isEnabled())
		{
			vpnProfiles = profiles;
			vpnExclusions = exclusions;
		}
	}

	public final synchronized void setContainerProfiles(List<ContainerVpnProfile> profiles, List<ContainerVpnProfile> exclusions)
	{
		if (isEnabled())
		{
			containerProfiles = profiles;
			containerExclusions = exclusions;
		}
	}

	@Override
	public final synchronized MdmSectionSettings getSettings()
	{
		// Returns null only while neither pair is fully set, for example before the first
		// onEnable. The container lists are passed on to VpnSettings as well.
		boolean isVpnProfilesExist = vpnProfiles != null && vpnExclusions != null;
		boolean isContainerProfilesExist = containerProfiles != null && containerExclusions != null;
		return isVpnProfilesExist || isContainerProfilesExist ? new VpnSettings(vpnProfiles, vpnExclusions, containerProfiles, containerExclusions) : null;
	}
}
