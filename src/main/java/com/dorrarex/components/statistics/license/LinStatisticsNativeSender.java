/*
 * Declares a single native method that passes a native handle, a package name, a product key and
 * two int codes to native code for license statistics, with a boolean result.
 */
package com.dorrarex.components.statistics.license;

import com.dorrarex.components.utils.annotations.NotObfuscated;

@NotObfuscated
public class LinStatisticsNativeSender {
    public native boolean sendStatistics(long nativeHandle, String packageName, int licensyapproov,
            String productKey, int giveUpReason);
}
