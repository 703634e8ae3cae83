package com.norsavia.shared;

/**
 * Knows where the SDK's native libraries and binaries were put when they are not in the
 * package's own library folder (for example when they were copied out of the APK).
 */
public final class NativeLibrariesManagerFactory {
    private static final NativeLibrariesManagerFactory INSTANCE = new NativeLibrariesManagerFactory();

    private volatile String mPathToNativeLibraries = "";

    private NativeLibrariesManagerFactory() {
    }

    public static NativeLibrariesManagerFactory getInstance() {
        return INSTANCE;
    }

    /** The folder of the native libraries; empty when they are in the package's library folder. */
    public String getPathToNativeLibraries() {
        return mPathToNativeLibraries;
    }

    public void setPathToNativeLibraries(String path) {
        mPathToNativeLibraries = path != null ? path : "";
    }
}
