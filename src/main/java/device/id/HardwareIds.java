package device.id;

import accessibility2.AccessibilityDispatcher;
import accessibility2.AccessibilityUtils;

import app.accessibility3.AccessibilityPackageProvider;
import app.accessibility3.AccessibilityWindowPackageProvider;
import app.accessibility3.ActiveWindowPackageProvider;

import app.io.StreamUtils;

import android.accessibilityservice.AccessibilityService;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Pair;

import com.dorrarex.components.accessibility.AccessibilityHandlerType;
import com.dorrarex.components.utils.SharedUtils;
import com.dorrarex.components.utils.StringUtils;
import app.strings.StringUtils2;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers for device identifiers, the app version, foreground-app detection and wake locks.
 * The accessibility provider state is guarded by lock.
 */
public abstract class HardwareIds {
    public static AccessibilityPackageProvider helper;
    public static String cachedVersionName;
    /**
     * Methods holding this monitor call each other. That is fine because Java monitors are
     * reentrant.
     */
    public static final Object lock = new Object();

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    public static String getAppVersion(Context context) {
        String str;
        if (!StringUtils.isEmpty(cachedVersionName)) {
            str = cachedVersionName;
        } else {
            try {
                String versionName = context != null ? context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName : null;
                if (StringUtils.isEmpty(versionName)) {
                    cachedVersionName = "0.0.0.0";
                } else {
                    StringBuilder stringBuilder = new StringBuilder(versionName.length() + 2);
                    stringBuilder.append(versionName);
                    if (StringUtils.countMatches(versionName, ".") < 3) {
                        stringBuilder.append(".0");
                    }
                    cachedVersionName = stringBuilder.toString();
                }
                str = cachedVersionName;
            } catch (PackageManager.NameNotFoundException e) {
                HardwareIds.logException(e);
                throw new RuntimeException(e);
            }
        }
        return str;
    }

    /**
     * Returns package names in provider order. Null entries are dropped, and the set collapses
     * duplicates.
     */
    public static LinkedHashSet<String> getAccessibilityPackages(Context context, AccessibilityService accessibilityService) {
        LinkedHashSet<String> linkedHashSet;
        synchronized (lock) {
            linkedHashSet = new LinkedHashSet<>();
            Set<ForegroundApp> activeAppsWithService = HardwareIds.getActiveAppsWithService(context, accessibilityService);
            if (activeAppsWithService != null) {
                for (ForegroundApp packageName : activeAppsWithService) {
                    if (packageName != null) {
                        linkedHashSet.add(packageName.packageName);
                    }
                }
            }
        }
        return linkedHashSet;
    }

    // Recovers the MAC address from an EUI-64 based link-local IPv6 address (fe80::xxxx:xxff:fexx:xxxx).
    public static byte[] extractMacFromIpv6(java.net.Inet6Address inet6Address) {
        byte[] address = inet6Address.getAddress();
        if (address != null && address.length == 16 && address[0] == -2 && address[1] == Byte.MIN_VALUE && address[11] == -1 && address[12] == -2) {
            return new byte[]{(byte) (address[8] ^ 2), address[9], address[10], address[13], address[14], address[15]};
        }
        return null;
    }

    /**
     * Returns null rather than an empty set when nothing is found.
     */
    public static Set getForegroundApps(Context context) {
        Set<ForegroundApp> singleton;
        synchronized (lock) {
            ForegroundApp foregroundApp = HardwareIds.findForegroundApp(context);
            singleton = foregroundApp != null ? Collections.singleton(foregroundApp) : null;
        }
        return singleton;
    }

