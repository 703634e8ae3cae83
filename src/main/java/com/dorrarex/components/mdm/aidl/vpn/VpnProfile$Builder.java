/*
 * Holds the four sections a VPN profile is built from, each created fresh per builder. Only the
 * general section receives the profile name.
 */
package com.dorrarex.components.mdm.aidl.vpn;

import com.dorrarex.components.mdm.aidl.common.CommonProfileSectionUser;

public class VpnProfile$Builder {
	/**
	 * This field is package-private, unlike the other sections, so only classes in this package
	 * can reach it.
	 */
	CommonProfileSectionUser sectionUser;
	public VpnProfileSectionGeneral sectionGeneral;
	public VpnProfileSectionIpSec sectionIpSec;
	public VpnProfileSectionL2tpPptp sectionL2tpPptp;

	public VpnProfile$Builder(String profileName) {
		this.sectionUser = new CommonProfileSectionUser();
		this.sectionGeneral = new VpnProfileSectionGeneral(profileName);
		this.sectionIpSec = new VpnProfileSectionIpSec();
		this.sectionL2tpPptp = new VpnProfileSectionL2tpPptp();
	}
}
