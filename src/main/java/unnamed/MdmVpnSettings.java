/*
 * Keeps the current and previous VPN configuration for the device and for the container as JSON
 * strings in four preference slots, and pushes them to the VPN plugin. The set…IfChanged methods
 * compare incoming data with the stored current slot and save only non-default changes, while
 * clear and reset store an empty fixed configuration. Each save first moves the current slot to
 * the previous slot when the current one is fixed. It then writes the new value and hands the
 * plugin both the new and the previous profile lists. The getters and the set, clear and reset
 * methods lock on the class object, so all instances share one critical section.
 */
package unnamed;

import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.JsonDataTransferObject;
import com.dorrarex.components.log.KLLog;
import com.dorrarex.components.mdm.SettingsScope;
import app.license2.DtoFieldMapper;
import com.dorrarex.components.mdm.aidl.vpn.ContainerVpnProfile;
import com.dorrarex.components.mdm.aidl.vpn.VpnProfile;
import com.dorrarex.components.utils.StringUtils;
import com.evvania.analytics.application.actions.Analytics;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.libadminkit.settings.vpn.ContainerVpnData;
import com.evvania.libadminkit.settings.vpn.VpnData;

import java.util.ArrayList;
import java.util.Arrays;

public class MdmVpnSettings extends PrefsBase
{
	private static final String TAG = "MDMVpn::" + MdmVpnSettings.class.getSimpleName();

	/**
	 * Other methods address these slots by position, not by key, so inserting or reordering
	 * entries moves data between slots. A null default makes an unset slot read back as empty
	 * data.
	 */
	private static final SettingItem<?>[] defaults = new SettingItem[] 
	{
		SettingItem.stringSetting("CurrentDeviceVpnData", null), // 0
		SettingItem.stringSetting("PreviousDeviceVpnData", null), // 1
		SettingItem.stringSetting("CurrentContainerVpnData", null), // 2
		SettingItem.stringSetting("PreviousContainerVpnData", null), // 3
	};

	public MdmVpnSettings()
	{
		super(defaults);
	}

	public final boolean setDeviceVpnIfChanged(final VpnData newSettings)
	{
		synchronized (MdmVpnSettings.class)
		{
			boolean saved = false;
			// Default data is never stored, and data equal to the stored current value is skipped.
			// The plugin and analytics are therefore notified only on an actual change, as judged
			// by VpnData.equals.
			if (!newSettings.isDefault() && !getDeviceVpn().equals(newSettings))
			{
				saveDeviceVpn(newSettings);
				saved = true;

				// Analytics receives the profile list only for fixed settings and null otherwise.
				Analytics.SamsungMdm.Vpn.profilesChanged((newSettings.isFixed() ? MdmVpnSettings.toDeviceProfiles(newSettings) : null), SettingsScope.Device);
			}

			return saved;
		}
	}

	public final boolean setContainerVpnIfChanged(final ContainerVpnData newSettings)
	{
		synchronized (MdmVpnSettings.class)
		{
			boolean saved = false;
			// Same rule as the device variant, using the container slots 2 and 3.
			if (!newSettings.isDefault() && !getContainerVpn().equals(newSettings))
			{
				saveContainerVpn(newSettings);
				saved = true;

				Analytics.SamsungMdm.Vpn.profilesChanged((newSettings.isFixed ? MdmVpnSettings.toContainerProfiles(newSettings) : null), SettingsScope.Container);
			}

			return saved;
		}
	}

	public final void clearDeviceVpn()
	{
		synchronized (MdmVpnSettings.class)
		{
			VpnData vpnData = VpnData.newEmpty();

			// Marking the empty data fixed makes saveDeviceVpn pass profile lists rather than null
			// to the plugin, and makes the next save move this entry into the previous slot.
			vpnData.setFixed(true);
			saveDeviceVpn(vpnData);
		}
	}

	public final void resetContainerVpn()
	{
		synchronized (MdmVpnSettings.class)
		{
			ContainerVpnData containerVpnData = new ContainerVpnData();
			// Fixed for the same reason as in clearDeviceVpn.
			containerVpnData.isFixed = true;
			saveContainerVpn(containerVpnData);
		}
	}

	public final VpnData getDeviceVpn()
	{
		synchronized (MdmVpnSettings.class)
		{
			return readDeviceVpn(0);
		}
	}

	public final ContainerVpnData getContainerVpn()
	{
		synchronized (MdmVpnSettings.class)
		{
			return readContainerVpn(2);
		}
	}

