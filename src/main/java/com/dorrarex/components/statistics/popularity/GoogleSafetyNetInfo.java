package com.dorrarex.components.statistics.popularity;

/**
 * What Google's app verification says about a package: whether it is on for the device, the
 * category it puts the package in and the SHA-256 of the APK it looked at.
 */
public final class GoogleSafetyNetInfo {

    /** Google's harmful-app categories; sent by {@link #getOrdinal()}. */
    public enum Category {
        Unknown,
        NotHarmful,
        PotentiallyHarmful;

        public int getOrdinal() {
            return ordinal();
        }
    }

    public final boolean isSafetyNetEnabledOnDevice;
    public final Category category;
    public final byte[] apkSha256;

    public GoogleSafetyNetInfo(boolean isSafetyNetEnabledOnDevice, Category category, byte[] apkSha256) {
        this.isSafetyNetEnabledOnDevice = isSafetyNetEnabledOnDevice;
        this.category = category != null ? category : Category.Unknown;
        this.apkSha256 = apkSha256;
    }
}
