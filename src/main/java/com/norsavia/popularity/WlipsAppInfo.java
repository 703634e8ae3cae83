package com.norsavia.popularity;

import java.util.Arrays;

/**
 * One 32-byte record: the APK MD5 in the first 16 bytes and the dex MD5 in the last 16.
 */
public class WlipsAppInfo {

    public static final int WLIPS_DATA_SIZE = 32;
    public static final int MD5_SIZE = WLIPS_DATA_SIZE / 2;

    public WlipsAppInfo(byte[] data) {
        if (data.length != WLIPS_DATA_SIZE) {
            throw new RuntimeException("Invalid array size");
        }
        mApkMd5 = Arrays.copyOfRange(data, 0, MD5_SIZE);
        mDexMd5 = Arrays.copyOfRange(data, MD5_SIZE, WLIPS_DATA_SIZE);
    }

    /**
     * Keeps the given arrays without copying, and the getters return them, so later changes show
     * through.
     */
    public WlipsAppInfo(byte[] apkMd5, byte[] dexMd5) {
        if (apkMd5.length != MD5_SIZE || dexMd5.length != MD5_SIZE) {
            throw new RuntimeException("Invalid array size");
        }
        mApkMd5 = apkMd5;
        mDexMd5 = dexMd5;
    }

    public byte[] getApkMd5() {
        return mApkMd5;
    }

    public byte[] getDexMd5() {
        return mDexMd5;
    }

    private final byte[] mApkMd5;
    private final byte[] mDexMd5;
}
