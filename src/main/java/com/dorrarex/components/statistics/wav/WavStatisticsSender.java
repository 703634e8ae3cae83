package com.dorrarex.components.statistics.wav;

public abstract class WavStatisticsSender {
    public static native boolean send(String url, String libName, String libPath, byte[] libForStats, String classifierInfo,
                                   int isMalware, long timeStamp, long nativeHandle);
}
