/*
 * Turns the device and container VPN data in the app settings into MDM profile lists, and keeps
 * four lists: current and previous, for device and for container. onEnable sets the enabled flag,
 * loads the lists and subscribes to VPN settings changes. onDisable moves the current lists into
 * the previous slots and empties the current ones. getSettings reloads the lists and packs all
 * four into a VpnSettings object. refreshProfiles converts the data on every call, but it stores
 * the result only while enabled is true.
 */
package com.dorrarex.components.mdm.vpn;

import app.antivirus.rtp.SettingsChangeHandler;

import unnamed.MdmSectionPlugin;
import com.dorrarex.components.mdm.aidl.MdmSectionSettings;
import com.dorrarex.components.mdm.aidl.vpn.ContainerVpnProfile;
import com.dorrarex.components.mdm.aidl.vpn.VpnProfile;
import com.dorrarex.components.mdm.aidl.vpn.VpnProfileSectionGeneral;
import com.dorrarex.components.mdm.aidl.vpn.VpnProfileSectionIpSec;
import com.dorrarex.components.mdm.aidl.vpn.VpnProfileSectionL2tpPptp;
import com.dorrarex.components.mdm.aidl.vpn.VpnSettings;
import com.evvania.KisMainIntents;
import com.evvania.kmsshared.settings.CompositeSettingSubscription;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.libadminkit.settings.vpn.ContainerVpnData;
import com.evvania.libadminkit.settings.vpn.VpnData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.strings.StringUtils2;

public class VpnPlugin extends MdmSectionPlugin {
	/**
	 * Null when the device data is not fixed; an empty list after onDisable.
	 */
	public List<VpnProfile> deviceProfiles;
	public List<VpnProfile> previousDeviceProfiles;
	public List<ContainerVpnProfile> containerProfiles;
	public List<ContainerVpnProfile> previousContainerProfiles;

	public final CompositeSettingSubscription subscriptions = new CompositeSettingSubscription();
	public final Settings settings = (Settings) KisMainIntents.appComponent.settingsProvider.get();

	public VpnPlugin() {
		super("com.dorrarex.components.mdm.vpn.VpnPlugin");
	}

	/**
	 * Returns at most one profile. The list is empty when the data is default or cannot be
	 * applied.
	 */
	public static ArrayList<ContainerVpnProfile> toContainerProfiles(ContainerVpnData vpnSettings) {
		ArrayList<ContainerVpnProfile> profiles = new ArrayList<>();
		if (!vpnSettings.isDefault() && vpnSettings.canBeApplied()) {
			ContainerVpnProfile profile = new ContainerVpnProfile();
			profile.profileName = vpnSettings.vpnType;
			profile.connectionType = vpnSettings.routeType;
			profile.ipProtocol = vpnSettings.authMethod;

			String serverAddress = vpnSettings.backupVpnServer;
			profile.serverAddress = serverAddress;
			// autoConnect is set only for a server address that has a value; otherwise it is left
			// as the constructor set it.
			if (StringUtils2.hasValue(serverAddress)) {
				profile.autoConnect = true;
			}
			profile.encryptionEnabled = vpnSettings.deadPeerDetect;

			String forwardRoutes = vpnSettings.forwardRoutes;
			profile.routes = forwardRoutes == null ? null : Arrays.asList(forwardRoutes.split(";"));
			profile.userName = vpnSettings.groupName;
			profile.caCertificate = vpnSettings.serverHost;
			profile.proxyType = vpnSettings.ikeVersion;
			profile.authMethod = vpnSettings.iPSecIdType;
			profile.ipv6Enabled = vpnSettings.isUserAuthEnabled;
			profile.natEnabled = vpnSettings.mobikeEnabled;
			profile.idleTimeout = vpnSettings.p1DhGroup;
			profile.securityLevel = vpnSettings.p1Mode;
			profile.password = vpnSettings.password;
			profile.saveCredentials = vpnSettings.perfectForwardSecrecy;
			profile.identity = vpnSettings.profileName;
			profile.certificate = vpnSettings.psk;
			profile.mtuSize = vpnSettings.splitTunnelType;
			profile.retryCount = vpnSettings.suiteBType;
			profile.presharedKey = vpnSettings.username;
			profiles.add(profile);
		}
		return profiles;
	}

