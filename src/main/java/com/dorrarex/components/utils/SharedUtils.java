package com.dorrarex.components.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Time;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A class contains common utility methods.
 * 
 */
public final class SharedUtils {

	private static final String DEFAULT_DEVICE_ID = "000000000000000";
	private static final String LOCAL_VERSION = "0.0.0.0";
	private static final String VER_DEL = ".0";

	private SharedUtils() {
		super();
	}

	/**
	 * Internal buffer size used by {@link #copy(InputStream, OutputStream)}
	 * utility method.
	 */
	private static final int READ_BUF_SIZE = 2048;

	/**
	 * Where a hardware id was read from. Stored by name, so the names must not change.
	 */
	public enum HardwareIdSource {
		Unknown,
		Imei,
		Serial,
		AndroidId,
		WiFiMacAddress,
		AdvertisingId,
		Uuid
	}

	public final static String LOCAL_FILE_SCHEME = "file:///";
	/**
	 * Hex digests are computed on first use and never recomputed for the life of the process.
	 * Access is unsynchronized, so racing callers may compute the same value twice.
	 */
	private static String sHashOfHardwareId_SHA256;
	private static String sHashOfHardwareId_MD5;
	private static final String HASH_ALGORITHM_SHA256 = "SHA-256";
	private static final String HASH_ALGORITHM_MD5 = "MD5";

	public static <T> boolean areEqual(T obj1, T obj2) {
		// Two nulls are equal; a null and a non-null are not.
		return obj1 == obj2 || (obj1 != null && obj2 != null && obj1.equals(obj2));
	}

	/**
	 * Closes specified closeable object.
	 * 
	 * @param closeable
	 *            CLoseable object to close.
	 * @return True if specified object is null or was closed successfully,
	 *         false if closing failed.
	 */
	public static boolean close(Closeable closeable) {
		// Null counts as a successful close, so callers can pass resources that were never opened.
		if (null == closeable) {
			return true;
		}

		try {
			closeable.close();
			return true;
		} catch (IOException ignore) {
			// The only reason to swallow this exception is that the closeable
			// may be already closed.
			// It is safe to swallow this, as we use it only when don't need
			// closeable object any longer
		}

		return false;
	}

	public static boolean close(ServerSocket socket) {
		if (null == socket) {
			return true;
		}

		try {
			socket.close();
			return true;
		} catch (IOException ignore) {
			// The only reason to swallow this exception is that the socket
			// may be already closed.
			// It is safe to swallow this, as we use it only when don't need
			// socket object any longer
		}

		return false;
	}

	public static boolean close(Socket socket) {
		if (null == socket) {
			return true;
		}

		try {
			socket.close();
			return true;
		} catch (IOException ignore) {
			// The only reason to swallow this exception is that the socket
			// may be already closed.
			// It is safe to swallow this, as we use it only when don't need
			// socket object any longer
		}

		return false;
	}

	/**
	 * Copies all bytes from given input stream to given output stream.
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		// Reads until end of stream. Neither stream is closed or flushed here.
		byte[] buf = new byte[READ_BUF_SIZE];
		while (true) {
			int count = in.read(buf);
			if (-1 == count) {
				break;
			}
			out.write(buf, 0, count);
		}
	}

	/**
	 * Returns the ANDROID_ID (value of the
	 * <code>android.provider.Settings.Secure.ANDROID_ID</code>).
	 * 
	 * @param context
	 *            Application context.
	 * @return ANDROID_ID, a unique 64-bit number (expressed as a hexadecimal
	 *         string).
	 */
	public static final String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	private static String sAppVersion = null;

	/**
	 * Получение версии приложения. В случае невозможности ее получить
	 * возвращается версия 0.0.0.0.
	 * 
	 * @param context
	 *            - контекст приложения
	 * @return версия приложения
	 */
	public static String getAppVersion(Context context) {
		String version;
		// The version is cached after the first call. A blank cache triggers a fresh lookup.
		if (!StringUtils.isBlank(sAppVersion)) {
			version = sAppVersion;
		} else {
			try {
				String currentVersion = null;
				if (context != null) {
					currentVersion = context.getPackageManager()
							.getPackageInfo(context.getPackageName(), 0).versionName;
				}
				if (StringUtils.isBlank(currentVersion)) {
					sAppVersion = LOCAL_VERSION;
				} else {
					StringBuilder currentVersionBuilder = new StringBuilder(currentVersion.length()
							+ VER_DEL.length());
					currentVersionBuilder.append(currentVersion);
					if (StringUtils.countMatches(currentVersion, ".") < 3) {
						currentVersionBuilder.append(VER_DEL);
					}
					sAppVersion = currentVersionBuilder.toString();
				}
				version = sAppVersion;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				// A NameNotFoundException for the app's own package becomes an unchecked
				// exception.
				throw new RuntimeException(e);
			}
		}
		return version;
	}

