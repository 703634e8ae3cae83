/*
 * Keeps the device wallpaper in line with the wallpaper settings and a stored image file. It
 * subscribes to no settings. Instead, onStart adds it as an event listener and applies at once.
 * onEvent re-applies through refresh when a LanvaViaStateChangedEvent reaches the Finished state.
 */
package com.evvania.device

import com.fenvevel.wallpapers.WallpaperSink
import com.fenvevel.wallpapers.WallpapersRepoImpl
import com.fenvevel.wallpapers.WallpapersUpdaterImpl
import com.evvania.events.BaseKesEventRepository
import com.evvania.events.EventHandler
import com.evvania.kmsshared.settings.SubscribableSetting
import com.evvania.kmsshared.settings.WallpapersSectionSettings
import com.evvania.libadminkit.flow.AsyncState
import com.evvania.licensing.LicensedAction
import app.lanvavia.LanvaViaStateChangedEvent
import app.lanvavia.EventBus
import app.license.LicenseController
import app.license.LicenseManager

class WallpaperController(
    private val eventSource: EventBus,
    private val wallpaperSetter: WallpapersUpdaterImpl,
    private val wallpaperSource: WallpaperSink,
    licenseController: LicenseController,
    private val wallpaperSettings: WallpapersSectionSettings
) : RestrictionController(licenseController), EventHandler {

    override fun getSettingSubjects(): List<SubscribableSetting> = listOf()

    override fun onStart() {
        (eventSource as BaseKesEventRepository).addListener(this)
        apply()
    }

    override fun onStop() {
        (eventSource as BaseKesEventRepository).removeListener(this)
    }

    override fun onDeactivate() {}

    override fun apply() {
        // Nothing changes unless the license allows DeviceManagement. The casts need the license
        // controller to be a LicenseManager and the sink to be a WallpapersRepoImpl.
        if ((licenseController as LicenseManager).licenseInfo.isAllowed(LicensedAction.DeviceManagement)) {
            val wallpapersRepo = wallpaperSource as WallpapersRepoImpl
            // Order matters. No URL and no file clears the wallpaper, a stored file wins over a
            // URL, and a URL alone triggers a download. The first test reads the URL through the
            // repository's settings provider, while the third reads it through wallpaperSettings.
            // Example: a URL set with an empty file name takes the third branch.
            when {
                wallpapersRepo.settingsProvider.wallpaperSettings.imageUrl.isEmpty() &&
                        wallpapersRepo.getImageFileName().isEmpty() -> wallpaperSetter.clearWallpaper()
                wallpapersRepo.getImageFileName().isNotEmpty() -> wallpaperSetter.setWallpaperFromFile(
                    wallpapersRepo.getImageFileName(),
                    wallpaperSettings.isForLockScreenToo
                )
                wallpaperSettings.imageUrl.isNotEmpty() -> wallpaperSetter.updateWallpaperByUrl(
                    wallpaperSettings.imageUrl,
                    wallpaperSettings.isForLockScreenToo
                )
            }
        }
    }

    override fun onEvent(event: Any) {
        if (event is LanvaViaStateChangedEvent && event.state.asyncState === AsyncState.Finished) {
            refresh()
        }
    }

    override fun refresh() {
        // Events that arrive while the controller is inactive are dropped without applying.
        if (active.get()) apply()
    }
}