	/**
	 * Returns at most one profile. The builder is used only as a holder for its sections, which
	 * are filled and then moved into a new VpnProfile.
	 */
	public static ArrayList<VpnProfile> toDeviceProfiles(VpnData vpnSettings) {
		ArrayList<VpnProfile> profiles = new ArrayList<>();
		if (!vpnSettings.isDefault() && vpnSettings.canBeApplied()) {
			VpnProfile.Builder builder = new VpnProfile.Builder(vpnSettings.getProfileName());
			String serverName = vpnSettings.getServerName();
			VpnProfileSectionGeneral general = builder.generalSection;
			general.serverName = serverName;
			general.vpnType = vpnSettings.getVpnType();
			boolean pptpEncryptionEnabled = vpnSettings.isPptpEncryptionEnabled();
			VpnProfileSectionL2tpPptp l2tpPptp = builder.l2tpPptpSection;
			l2tpPptp.pptpEncryptionEnabled = pptpEncryptionEnabled;
			String ipSecPreSharedKey = vpnSettings.getIpSecPreSharedKey();
			VpnProfileSectionIpSec ipSec = builder.ipSecSection;
			ipSec.preSharedKey = ipSecPreSharedKey;
			ipSec.identifier = vpnSettings.getIpSecId();
			general.searchDomains = vpnSettings.getSearchDomains();
			general.dnsServers = vpnSettings.getDnsServers();
			general.forwardRoutes = vpnSettings.getForwardRoutes();
			VpnProfile profile = new VpnProfile();
			profile.userSection = builder.userSection;
			profile.generalSection = general;
			profile.ipSecSection = ipSec;
			profile.l2tpPptpSection = l2tpPptp;
			// getL2tpSecret must not return null, because isEmpty is called on it. An empty secret
			// leaves both L2TP secret fields as the section had them.
			if (!vpnSettings.getL2tpSecret().isEmpty()) {
				profile.l2tpPptpSection.l2tpSecretEnabled = true;
				profile.l2tpPptpSection.l2tpSecret = vpnSettings.getL2tpSecret();
			}
			profiles.add(profile);
		}
		return profiles;
	}

	@Override
	public final void onEnable(unnamed.PluginContext context) {
		// Must be set before refreshProfiles, which stores the converted lists only while enabled.
		enabled = true;
		refreshProfiles();
		// Settings changes reach this plugin through the handler, which is given this plugin and
		// the value 16.
		subscriptions.subscribe(new SettingsChangeHandler(this, 16), settings.getVpnSettings().getSubject().getAll());
	}

	@Override
	public final void onDisable(unnamed.PluginContext context) {
		// Stops change notifications before the lists are swapped.
		subscriptions.unsubscribeAll();
		ArrayList<VpnProfile> emptyList0 = new ArrayList<>();
		List<VpnProfile> vpnProfiles02 = deviceProfiles;
		// The guard makes a second onDisable do nothing. With deviceProfiles=[A], the first call
		// gives current=[] and previous=[A]. A repeat call finds enabled false and keeps
		// previous=[A] instead of overwriting it with [].
		if (enabled) {
			deviceProfiles = emptyList0;
			previousDeviceProfiles = vpnProfiles02;
		}
		ArrayList<ContainerVpnProfile> emptyList1 = new ArrayList<>();
		List<ContainerVpnProfile> vpnProfiles12 = containerProfiles;
		if (enabled) {
			containerProfiles = emptyList1;
			previousContainerProfiles = vpnProfiles12;
		}
		// Once enabled is false, refreshProfiles converts but stores nothing, so the swapped lists
		// stay as they are until onEnable.
		enabled = false;
	}

	@Override
	public final MdmSectionSettings getSettings() {
		// After onDisable this refresh stores nothing, so the result holds the emptied current
		// lists and the old previous ones.
		refreshProfiles();
		VpnSettings mdmSectionSettings = null;
		// Returns null unless at least one pair, current and previous, has both lists non-null.
		// For example, device data that is not fixed nulls both device lists, so the result then
		// depends on the container pair alone.
		if ((deviceProfiles != null && previousDeviceProfiles != null) ||
				(containerProfiles != null && previousContainerProfiles != null)) {
			mdmSectionSettings = new VpnSettings(0);
			mdmSectionSettings.userProfiles = deviceProfiles;
			mdmSectionSettings.generalProfiles = previousDeviceProfiles;
			mdmSectionSettings.ipSecProfiles = containerProfiles;
			mdmSectionSettings.l2tpPptpProfiles = previousContainerProfiles;
			mdmSectionSettings.defaultProfileName = null;
			mdmSectionSettings.defaultSecret = null;
		}
		return mdmSectionSettings;
	}

	public final void refreshProfiles() {
		VpnData mdmVpnSettings = settings.getVpnSettings().getDeviceVpnData();

		ArrayList<VpnProfile> vpnProfiles0 = null;
		// The current device data's fixed flag controls both conversions, so the previous data is
		// converted only when the current data is fixed.
		if (mdmVpnSettings.isFixed()) {
			vpnProfiles0 = toDeviceProfiles(mdmVpnSettings);
		}
		ArrayList<VpnProfile> vpnProfiles02 = null;
		if (mdmVpnSettings.isFixed()) {
			vpnProfiles02 = toDeviceProfiles(settings.getVpnSettings().getPreviousDeviceVpnData());
		}
		// Conversion runs even when stopped, but its result is kept only while enabled.
		if (enabled) {
			deviceProfiles = vpnProfiles0;
			previousDeviceProfiles = vpnProfiles02;
		}

		ArrayList<ContainerVpnProfile> containerProfiles0 = null;
		ContainerVpnData mdmVpnSettings2 = settings.getVpnSettings().getContainerVpnData();
		// Here isFixed is a field, not a method, and it likewise controls both the current and
		// previous container conversions.
		if (mdmVpnSettings2.isFixed) {
			containerProfiles0 = toContainerProfiles(mdmVpnSettings2);
		}
		ArrayList<ContainerVpnProfile> containerProfiles02 = null;
		if (mdmVpnSettings2.isFixed) {
			containerProfiles02 = toContainerProfiles(settings.getVpnSettings().getPreviousContainerVpnData());
		}
		if (enabled) {
			containerProfiles = containerProfiles0;
			previousContainerProfiles = containerProfiles02;
		}
	}
}