	public static long getAvailableSize(String dir) {
		StatFs statFs = new StatFs(dir);
		// Both factors are long, so the product does not overflow int: 1000 blocks × 4096 bytes =
		// 4,096,000.
		long availBlock = statFs.getAvailableBlocks();
		return availBlock * statFs.getBlockSize();
	}

	/**
	 * Returns the unique device ID, for example, the IMEI for GSM and the MEID
	 * or ESN for CDMA phones. Falls back to ANDROID_ID and the Wi-Fi MAC
	 * address; returns "000000000000000" if no ID is available.
	 */
	public static String getDeviceId(Context context) {
		String defaultId = "000000000000000";
		// defaultId keeps any non-empty telephony ID, even the all-zero one, so the final check
		// can return it when every later source yields nothing.
		String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		if (id != null && id.length() > 0) {
			defaultId = id;
		}
		// Each fallback runs only when the previous value is null or all zeros. An empty non-null
		// value stops the chain, and the final check then returns defaultId.
		if (id == null || id.equals(DEFAULT_DEVICE_ID)) {
			// Not found or all 0 device ID. Try ANDROID_ID.
			id = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (id == null || id.equals(DEFAULT_DEVICE_ID)) {
				// Still not found. Try the Secure version.
				id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				if (id == null || id.equals(DEFAULT_DEVICE_ID)) {
					// Not found. Try the Wifi mac address.
					WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
					WifiInfo wi = wm.getConnectionInfo();
					id = wi.getMacAddress();
					if (id != null) {
						id = id.replaceAll("\\.", "");
					}
				}
			}
		}
		if (id == null || id.length() <= 0) {
			id = defaultId;
		}
		return id;
	}

	/**
	 * Returns the unique hardware ID: IMEI, or else serial ID, ANDROID_ID or
	 * Wi-Fi MAC address.
	 * 
	 * @param context
	 *            Application context.
	 * @return Hardware ID, "000000000000000" if none is available.
	 */
	public static final String getHardwareId(Context context) {
		String hardwareId = getImei(context);

		// The order is IMEI, serial, ANDROID_ID, then Wi-Fi MAC with colons removed. Only the IMEI
		// is also rejected when all zeros; later sources are checked only for emptiness.
		if (StringUtils.isEmpty(hardwareId) || hardwareId.equals("000000000000000")) {
			hardwareId = getSerialId();

			if (StringUtils.isEmpty(hardwareId)) {
				hardwareId = getAndroidId(context);
				if (StringUtils.isEmpty(hardwareId)) {
					hardwareId = getWiFiMacAddress(context);
					if (!StringUtils.isEmpty(hardwareId)) {
						hardwareId = hardwareId.replace(":", "");
					}
				}
			}
		}

		if (StringUtils.isEmpty(hardwareId)) {
			hardwareId = "000000000000000";
		}

		return hardwareId;
	}

	/**
	 * Returns the SHA-256 hash of the unique hardware ID.
	 * 
	 * @param context
	 *            Application context.
	 * @return hash of the hardware ID.
	 */
	public static final String getHashOfHardwareId(Context context) {
		// The cached value ignores later changes to the hardware ID. The overload taking an
		// algorithm recomputes on every call.
		if (null == sHashOfHardwareId_SHA256) {
			String hwId = getHardwareId(context);
			byte[] hash = HashUtils.hash(hwId, HASH_ALGORITHM_SHA256);
			sHashOfHardwareId_SHA256 = StringUtils.bytesToHexString(hash);
		}
		return sHashOfHardwareId_SHA256;
	}

	/**
	 * Returns the hash of the unique hardware ID. Hash provided by given
	 * algorithm.
	 * 
	 * @param context
	 *            Application context.
	 * @param hashAlgorithm
	 *            Hashing algorithm.
	 * @return hash of the hardware ID.
	 */
	public static final String getHashOfHardwareId(Context context, String hashAlgorithm) {
		String hwId = getHardwareId(context);
		byte[] hash = HashUtils.hash(hwId, hashAlgorithm);
		return StringUtils.bytesToHexString(hash);
	}
	
	/**
	 * Returns hardware id hashed by MD5
	 *
	 */
	public static final String getMD5OfHardwareId(Context context){
		if (null == sHashOfHardwareId_MD5){
			String hwId = getHardwareId(context);
			byte[] hash = HashUtils.hash(hwId, HASH_ALGORITHM_MD5);
			sHashOfHardwareId_MD5 = StringUtils.bytesToHexString(hash);
		}
		return sHashOfHardwareId_MD5;
	}

