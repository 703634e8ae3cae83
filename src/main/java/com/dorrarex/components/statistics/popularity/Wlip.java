/*
 * Reports one installed package to native code, using a native handle fixed at construction. Both
 * public methods collect the same data: the APK file name and folder from
 * applicationInfo.sourceDir, the installer package name, KsnRequestsManager's package string and
 * versionCode. They then call the one private native send. sendPackageStatistics adds a verdict, a
 * trust scenario and SafetyNet data and discards any exception. send fills those slots with
 * WlipVerdict.Unknown, WlipTrustScenario.Undefined, false, 0 and null and returns the native
 * result.
 */
package com.dorrarex.components.statistics.popularity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dorrarex.components.ksncontrol.KsnRequestsManager;

import java.io.File;

public class Wlip {
	public final long nativeHandle;
	
	public Wlip(long nativeHandle) {
		this.nativeHandle = nativeHandle;
	}

	public final void sendPackageStatistics(
			final Context context, final PackageInfo packageInfo, final byte[] md5,
			final byte[] certificate, final WlipVerdict verdict, final WlipTrustScenario trustScenario,
			final GoogleSafetyNetInfo googleSafetyNetInfo)
	{
		PackageManager pm = context.getPackageManager();
		File apkFile = new File( packageInfo.applicationInfo.sourceDir );
		String fileName = apkFile.getName();
		String packageNamePlusVersion = KsnRequestsManager.getPackageStringForStatistics( packageInfo );
		int versionCode = packageInfo.versionCode;
		String initiator = null;
		try {
			// getInstallerPackageName throws IllegalArgumentException for a package that is not
			// installed; initiator then stays null and is passed to native code as null.
			initiator = pm.getInstallerPackageName( packageInfo.packageName );
		} catch ( IllegalArgumentException e ) {
			// if package was deleted...
		}
		// Enum values go out as ordinal(), so reordering WlipVerdict or WlipTrustScenario
		// constants changes the numbers sent. Any exception, including one from a null verdict,
		// trustScenario or googleSafetyNetInfo, is dropped, and the caller gets no sign of whether
		// the record went out.
		try {
			send(
					fileName, apkFile.getParent(), packageInfo.packageName, initiator,
					packageNamePlusVersion, versionCode, md5, certificate,
					nativeHandle, verdict.ordinal(), trustScenario.ordinal(),
					googleSafetyNetInfo.isSafetyNetEnabledOnDevice, googleSafetyNetInfo.category.getOrdinal(),
					googleSafetyNetInfo.apkSha256);
		} catch ( Exception e ) {
		}
	}
	
	/**
	 * Sends the record of a newly installed package with the MD5 of its APK and of its dex; the
	 * verdict is not known yet.
	 *
	 * @return whether the record was sent
	 */
	public final boolean send(final Context context, final PackageInfo packageInfo, final byte[] apkMd5,
			final byte[] dexMd5) {
		File apkFile = new File( packageInfo.applicationInfo.sourceDir );
		String initiator = null;
		try {
			initiator = context.getPackageManager().getInstallerPackageName( packageInfo.packageName );
		} catch ( IllegalArgumentException e ) {
			// if package was deleted...
		}
		// apkMd5 and dexMd5 fill the native md5 and sha1 slots, in that order.
		return send(
				apkFile.getName(), apkFile.getParent(), packageInfo.packageName, initiator,
				KsnRequestsManager.getPackageStringForStatistics( packageInfo ), packageInfo.versionCode,
				apkMd5, dexMd5, nativeHandle, WlipVerdict.Unknown.ordinal(), WlipTrustScenario.Undefined.ordinal(),
				false, 0, null);
	}

	private static native boolean send(String fileName, String filePath, String packageName, String initiator,
			String visibleName, int versionCode,
			byte[] md5, byte[] sha1, long nativeHandle, int verdict, int trustScenario,
			boolean googleSafetyNetIsEnabledOnDevice, int googleSafetyNetCategory, byte[] googleSafetyNetSha256 );
}
