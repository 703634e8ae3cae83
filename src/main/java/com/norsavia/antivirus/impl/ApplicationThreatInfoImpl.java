/*
 * Threat record for an installed application. It adds a package name to the base threat data,
 * reports itself as an application, and decides device-admin status from that package.
 */
package com.norsavia.antivirus.impl;

import android.content.Context;

import com.norsavia.shared.DeviceAdminHelper;

public class ApplicationThreatInfoImpl extends ThreatInfoImpl{
	
	private final String mPackageName;
	
	public ApplicationThreatInfoImpl(String name, String objectType,
			String targetType, String packageName ) 
	{
		// The four-argument form always marks the threat as not a banker.
		this(name, objectType, targetType, packageName, false);
	}
	
	public ApplicationThreatInfoImpl(String name, String objectType, String targetType,
			String packageName, boolean is_banker)
	{
		super(name, objectType, targetType, is_banker);
		mPackageName = packageName;
	}

	@Override
	public String getPackageName() {
		return mPackageName;
	}
	
	@Override
	public boolean isApplication()
	{
		return true;
	}

	@Override
	public boolean isDeviceAdminThreat(Context context) {
		// Counts as a device-admin threat when DeviceAdminHelper returns a non-null admin entry
		// for this package.
		return DeviceAdminHelper.getDeviceAdminForPackage(context, mPackageName) != null;
	}
}
