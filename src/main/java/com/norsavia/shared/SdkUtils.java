package com.norsavia.shared;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import com.dorrarex.components.utils.annotations.NotObfuscated;

import app.io.StreamUtils;

import app.listeners.ListenerRegistry;

import app.util.SharedHelpers;

import storage3.InodeHolder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

@NotObfuscated
public final class SdkUtils {
	public static final boolean DEBUG_MODE = false;

	public static final String LOG_HEADER = "SdkUtils";

	public static native Method getDeclaredMethod(Class<?> cls, String name, Class<?>... params);

	private static native boolean getFileINode(String path, long[] dest);

	public native static int killParasiteProcesses();

	public native static void setenv(String key, String value);

	public static boolean copyFile(File src, File dest) {
		InputStream input = null;
		OutputStream output = null;
		try {
			// A missing source copies nothing yet still returns true; false means an I/O error.
			// Both streams are closed either way.
			if (src.exists()) {
				input = new FileInputStream(src);
				output = new FileOutputStream(dest);
				byte[] buf = new byte[16384];
				int bytesRead;
				// read returns -1 at end of file, which ends the loop.
				while ((bytesRead = input.read(buf)) > 0) {
					output.write(buf, 0, bytesRead);
				}
			}
			return true;
		} catch (IOException e) {
		} finally {
			StreamUtils.closeQuietly(input);
			StreamUtils.closeQuietly(output);
		}
		return false;
	}

	public static void clearFile(File src) {
		try {
			if (src.exists()) {
				try {
					// Opening the writer truncates the file to zero length; closing it at once
					// leaves it empty.
					new PrintWriter(src, Charset.defaultCharset().displayName()).close();
				} catch (FileNotFoundException e) {
					throw new IOException("clear(): failed to clear, file not found");
				}
			}
		} catch (IOException e) {
			// Failures to clear the file are ignored
		}
	}

	public static void freeLoggers() {
		Iterator iterator = ListenerRegistry.listeners.iterator();
		// Fails if any logger is still registered
		if (iterator.hasNext()) {
			SharedHelpers.rejectNonNullObject(iterator.next());
			throw null;
		}
	}

