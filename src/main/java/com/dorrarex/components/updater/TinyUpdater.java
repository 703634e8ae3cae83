/*
 * Thin Java front for native update-filtering code. The constructor passes the supplier's
 * component ids, application id, language, architecture, OS and target to native init and keeps
 * the returned int handle. check and checkComponent hand that handle to the native side, and
 * finalize frees it when the object is collected. The two static methods need no handle and read
 * the updater config file directly.
 */
package com.dorrarex.components.updater;

final class TinyUpdater {
    /**
     * Opaque native handle from init; check and checkComponent both use it until finalize frees
     * it.
     */
    private final int mFilteringHandle;

    public TinyUpdater(final UpdaterDataSupplier dataSupplier) {
        // The language value fills init's platform slot.
        mFilteringHandle = init(
            dataSupplier.getComponentIds(),
            dataSupplier.getApplicationId(),
            dataSupplier.getLanguage(),
            dataSupplier.getArchitecture(),
            dataSupplier.getOs(),
            dataSupplier.getTarget()
        );
    }

    @Override
    protected void finalize() throws Throwable {
        free(mFilteringHandle);
        super.finalize();
    }

    public boolean check(final String componentIds, final String appId,
                         final String platform, final String architecture,
                         final String os, final String target) {
        return check(mFilteringHandle, componentIds, appId, platform, architecture, os, target);
    }

    public boolean checkComponent(final String componentId) {
        return checkComponent(mFilteringHandle, componentId);
    }

    private static native int init(final String componentIds, final String appId, final String platform,
                                   final String architecture, final String os, final String target);

    private static native boolean checkComponent(final int filteringHandle, final String componentId);

    private static native boolean check(final int filteringHandle, final String componentIds,
                                        final String appId, final String platform, final String architecture,
                                        final String os, final String target);

    private static native void free(final int filteringHandle);

    public static native boolean isConfigValid(final String configFile, final int serviceLocator);

    /**
     * Updater.getUrls calls this with the supplier's region as the locale.
     */
    public static native String[] getUrls(final String configFile, final String locale, final int serviceLocator);
}