	private VpnData getPreviousDeviceVpn()
	{
		synchronized (MdmVpnSettings.class)
		{
			return readDeviceVpn(1);
		}
	}

	private ContainerVpnData getPreviousContainerVpn()
	{
		synchronized (MdmVpnSettings.class)
		{
			return readContainerVpn(3);
		}
	}

	/**
	 * Takes no lock of its own, while the class's other callers hold the MdmVpnSettings.class
	 * monitor. The previous slot advances only when the outgoing value is fixed, so a non-fixed
	 * current entry is overwritten without replacing the stored previous one.
	 */
	public void saveDeviceVpn(final VpnData settings)
	{
		if (getDeviceVpn().isFixed())
		{
			VpnData currVpn = readDeviceVpn(0);
			storeDeviceVpn(1, currVpn);
		}

		storeDeviceVpn(0, settings);

		// The plugin is looked up by class name. When it is not loaded, the data is still stored
		// but nothing is applied.
		VpnPlugin vpnPlugin = ((VpnPlugin) KMSApplication.getInstance().pluginManager.getPlugin("com.dorrarex.components.mdm.vpn.VpnPlugin"));
		if (vpnPlugin != null)
		{
			// Both lists depend on the new settings being fixed, so a non-fixed save passes null
			// for the new and the previous profiles alike. The previous list is read after the
			// slot shift, so it reflects the value just moved into slot 1.
			vpnPlugin.setVpnProfiles(
					(settings.isFixed() ? toDeviceProfiles(settings) : null),
					(settings.isFixed() ? toDeviceProfiles(getPreviousDeviceVpn()) : null)
			);
		}
	}

	void saveContainerVpn(final ContainerVpnData settings)
	{
		VpnPlugin vpnPlugin = ((VpnPlugin) KMSApplication.getInstance().pluginManager.getPlugin("com.dorrarex.components.mdm.vpn.VpnPlugin"));
		// Same shift-then-store order as saveDeviceVpn. The plugin lookup above does not affect
		// what is stored.
		if (getContainerVpn().isFixed)
			storeContainerVpn(3, readContainerVpn(2));

		storeContainerVpn(2, settings);

		if (vpnPlugin != null)
		{
			vpnPlugin.setContainerProfiles(
					(settings.isFixed ? toContainerProfiles(settings) : null),
					(settings.isFixed ? toContainerProfiles(getPreviousContainerVpn()) : null)
			);
		}
	}

	/**
	 * An empty or missing string, or JSON that fails to parse, yields VpnData.newEmpty() rather
	 * than null. Callers such as setDeviceVpnIfChanged call equals on the result directly.
	 */
	private VpnData readDeviceVpn(final int vpnDataIndex)
	{
		String data = (String) getValue(vpnDataIndex);
		if (!StringUtils.isEmpty(data))
		{
			try
			{
				return VpnData.readDeviceData(JsonDataTransferObject.newFromJson(data));
			}
			catch (DataTransferObjectException e)
			{
				KLLog.error(TAG, e);
			}
		}

		return VpnData.newEmpty();
	}

	/**
	 * Same fallback as readDeviceVpn: a parse failure is logged and a new ContainerVpnData is
	 * returned.
	 */
	private ContainerVpnData readContainerVpn(final int vpnDataIndex)
	{
		String data = (String) getValue(vpnDataIndex);
		if (!StringUtils.isEmpty(data))
		{
			try
			{
				final ContainerVpnData containerVpnData = new ContainerVpnData();
				final JsonDataTransferObject jsonDataTransferObject = JsonDataTransferObject.newFromJson(data);

				DtoFieldMapper.readFromDto(containerVpnData, jsonDataTransferObject);

				// data stored without the "fixed" flag counts as fixed
				if (!jsonDataTransferObject.contains("fixed"))
					containerVpnData.isFixed = true;

				return containerVpnData;
			}
			catch (DataTransferObjectException e)
			{
				KLLog.error(TAG, e);
			}
		}

		return new ContainerVpnData();
	}

	/**
	 * Serialization runs before setValue, so a failure leaves both the slot and the file
	 * unchanged. The failure is only logged, and the caller is not told.
	 */
	private void storeDeviceVpn(final int index, final VpnData settings)
	{
		try
		{
			setValue(index, (Object) settings.writeToDtoAsDeviceData(JsonDataTransferObject.newEmpty()).toJson());
			save();
		}
		catch (DataTransferObjectException e)
		{
			KLLog.error(TAG, e);
		}
	}

