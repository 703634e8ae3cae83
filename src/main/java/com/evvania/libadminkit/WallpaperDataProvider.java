/*
 * Declares an interface with one method that supplies a WallpaperData instance.
 */
package com.evvania.libadminkit;

import com.evvania.libadminkit.settings.wallpapers.WallpaperData;

public interface WallpaperDataProvider {
    WallpaperData getWallpaperData();
}
