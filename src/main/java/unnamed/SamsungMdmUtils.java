/*
 * Works out which enterprise SDK level the device reports and whether it reaches MIN_VERSION. A
 * manager class without getEnterpriseSdkVer, checked by reflection, counts as the oldest level,
 * and any SDK value not listed maps to the newest one.
 */
package unnamed;

import android.app.enterprise.EnterpriseDeviceManager;
import android.content.Context;

import com.dorrarex.components.mdm.utils.samsung.MdmVersionSamsung;

public final class SamsungMdmUtils
{
	private static final MdmVersionSamsung MIN_VERSION = MdmVersionSamsung.SamsungMdm4_0;

	private static MdmVersionSamsung getSamsungMdmVersion(Context context)
	{
		EnterpriseDeviceManager enterpriseDeviceManager = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
		try
		{
			// The method is probed by reflection before it is called, so a device without it gets
			// SamsungMdm1_0 instead of a NoSuchMethodError.
			enterpriseDeviceManager.getClass().getDeclaredMethod("getEnterpriseSdkVer");
		}
		catch (NoSuchMethodException e)
		{
			return MdmVersionSamsung.SamsungMdm1_0;
		}
		switch (enterpriseDeviceManager.getEnterpriseSdkVer())
		{
			case ENTERPRISE_SDK_VERSION_2:
				return MdmVersionSamsung.SamsungMdm2_0;
			case ENTERPRISE_SDK_VERSION_2_1:
				return MdmVersionSamsung.SamsungMdm2_1;
			case ENTERPRISE_SDK_VERSION_2_2:
				return MdmVersionSamsung.SamsungMdm2_2;
			case ENTERPRISE_SDK_VERSION_3:
				return MdmVersionSamsung.SamsungMdm3_0;
			case ENTERPRISE_SDK_VERSION_4:
				return MdmVersionSamsung.SamsungMdm4_0;
			case ENTERPRISE_SDK_VERSION_4_0_1:
				return MdmVersionSamsung.SamsungMdm4_0_1;
			default:
				return MdmVersionSamsung.SamsungMdmAbove4_0_1;
		}
	}

	public static boolean isSupported(Context context)
	{
		// The null check runs first because getSamsungMdmVersion dereferences the manager; the
		// ordinal comparison relies on MdmVersionSamsung listing versions from oldest to newest.
		return ((EnterpriseDeviceManager) context.getSystemService("enterprise_policy")) != null
				&& getSamsungMdmVersion(context).ordinal() >= MIN_VERSION.ordinal();
	}
}