	/**
	 * Same failure behaviour as storeDeviceVpn.
	 */
	private void storeContainerVpn(final int index, final ContainerVpnData settings)
	{
		try
		{
			JsonDataTransferObject vpnData = JsonDataTransferObject.newEmpty();
			DtoFieldMapper.writeToDto(vpnData, settings);
			setValue(index, (Object) vpnData.toJson());
			save();
		}
		catch (DataTransferObjectException e)
		{
			KLLog.error(TAG, e);
		}
	}

	/**
	 * Returns an empty list, never null, when the data is default or cannot be applied; otherwise
	 * the list holds exactly one profile.
	 */
	private static ArrayList<VpnProfile> toDeviceProfiles(final VpnData vpnData)
	{
		ArrayList<VpnProfile> profiles = new ArrayList<VpnProfile>();

		if (!vpnData.isDefault() && vpnData.canBeApplied())
		{
			VpnProfile.Builder profile = new VpnProfile.Builder(vpnData.getProfileName());

			profile.generalSection.serverName = vpnData.getServerName();
			profile.generalSection.vpnType = vpnData.getVpnType();
			profile.l2tpPptpSection.pptpEncryptionEnabled = vpnData.isPptpEncryptionEnabled();
			profile.ipSecSection.preSharedKey = vpnData.getIpSecPreSharedKey();
			profile.ipSecSection.identifier = vpnData.getIpSecId();
			profile.generalSection.searchDomains = vpnData.getSearchDomains();
			profile.generalSection.dnsServers = vpnData.getDnsServers();
			profile.generalSection.forwardRoutes = vpnData.getForwardRoutes();

			VpnProfile allParams = new VpnProfile(profile);
			// The L2TP secret is enabled only when it is non-empty, and it is set on the built
			// profile rather than on the builder.
			if (!vpnData.getL2tpSecret().isEmpty())
			{
				allParams.l2tpPptpSection.l2tpSecretEnabled = true;
				allParams.l2tpPptpSection.l2tpSecret = vpnData.getL2tpSecret();
			}

			profiles.add(allParams);
		}

		return profiles;
	}

	/**
	 * Same empty-list rule as toDeviceProfiles, with each data field copied onto the profile field
	 * named in the assignment below.
	 */
	private static ArrayList<ContainerVpnProfile> toContainerProfiles(final ContainerVpnData vpnData)
	{
		ArrayList<ContainerVpnProfile> profiles = new ArrayList<ContainerVpnProfile>();

		if (!vpnData.isDefault() && vpnData.canBeApplied())
		{
			ContainerVpnProfile profile = new ContainerVpnProfile();

			profile.profileName = vpnData.vpnType;
			profile.connectionType = vpnData.routeType;
			profile.ipProtocol = vpnData.authMethod;

			profile.serverAddress = vpnData.backupVpnServer;
			// autoConnect is set only when backupVpnServer is non-empty; otherwise it keeps the
			// ContainerVpnProfile default.
			if (!StringUtils.isEmpty(vpnData.backupVpnServer))
				profile.autoConnect = true;

			profile.encryptionEnabled = vpnData.deadPeerDetect;
			// The string is split on semicolons, so "r1;r2" becomes a two-entry list, and null
			// stays null.
			profile.routes = (vpnData.forwardRoutes == null ? null : Arrays.asList(vpnData.forwardRoutes.split(";")));
			profile.userName = vpnData.groupName;
			profile.caCertificate = vpnData.serverHost;

			profile.proxyType = vpnData.ikeVersion;
			profile.authMethod = vpnData.iPSecIdType;
			profile.ipv6Enabled = vpnData.isUserAuthEnabled;
			profile.natEnabled = vpnData.mobikeEnabled;
			profile.idleTimeout = vpnData.p1DhGroup;
			profile.securityLevel = vpnData.p1Mode;
			profile.password = vpnData.password;
			profile.saveCredentials = vpnData.perfectForwardSecrecy;
			profile.identity = vpnData.profileName;
			profile.certificate = vpnData.psk;
			profile.mtuSize = vpnData.splitTunnelType;
			profile.retryCount = vpnData.suiteBType;
			profile.presharedKey = vpnData.username;

			profiles.add(profile);
		}

		return profiles;
	}
}
