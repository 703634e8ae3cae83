/*
 * Declares two native calls that report URL statistics: one with library details, classifier info
 * and a malware flag, and one for a malware URL together with an IP.
 */
package com.dorrarex.components.statistics.wav;

public abstract class WavStatisticsSender {
    public static native boolean send(String url, String libName, String libPath, byte[] libForStats, String classifierInfo,
                                   int isMalware, long timeStamp, long nativeHandle);

    public static native boolean sendStatForMalwareURL(String osVersion, String url, byte[] ip, String appFileName,
                                                      int nativeHandle);
}