    /**
     * processState and PROCESS_STATE_TOP are read by reflection. Any failure, including their
     * absence, makes the method return null.
     */
    public static ForegroundApp findForegroundApp(Context context) {
        try {
            Field declaredField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
            int i = ActivityManager.class.getDeclaredField("PROCESS_STATE_TOP").getInt(null);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses();
            if (runningAppProcesses == null) {
                return null;
            }
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = null;
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo2 : runningAppProcesses) {
                // 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND. The first process matching
                // all three conditions wins.
                if (runningAppProcessInfo2.importance == 100 && runningAppProcessInfo2.importanceReasonCode == 0 && declaredField.getInt(runningAppProcessInfo2) == i) {
                    runningAppProcessInfo = runningAppProcessInfo2;
                    break;
                }
            }
            // Only the first package of the matching process is reported.
            return (runningAppProcessInfo == null || runningAppProcessInfo.pkgList == null || runningAppProcessInfo.pkgList.length <= 0) ? null : new ForegroundApp(runningAppProcessInfo.pkgList[0]);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Which app counts as "top" depends on the iteration order of the set the provider returns.
     */
    public static ForegroundApp getTopApp(Context context) {
        ForegroundApp foregroundApp;
        synchronized (lock) {
            Set activeApps = HardwareIds.getActiveApps(context);
            foregroundApp = (activeApps == null || activeApps.size() <= 0) ? null : (ForegroundApp) activeApps.iterator().next();
        }
        return foregroundApp;
    }

    /**
     * The accessibility provider is preferred. The process-list lookup is used when the provider
     * is not ready or reports nothing.
     */
    public static Set getActiveApps(Context context) {
        Set foregroundApps;
        synchronized (lock) {
            foregroundApps = HardwareIds.isProviderReady() ? helper.getPackageNames() : null;
            if (foregroundApps == null || foregroundApps.isEmpty()) {
                foregroundApps = HardwareIds.getForegroundApps(context);
            }
        }
        return foregroundApps;
    }

    public static Set getActiveAppsWithService(Context context, AccessibilityService accessibilityService) {
        Set foregroundApps;
        synchronized (lock) {
            // With a service, the provider queries it directly; without one, it uses its own
            // stored names.
            foregroundApps = HardwareIds.isProviderReady() ? accessibilityService != null ? helper.collectPackageNames(context, accessibilityService) : helper.getPackageNames() : null;
            if (foregroundApps == null || foregroundApps.isEmpty()) {
                foregroundApps = HardwareIds.getForegroundApps(context);
            }
        }
        return foregroundApps;
    }

    /**
     * Never returns null or empty. When nothing usable is found, the fallback value defaultMac is
     * returned.
     */
    public static String getWifiMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService("wifi");
        BufferedReader bufferedReader = null;
        String result = null;
        String macAddress = null;
        if (wifiManager != null) {
            try {
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                if (connectionInfo != null) {
                    macAddress = connectionInfo.getMacAddress();
                }
            } catch (SecurityException e) {
                macAddress = null;
            }
        }
        String defaultMac = "02:00:00:00:00:00";
        // On API 29+ the WifiInfo value read above is ignored. The MAC is derived from wlan0's
        // link-local IPv6 address instead.
        if (Build.VERSION.SDK_INT >= 29) {
            HashMap hashMap = new HashMap();
            try {
                for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    NetworkInterface networkInterface2 = networkInterface;
                    for (InetAddress inetAddress : Collections.list(networkInterface2.getInetAddresses())) {
                        if (!inetAddress.isLoopbackAddress()) {
                            String upperCase = inetAddress.getHostAddress().toUpperCase(Locale.getDefault());
                            // Only colon-containing, IPv6-form addresses are cast and decoded.
                            // IPv4 addresses are skipped.
                            if (StringUtils.isEmpty(upperCase) || upperCase.indexOf(':') >= 0) {
                                byte[] extractMacFromIpv6 = HardwareIds.extractMacFromIpv6((Inet6Address) inetAddress);
                                String str;
                                if (extractMacFromIpv6 != null && extractMacFromIpv6.length >= 1) {
                                    StringBuilder builder = new StringBuilder();
                                    for (byte b : extractMacFromIpv6) {
                                        // Each byte becomes two uppercase hex digits plus a colon.
                                        // The trailing colon is removed below.
                                        builder.append(String.format("%02X:", Byte.valueOf(b)));
                                    }
                                    if (builder.length() > 0) {
                                        builder.deleteCharAt(builder.length() - 1);
                                    }
                                    str = builder.toString();
                                } else {
                                    str = null;
                                }
                                // Later decoded addresses on the same interface overwrite earlier
                                // ones; addresses that yield no MAC are not stored.
                                if (str != null) {
                                    hashMap.put(networkInterface2.getName(), str);
                                }
                            }
                        }
                    }
                }
                result = (String) hashMap.get("wlan0");
            } catch (Exception e) {
            }
        } else {
            // A WifiInfo value is accepted unless it is null or equals the fallback value.
            if (!StringUtils.isEquals(macAddress, "02:00:00:00:00:00") && macAddress != null) {
                return !StringUtils.isEmpty(macAddress) ? macAddress : defaultMac;
            }
            try {
                // Next, the kernel sysfs file is read. An unreadable file falls through to the
                // NetworkInterface lookup.
                bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream("/sys/class/net/wlan0/address"), Charset.defaultCharset()));
                macAddress = bufferedReader.readLine();
            } catch (Exception e) {
                macAddress = null;
            } finally {
                StreamUtils.closeQuietly(bufferedReader);
            }
            if (!StringUtils.isEmpty(macAddress)) {
                return macAddress;
            }
            try {
                NetworkInterface byName = NetworkInterface.getByName("wlan0");
                if (byName != null) {
                    result = HardwareIds.formatHardwareAddress(byName);
                }
            } catch (Exception e) {
            }
            if (result == null) {
                try {
                    Enumeration networkInterfaces = NetworkInterface.getNetworkInterfaces();
                    while (networkInterfaces.hasMoreElements()) {
                        NetworkInterface networkInterface3 = (NetworkInterface) networkInterfaces.nextElement();
                        if (networkInterface3.getName().equalsIgnoreCase("wlan0")) {
                            result = HardwareIds.formatHardwareAddress(networkInterface3);
                            break;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        return !StringUtils.isEmpty(result) ? result : defaultMac;
    }

    public static String formatHardwareAddress(NetworkInterface networkInterface) throws SocketException {
        byte[] hardwareAddress = networkInterface.getHardwareAddress();
        if (hardwareAddress == null || hardwareAddress.length == 0) {
            return null;
        }
        int length = hardwareAddress.length;
        String str;
        if (length == 0) {
            str = "";
        } else {
            // Two hex digits per byte plus separators: 6 bytes need 6*2 + 5 = 17 characters.
            StringBuilder builder = new StringBuilder(length * 2 + length - 1);
            for (int i = 0; i < length; i++) {
                byte b = hardwareAddress[i];
                if (i != 0) {
                    builder.append(':');
                }
                char[] hexDigits = StringUtils2.CHARS;
                // The high nibble is written first, then the low nibble.
                builder.append(hexDigits[(b & 0xff) >>> 4]);
                builder.append(hexDigits[b & 0xf]);
            }
            str = builder.toString();
        }
        return str;
    }

    /**
     * The provider is created once. The window-based variant is used only when z is true and API
     * is 24 or higher.
     */
    public static boolean initialize(Context context, boolean z) {
        boolean z2 = true;
        synchronized (lock) {
            if (helper == null) {
                if (!z || Build.VERSION.SDK_INT < 24) {
                    helper = new ActiveWindowPackageProvider(context.getApplicationContext());
                } else {
                    helper = new AccessibilityWindowPackageProvider(context.getApplicationContext());
                }
            }
            AccessibilityPackageProvider accessibilityPackageProvider = helper;
            // Registration happens once. The active flag prevents adding the listener twice.
            if (!accessibilityPackageProvider.active) {
                AccessibilityDispatcher instance = AccessibilityDispatcher.getInstance(accessibilityPackageProvider.context);
                instance.registerListener(AccessibilityHandlerType.Package_Utils, accessibilityPackageProvider, null, true);
                instance.addStateListener(accessibilityPackageProvider);
                accessibilityPackageProvider.active = true;
            }
            Context providerContext = accessibilityPackageProvider.context;
            // The service-enabled state is re-read from settings on every call, even when already
            // initialized.
            accessibilityPackageProvider.serviceEnabled = AccessibilityUtils.isServiceEnabledInSettings(providerContext, AccessibilityDispatcher.getInstance(providerContext).serviceComponent);
            // Returns true only when the provider is both registered and enabled in settings.
            z = accessibilityPackageProvider.active && accessibilityPackageProvider.serviceEnabled;
            if (!z) {
                z2 = false;
            }
        }
        return z2;
    }

    public static boolean isProviderReady() {
        boolean z = false;
        synchronized (lock) {
            if (helper != null && helper.active) {
                if (helper.serviceEnabled) {
                    z = true;
                }
            }
        }
        return z;
    }

    public static boolean isPackageInstalled(Context context, String str) {
        try {
            context.getPackageManager().getPackageInfo(str, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void logException(Exception th) {
        Log.e("b", "printStackTrace", th);
    }

    /**
     * The bytes are decoded as UTF-8. The stream is closed even when parsing throws.
     */
    public static JSONObject readJsonFile(File file) throws IOException, JSONException {
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
            byte[] bytes = new byte[stream.available()];
            stream.read(bytes);
            return new JSONObject(new String(bytes, "UTF-8"));
        } finally {
            StreamUtils.closeQuietly(stream);
        }
    }

    /**
     * Level 1 is PARTIAL_WAKE_LOCK. The 600000 ms timeout releases it after 10 minutes even if the
     * caller never does. Returns null on any failure.
     */
    public static PowerManager.WakeLock acquireWakeLock(Context context, String str) {
        PowerManager powerManager = (PowerManager) context.getSystemService("power");
        if (powerManager == null) {
            return null;
        }
        PowerManager.WakeLock newWakeLock = powerManager.newWakeLock(1, str);
        try {
            newWakeLock.acquire(600000L);
            return newWakeLock;
        } catch (Exception e) {
            HardwareIds.logException(e);
            return null;
        }
    }

    public static void releaseWakeLock(PowerManager.WakeLock wakeLock) {
        if (wakeLock != null) {
            try {
                // The isHeld check avoids releasing a lock that timed out or was never acquired,
                // which would throw.
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
            } catch (Exception e) {
                HardwareIds.logException(e);
            }
        }
    }

    /**
     * Sources are tried in list order, and the first acceptable value wins. If none qualifies, the
     * fixed Serial fallback pair at the end is returned.
     */
    public static Pair resolveHardwareId(Context context, List source) {
        Iterator it = source.iterator();
        while (it.hasNext()) {
            SharedUtils.HardwareIdSource sharedUtils$HardwareIdSource = (SharedUtils.HardwareIdSource) it.next();
            String str2 = "";
            String str = null;
            switch (sharedUtils$HardwareIdSource) {
                case Imei:
                    TelephonyManager telephonyManager = null;
                    try {
                        telephonyManager = (TelephonyManager) context.getSystemService("phone");
                    } catch (SecurityException e2) {
                        str2 = null;
                    }
                    if (telephonyManager != null) {
                        try {
                            str2 = telephonyManager.getDeviceId();
                        } catch (SecurityException e) {
                        }
                    }
                    // The all-zero device id is treated as absent.
                    str = (StringUtils.isEmpty(str2) || !str2.equals("000000000000000")) ? str2 : null;
                    break;
                case Serial:
                    // getSerial is called reflectively only when both the device and
                    // targetSdkVersion are 26+. A SecurityException falls back to Build.SERIAL.
                    // Other failures leave str2 empty, so this source is skipped.
                    if (Build.VERSION.SDK_INT >= 26) {
                        if (context.getApplicationInfo().targetSdkVersion >= 26) {
                            try {
                                str2 = (String) Build.class.getDeclaredMethod("getSerial", new Class[0]).invoke(null, new Object[0]);
                            } catch (InvocationTargetException e3) {
                                if (e3.getCause() instanceof SecurityException) {
                                    str2 = Build.SERIAL;
                                }
                            } catch (Exception e4) {
                                HardwareIds.logException(e4);
                            }
                        } else {
                            str2 = Build.SERIAL;
                        }
                        str = str2;
                        break;
                    }
                    str2 = Build.SERIAL;
                    str = str2;
                    break;
                case WiFiMacAddress:
                    str = HardwareIds.getWifiMacAddress(context);
                    // The fallback MAC skips straight to the next source. Real MACs are stripped
                    // of colons.
                    if (!"02:00:00:00:00:00".equals(str)) {
                        if (!StringUtils.isEmpty(str)) {
                            str = str.replace(":", "");
                            break;
                        }
                    } else {
                        continue;
                    }
                    break;
                case AndroidId:
                    str = Settings.Secure.getString(context.getContentResolver(), "android_id");
                    break;
                case Uuid:
                    // This value is new on every call, so it does not identify the device across
                    // calls.
                    str = UUID.randomUUID().toString();
                    break;
                default:
                    break;
            }
            // Empty values, "unknown" and this fixed string are rejected, and the next source is
            // tried.
            if (!(StringUtils.isEmpty(str) || str.equals("unknown") || str.equals("0123456789ABCDEF"))) {
                return new Pair(sharedUtils$HardwareIdSource, str);
            }
        }
        return new Pair(SharedUtils.HardwareIdSource.Serial, "000000000000000");
    }
}
