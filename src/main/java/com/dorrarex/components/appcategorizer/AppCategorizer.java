/*
 * Looks up, by package name, an app category and an application info record through native calls,
 * caching each answer in a static map keyed by package name. A name that StringUtils.isEmpty
 * rejects returns null and reaches neither a cache nor native code. The category cache keeps
 * whatever KlAppCategory.getCategory returns, null included, while the info cache keeps only
 * non-null results, so a null info is asked for again on the next call. Both caches are plain
 * HashMaps with no locking.
 */
package com.dorrarex.components.appcategorizer;

import com.dorrarex.components.utils.StringUtils;
import com.evvania.ksn.locator.ServiceLocator;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class AppCategorizer {

    private static final Map<String, KlAppCategory> CACHE = new HashMap<>();
    private static final Map<String, KlApplicationInfo> APP_INFO_CACHE = new HashMap<>();

    /**
     * Throwing here keeps the class from being instantiated, even by reflection.
     */
    private AppCategorizer() {
        throw new AssertionError();
    }


    public static KlAppCategory getCategory(String packageName) throws IOException {
        KlAppCategory category = null;
        if (!StringUtils.isEmpty(packageName)) {
            // containsKey is used instead of a null check on get, so a cached null category still
            // counts as a hit.
            if (CACHE.containsKey(packageName)) {
                category = CACHE.get(packageName);
            } else {
                int nativePointer = ServiceLocator.getInstance().getNativePointer();
                String categoryCode = getCategoryCodeForPackageName(packageName, nativePointer);
                category = KlAppCategory.getCategory(categoryCode);
                // An IOException from the native call skips this put, so nothing is cached for a
                // failed lookup.
                CACHE.put(packageName, category);
            }
        }
        return category;
    }

    private static native String getCategoryCodeForPackageName(String packageName,
                                                              int nativePointer) throws IOException;


    public static KlApplicationInfo getKlApplicationInfo(String packageName) throws IOException {
        KlApplicationInfo appInfo = null;
        if (!StringUtils.isEmpty(packageName)) {
            if (APP_INFO_CACHE.containsKey(packageName)) {
                appInfo = APP_INFO_CACHE.get(packageName);
            } else {
                int nativePointer = ServiceLocator.getInstance().getNativePointer();
                appInfo = getKlApplicationInfoForPackageName(packageName, nativePointer);
                // Only non-null results are cached, so a package with no info costs a native call
                // each time.
                if (appInfo != null) {
                    APP_INFO_CACHE.put(packageName, appInfo);
                }
            }
        }
        return appInfo;
    }

    private static native KlApplicationInfo getKlApplicationInfoForPackageName(String packageName,
                                                                               int nativePointer) throws IOException;
}
