/*
 * Manages a companion MDM package whose name is built from the device manufacturer. It checks
 * whether that package's Samsung device-admin receiver is active and hashes APKs bundled under the
 * assets folder "mdm". It can install one of those APKs by copying it into an app-private
 * directory and opening the system package installer, or ask the system to uninstall the companion
 * package. The instance methods use the stored application context; installApk works only from the
 * activity passed in.
 */
package unnamed;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.common.hash.Hashing;
import com.dorrarex.components.log.KLLog;
import com.dorrarex.components.utils.PackageUtils;
import com.dorrarex.components.utils.net.NetworkFileUtils;
import com.dorrarex.components.webfilter.StreamUtilities;
import com.evvania.selfprotection.gui.UninstallActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class MdmManager
{
	public static final String MANUFACTURER = Build.MANUFACTURER;
	private static final String TAG = "MDM::" + MdmManager.class.getSimpleName();

	public final Context context;

	public MdmManager(Context context)
	{
		// Keeps the application context rather than the caller's context, so a long-lived manager
		// holds no reference to an activity.
		this.context = context.getApplicationContext();
	}

	public static String getKesPackageName()
	{
		// Appends Build.MANUFACTURER exactly as reported; it is case-sensitive, so "samsung" gives
		// "com.fenvevel.samsung".
		return "com.fenvevel." + MANUFACTURER;
	}

	public final boolean isAdminActive()
	{
		// Gives true only when the manufacturer string is exactly "samsung", SamsungMdmUtils
		// reports support, and the companion package's DeviceAdminReceiverImpl is an active device
		// admin; any other device gives false.
		if (MANUFACTURER.equals("samsung") && SamsungMdmUtils.isSupported(context))
		{
			ComponentName mAdmin = new ComponentName(getKesPackageName(), "com.fenvevel.samsung.deviceadmin.DeviceAdminReceiverImpl");
			DevicePolicyManager mDPM = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
			return mDPM.isAdminActive(mAdmin);
		}
		return false;
	}

	public final String getApkMd5(String apkName)
	{
		// Stays an empty string when the asset cannot be opened or read, so callers get "" instead
		// of an exception.
		String md5 = "";
		InputStream inputStream = null;
		try
		{
			final String apkPath = "mdm" + '/' + apkName + ".apk";
			inputStream = context.getAssets().open(apkPath);
			byte[] buf = new byte[8192];
			int len;
			// The whole APK is buffered in memory, 8 KB per read, before hashing, so memory use
			// grows with the asset's size.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			while ((len = inputStream.read(buf)) != -1)
				bos.write(buf, 0, len);

			// Guava's HashCode.toString renders the 128-bit digest as 32 lowercase hex characters.
			md5 = Hashing.md5().hashBytes(bos.toByteArray()).toString();
		}
		catch (IOException e)
		{
			Log.e(TAG, e.toString());
		}
		finally
		{
			// Runs on both success and failure; inputStream is still null here if open() threw.
			StreamUtilities.silentClose(inputStream);
		}
		return md5;
	}

	public static void installApk(FragmentActivity activity, int resultCode, String apkName)
	{
		try
		{
			final String apkPath = "mdm" + '/' + apkName + ".apk";
			InputStream inputStream = activity.getAssets().open(apkPath);
			// The copy is written as <apkName>.apk inside an app-private directory from getDir,
			// and the installer is then pointed at that file.
			File mdmApk = new File(activity.getDir("", Context.MODE_PRIVATE), apkName + ".apk");
			NetworkFileUtils.saveFileAndChangeItsMode(inputStream, mdmApk, null);
			// The installer's outcome reaches the activity's onActivityResult with request code 3.
			activity.startActivityForResult(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(mdmApk), "application/vnd.android.package-archive"), 3);
		}
		catch (IOException e)
		{
			// Failures in opening or copying are only logged, and the installer is not started.
			KLLog.logException(TAG, e);
		}
	}

	public final void uninstallKes(UninstallActivity activity, int requestCode)
	{
		String packageName = getKesPackageName();
		// Does nothing when the companion package is absent; otherwise the system uninstall dialog
		// opens and reports back with request code 2.
		if (PackageUtils.isAppInstalled(context, packageName))
			activity.startActivityForResult(new Intent(Intent.ACTION_DELETE).setData(Uri.fromParts("package", packageName, null)), 2);
	}
}
