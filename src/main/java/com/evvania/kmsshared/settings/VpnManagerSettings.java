/*
 * Plain data holder for one VPN profile configuration. Each package-private field name matches a
 * key that VpnManagerSettingsSection reads and writes, and the profile type, proxy and
 * certificates use VpnManagerProfile types.
 */
package com.evvania.kmsshared.settings;

import com.fenvevel.vpnmanager.model.VpnManagerProfile;

import java.util.List;

public class VpnManagerSettings 
{
	VpnManagerProfile.ProfileType profileType;
	String userName;
	String password;
	String psk;
	String identity;
	String serverAddress;
	VpnManagerProfile.Proxy proxy;
	VpnManagerProfile.Certificate userCertificate;
	VpnManagerProfile.Certificate rootCertificate;
	List<String> allowedAlgorithms;
	boolean automaticIpVersionSelectionEnabled;
	boolean automaticNattKeepaliveTimerEnabled;
	boolean metered;
	boolean bypassable;
	boolean vpnManagerEnabled;
	boolean requiresInternetValidation;
	boolean localRoutesExcluded;
	int maxMtu;

}