	/**
	 * Returns the device ID reported by {@link TelephonyManager}.
	 * 
	 * @param context
	 *            Application context.
	 * @return IMEI.
	 */
	public static final String getImei(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	/**
	 * Returns the Serial ID.
	 */
	public static final String getSerialId() {
		// API 9 and later read Build.SERIAL. Earlier releases read the ro.serialno system property
		// by reflection, which gives null on any failure.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			return getSerialId9();
		}
		return getSerialId8();
	}

	private static final String getSerialId8() {
		String serialId = null;
		try {
			@SuppressWarnings("rawtypes")
			Class sysPropertiesClass = Class.forName("android.os.SystemProperties");
			@SuppressWarnings("unchecked")
			Method getMethod = sysPropertiesClass.getMethod("get", String.class);
			serialId = (String) getMethod.invoke(sysPropertiesClass, "ro.serialno");
		} catch (Exception ex) {
			// do nothing
		}
		return serialId;
	}

	private static final String getSerialId9() {
		return android.os.Build.SERIAL;
	}

	/**
	 * Returns the MAC address of the Wireless Adapter.
	 * 
	 * @param context
	 *            Application context.
	 * @return MAC address of the Wireless Adapter or null if no connection
	 *         info is available.
	 */
	public static final String getWiFiMacAddress(Context context) {
		final WifiInfo wifiInfo = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		if (wifiInfo != null) {
			return wifiInfo.getMacAddress();
		}
		return null;
	}

	/**
	 * Translates date in UTC ISO 8601 format to number of milliseconds since
	 * 1970-01-01 (epoch beginning).
	 * 
	 * @return milliseconds, or 0 if the string does not match the format.
	 */
	public static long iso8601TimeToMillis(String iso8601time) {
		// A fractional part and the Z suffix are required; any other form returns 0. The fraction
		// is read as a decimal part of a second, truncated to milliseconds, so ".123" gives 123.
		Pattern p = Pattern.compile("^(\\d{4})-(\\d{2})-(\\d{2})T(\\d{2}):(\\d{2}):(\\d{2})\\.(\\d+)Z$");
		Matcher m = p.matcher(iso8601time);
		Vector<String> dateComponents = new Vector<String>();
		while (m.find()) {
			dateComponents.add(m.group(1));
			dateComponents.add(m.group(2));
			dateComponents.add(m.group(3));
			dateComponents.add(m.group(4));
			dateComponents.add(m.group(5));
			dateComponents.add(m.group(6));
			dateComponents.add(m.group(7));
		}

		if (7 > dateComponents.size()) {
			return 0;
		}

		String year = dateComponents.get(0);
		String month = dateComponents.get(1);
		String day = dateComponents.get(2);
		String hours = dateComponents.get(3);
		String minutes = dateComponents.get(4);
		String seconds = dateComponents.get(5);
		String milliSeconds = (dateComponents.get(6) + "00").substring(0, 3);

		// The calendar starts at the current time. Every field down to milliseconds is
		// overwritten, so none of it leaks into the result.
		GregorianCalendar gc = new GregorianCalendar(new SimpleTimeZone(0, "GMT"));

		gc.set(Calendar.YEAR, Integer.parseInt(year));
		// January is 0
		gc.set(Calendar.MONTH, Integer.parseInt(month) - 1);
		gc.set(Calendar.DATE, Integer.parseInt(day));

		gc.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hours));
		gc.set(Calendar.MINUTE, Integer.parseInt(minutes));
		gc.set(Calendar.SECOND, Integer.parseInt(seconds));

		gc.set(Calendar.MILLISECOND, Integer.parseInt(milliSeconds));

		return gc.getTimeInMillis();
	}

	/**
	 * Translates date to string in UTC ISO 8601 format from number of
	 * milliseconds since 1970-01-01 (epoch beginning) time.
	 */
	public static String timeToIso8601(long millis) {
		// Milliseconds are always written as .000, so the sub-second part is dropped: 1500 becomes
		// "1970-01-01T00:00:01.000Z".
		Time t = new Time("GMT");
		t.set(millis);
		String ISO8601 = String.format(Locale.ENGLISH, "%04d-%02d-%02dT%02d:%02d:%02d.000Z", t.year, t.month + 1,
				t.monthDay, t.hour, t.minute, t.second);
		return ISO8601;
	}

	public static PowerManager.WakeLock tryToAcquireWakeLock(Context context, String wakeClass) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeClass);

		try {
			// Acquires a partial wake lock held until released. If acquire throws, null is
			// returned, so callers must check.
			wakeLock.acquire();
		} catch (Exception ex) {
			ex.printStackTrace();
			wakeLock = null;
		}

		return wakeLock;
	}

	public static boolean tryToReleaseWakeLock(PowerManager.WakeLock wakeLock) {
		boolean ok = true;

		try {
			// A null or unheld lock counts as success. False is returned only when release throws.
			if (null != wakeLock && wakeLock.isHeld()) {
				wakeLock.release();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ok = false;
		}

		return ok;
	}

}