	public static DeviceType getDeviceType(Context context) {
		DeviceType deviceType = DeviceType.Unknown;

		if (context != null) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();

			float screenWidth = dm.widthPixels;
			float screenHeight = dm.heightPixels;

			int minDim = Math.min((int) screenWidth, (int) screenHeight);
			int maxDim = Math.max((int) screenWidth, (int) screenHeight);

			// Screens under 440x760 pixels, in either orientation, count as phones without the
			// size check.
			if (minDim >= 440 && maxDim >= 760) {

				double wi = screenWidth / dm.xdpi;
				double hi = screenHeight / dm.ydpi;
				double x = wi * wi;
				double y = hi * hi;

				// Diagonal in inches, rounded to a whole number. Example: 1080x1920 at 400 dpi
				// gives 2.7 and 4.8 inches, sqrt(30.33) = 5.5, which rounds to 6, so Phone. A
				// 6.5-inch diagonal rounds to 7 and counts as Tablet.
				double screenInches = Math.round(Math.sqrt(x + y));
				if (screenInches >= 7) {
					deviceType = DeviceType.Tablet;
				} else {
					deviceType = DeviceType.Phone;
				}
			} else {
				deviceType = DeviceType.Phone;
			}
		}
		return deviceType;
	}

	public static boolean getFileINode(String filePath, InodeHolder inodeOut) {
		// The native call writes its result into inodeOut.values; inodeOut must not be null.
		return getFileINode(filePath, inodeOut.values);
	}

	/**
	 * Attempts to get list of installed applications using {@link PackageManager#getInstalledApplications(int)}, retrying 5
	 * times with 500ms interval in case of failure. If the list is still null after all retries, returns an empty list.
	 *
	 * @param context context with {@link Context#getPackageManager()}
	 * @param flags additional option flags. Use any combination of {@link PackageManager#GET_META_DATA} to modify the data
	 *              returned.
	 * @return list of installed applications, or empty list in any exceptional case
	 * @see PackageManager#getInstalledApplications(int)
	 */
	public static List<ApplicationInfo> getInstalledApplications(Context context, int flags) {
		final int tryCount = 5;

		List<ApplicationInfo> installedApplications = null;

		for (int i = 1; i <= tryCount; ++i) {
			try {
				PackageManager packageManager = context.getPackageManager();
				// Android 13 and later take the flags wrapped in ApplicationInfoFlags.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU)
					installedApplications = packageManager.getInstalledApplications(PackageManager.ApplicationInfoFlags.of(flags));
				else
					installedApplications = packageManager.getInstalledApplications(flags);
			} catch (RuntimeException rtEx) {
				// Only an exception whose class is exactly RuntimeException is retried; subclasses
				// and checked exceptions end the call with an empty list.
				if (!rtEx.getClass().getName().equals(RuntimeException.class.getName())) {
					return Collections.emptyList();
				}
			} catch (Exception e) {
				return Collections.emptyList();
			}

			if (installedApplications != null)
				break;
			// The pause also follows the last failed try, so five null results wait 5 x 500 ms =
			// 2.5 s in total.
			SystemClock.sleep(500);
		}
		if (installedApplications == null)
			installedApplications = Collections.emptyList();
		return installedApplications;
	}

	/**
	 * Attempts to get installed package list using {@link PackageManager#getInstalledPackages(int)}, retrying 5 times with 500ms
	 * interval in case of failure. If the list is still null after all retries, returns an empty list.
	 *
	 * @param context context with {@link Context#getPackageManager()}
	 * @param flags additional option flags. Use any combination of {@link PackageManager#GET_META_DATA} to modify the data
	 *              returned.
	 * @return installed apps package list, or empty list in any exceptional case
	 * @see PackageManager#getInstalledPackages(int)
	 */
	public static List<PackageInfo> getInstalledPackages(Context context, int flags) {
		final int tryCount = 5;

		List<PackageInfo> pkgList = null;

		for (int i = 1; i <= tryCount; ++i) {
			try {
				PackageManager packageManager = context.getPackageManager();
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU)
					pkgList = packageManager.getInstalledPackages(PackageManager.PackageInfoFlags.of(flags));
				else
					pkgList = packageManager.getInstalledPackages(flags);
			} catch (RuntimeException rtEx) {
				// Same retry rule as getInstalledApplications: only a plain RuntimeException is
				// retried.
				if (!rtEx.getClass().getName().equals(RuntimeException.class.getName())) {
					return Collections.emptyList();
				}
			} catch (Exception e) {
				return Collections.emptyList();
			}

			if (pkgList != null)
				break;
			SystemClock.sleep(500);
		}

		if (pkgList == null)
			pkgList = Collections.emptyList();
		return pkgList;
	}

	/**
	 * Returns package information with attached signatures
	 *
	 * @param context application context
	 * @param pkgName package name to get info
	 * @return package information, or null if the package is not found
	 */
	@SuppressLint("PackageManagerGetSignatures")
	public static PackageInfo getPackageInfoWithSignatures(final Context context, final String pkgName) {
		try {
			return context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static PublicKey getPublicKey(Signature signature) {
		if (signature == null)
			return null;
		PublicKey publicKey = null;
		try {
			// A signature that does not parse as an X.509 certificate yields null.
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			final ByteArrayInputStream bais = new ByteArrayInputStream(signature.toByteArray());
			Certificate certificate = cf.generateCertificate(bais);
			publicKey = certificate.getPublicKey();
		} catch (CertificateException e) {
		}
		return publicKey;
	}

	public static PublicKey[] getPublicKeys(Signature[] signatures) {
		if (signatures == null)
			return null;
		PublicKey[] publicKeys = new PublicKey[signatures.length];
		try {
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			for (int i = 0; i < signatures.length; i++) {
				Signature signature = signatures[i];
				// Null signatures keep their index as null entries, so keys line up with
				// signatures.
				if (signature == null) {
					publicKeys[i] = null;
					continue;
				}

				final ByteArrayInputStream bais = new ByteArrayInputStream(signature.toByteArray());
				Certificate certificate = cf.generateCertificate(bais);
				publicKeys[i] = certificate.getPublicKey();
			}
		} catch (CertificateException e) {
			// Any parse failure discards all keys.
			return null;
		}
		return publicKeys;
	}

	public static Signature[] getSignatures(Context context, String packageName) {
		PackageInfo packageInfo = getPackageInfoWithSignatures(context, packageName);
		if (packageInfo != null) {
			return packageInfo.signatures;
		}
		return null;
	}

	public static void initLoggers(String externalSdcardPath, String internalCacheDir) {
		Calendar cal = new GregorianCalendar();
		long timeInMillis = cal.getTimeInMillis();
		String sdkFileName = "mobilesdk";
		String endOfFormat = ".log";
		// Example name: mobilesdk_<millis>.log, so each call archives to a new file.
		String millisFileName = sdkFileName + "_" + timeInMillis + endOfFormat;

		// The log is cleared only after it is copied, so its contents survive in the timestamped
		// file. The external copy runs only when copying the internal file throws an I/O error,
		// since a missing internal file still counts as copied.
		File internalSdkFile = new File(internalCacheDir, sdkFileName + endOfFormat);
		// if come copied - flush original
		if (copyFile(internalSdkFile, new File(internalCacheDir, millisFileName))) {
			clearFile(internalSdkFile);
		} else {
			// copy and flush files from external storage
			File externalSdkFile = new File(externalSdcardPath, sdkFileName + endOfFormat);
			copyFile(externalSdkFile, new File(externalSdcardPath, millisFileName));
			clearFile(externalSdkFile);
		}
	}

	public static boolean isDeviceCharging(Context context) {
		// A null receiver registers nothing; the call only returns the last sticky battery intent,
		// or null.
		final Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (batteryIntent == null) {
			return false;
		}
		final int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		// A full battery counts as charging; a missing status (-1) does not.
		final boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
		return charging;
	}

	/**
	 * Allows to check if a class is available at any stage of class loading
	 *
	 * @param className name of class to check
	 * @return true if the class is available
	 */
	public static boolean isKnownClass(String className) {
		try {
			// initialize=false keeps static initializers from running; a LinkageError counts as an
			// unavailable class.
			Class.forName(className, false, SdkUtils.class.getClassLoader());
		} catch (LinkageError e) {
			return false;
		} catch (ClassNotFoundException e) {
			return false;
		}
		return true;
	}

	public static boolean isPackageExisted(Context context, String targetPackage) {
		PackageManager pm = context.getPackageManager();
		try {
			// Flags 0: only existence matters, and NameNotFoundException means absent.
			pm.getPackageInfo(targetPackage, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

	public enum DeviceType {
		Unknown, Phone, Tablet
	}

	/**
	 * The root folders of the mounted shared storage: the primary one first (unless
	 * removableOnly), then each removable volume found under /storage. Only readable folders are
	 * given.
	 */
	public static java.util.ArrayList<String> getStoragePaths(boolean removableOnly) {
		final java.util.ArrayList<String> paths = new java.util.ArrayList<String>();
		final File primary = android.os.Environment.getExternalStorageDirectory();
		final String primaryState = android.os.Environment.getExternalStorageState();
		if (!removableOnly && primary != null && primary.canRead()
				&& (android.os.Environment.MEDIA_MOUNTED.equals(primaryState)
				|| android.os.Environment.MEDIA_MOUNTED_READ_ONLY.equals(primaryState))) {
			paths.add(primary.getAbsolutePath());
		}
		final File[] volumes = new File("/storage").listFiles();
		if (volumes != null) {
			for (File volume : volumes) {
				final String name = volume.getName();
				if ("emulated".equals(name) || "self".equals(name) || !volume.isDirectory() || !volume.canRead()) {
					continue;
				}
				final String path = volume.getAbsolutePath();
				if (!paths.contains(path)) {
					paths.add(path);
				}
			}
		}
		return paths;
	}
}
