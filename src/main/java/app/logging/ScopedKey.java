/*
 * Holds a package and SDK name pair. getFlags packs three booleans from the SdkOptions entry for
 * that pair into a three-bit mask: high=4, middle=2, low=1. getUdid gets a UDID through a
 * reflective static call and caches it in the shared AnalyticsConnectionSettings.
 */
package app.logging;

import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import mdm.samsung.ListFactory;

import java.lang.reflect.InvocationTargetException;

public final class ScopedKey {
    public String packageName;
    public String sdkName;

    public ScopedKey(String packageName, String sdkName) {
        this.packageName = packageName;
        this.sdkName = sdkName;
    }

    public static String getUdid() {
        AnalyticsConnectionSettings.Settings settings = AnalyticsConnectionSettings.getInstance().settings;
        // The lookup runs only while the cached value is empty. An empty result is cached too, so
        // the next call tries again.
        if (TextUtils.isEmpty((String) settings.udid)) {
            String udid = "";
            try {
                // Calls a static no-argument getUDID method by reflection. Each caught failure is
                // logged and leaves udid at its initial empty value.
                udid = (String) Class.forName("").getMethod("getUDID", (Class<?>[]) null)
                        .invoke(null, (Object[]) null);
                LogFacade.logInfo("", "getUDID success");
            } catch (ClassNotFoundException e) {
                LogFacade.logWarn("", "getUDID method invoke failed");
            } catch (AndroidRuntimeException e) {
                LogFacade.logWarn("", "getUDID getudid failed, RuntimeException is AndroidRuntimeException");
            } catch (NoSuchMethodException e) {
                LogFacade.logWarn("", "getUDID method invoke failed : NoSuchMethodException");
            } catch (IllegalAccessException e) {
                LogFacade.logWarn("", "getUDID method invoke failed : Illegal AccessException");
            } catch (IllegalArgumentException e) {
                LogFacade.logWarn("", "getUDID method invoke failed : Illegal ArgumentException");
            } catch (InvocationTargetException e) {
                LogFacade.logWarn("", "getUDID method invoke failed : InvocationTargetException");
            }
            settings.udid = udid;
        }
        return (String) settings.udid;
    }

    public final int getFlags() {
        String str = this.packageName;
        String str2 = this.sdkName;
        int i = 0;
        SdkOptions options = SdkOptions.findOptions(str, str2);
        // For example, with high and low set and middle unset, the result is 4|0|1=5. Without an
        // options entry the result is 0. findOptions is called three times with the same
        // arguments.
        int i2 = (options == null || !options.highFlag) ? 0 : 4;
        SdkOptions options2 = SdkOptions.findOptions(str, str2);
        int i3 = i2 | ((options2 == null || !options2.middleFlag) ? 0 : 2);
        SdkOptions options3 = SdkOptions.findOptions(str, str2);
        if (options3 != null && options3.lowFlag) {
            i = 1;
        }
        return i | i3;
    }

    public ScopedKey() {
    }
}
