/*
 * Routes a settings-changed signal to one of ten targets. Kinds 0 to 8 each cast target to a fixed
 * type and call its handler, and any other kind treats target as a RootPolicyWatcher. The same
 * kind chooses the function reference returned by getFunctionDelegate, and equals and hashCode
 * rely on that reference, so listeners with the same kind and target compare equal as subscribers.
 * A target of the wrong type passes construction and fails with ClassCastException only when
 * settingChanged or getFunctionDelegate first runs.
 */
package app.wifi2

import app.apkdownloader.impl.ApkDownloaderState
import app.apkdownloader.impl.ApkDownloaderImpl
import app.download.cache.DownloadInfoCache
import root.check.RootPolicyWatcher
import com.fenvevel.kiosk.launcher.KioskLauncherRepository
import com.fenvevel.kiosk.updating.KioskUpdatingEventRepository
import com.fenvevel.kiosk.updating.screen.KioskUpdatingEvent
import com.fenvevel.wallpapers.ImageUrlInspectionResult
import com.fenvevel.wallpapers.WallpapersRepoImpl
import com.fenvevel.webclips.WebClipsCreatorImpl
import com.evvania.device.RestrictionController
import com.evvania.endpoint.apkdownloader.AppDownloadInfo
import com.evvania.endpoint.appcontrol.AppControlPolicy
import com.evvania.kmsshared.settings.SettingsSubscriber
import com.evvania.scep.ScepPluginImpl
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.FunctionReferenceImpl

// Forwards a settings change to the handler selected by kind.
public class SettingsChangeListener(val target : Any, val kind : Int) : SettingsSubscriber, FunctionAdapter {

    override fun settingChanged() {
        when(kind) {
            0 -> {
                // Same rule as WifiSettingsMonitor.onComplete: sync now if the API interactor is
                // enabled, otherwise set pending so a later trigger can apply the change.
                val interactor = (target as WifiSettingsMonitor).wifiManagerInteractor
                if (interactor.apiInteractor.isEnabled()) {
                    interactor.syncNetworks()
                } else {
                    interactor.pending = true
                }
            }
            // The launcher repository refreshes its visible apps at the end of subscribe().
            1 -> (target as KioskLauncherRepository).subscribe()
            // The updating repository re-checks launch readiness through its own subscription.
            2 -> (target as KioskUpdatingEventRepository).subscribe()
            3 -> {
                val wallpaperPrefs = (target as WallpapersRepoImpl).wallpaperPrefs
                // A new URL resets the stored result to NORMAL and drops the file of the old one.
                // apply() updates memory at once and writes to disk asynchronously.
                wallpaperPrefs.prefs.edit().putInt("image_url_inspection_result", ImageUrlInspectionResult.NORMAL.value)
                    .remove("wallpaper_file_name").apply()
            }
            4 -> (target as WebClipsCreatorImpl).scheduleDynamicShortcuts()
            5 -> (target as RestrictionController).refresh()
            6 -> (target as AppControlPolicy).updateAppLists()
            7 -> (target as ScepPluginImpl).enrollScepProfilesWithMissingCertificatesIfPossible()
            // Kind 8 acts on a change of the downloader flag, comparing the fresh setting with the
            // value remembered in state from the previous call.
            8 -> {
                val state = target as ApkDownloaderState
                val kesDownloaderEnabled = state.settingsProvider.kesDownloaderSettings.isKesDownloaderEnabled
                // When the downloader gets switched off, drop the downloads that carry a custom id
                if (!kesDownloaderEnabled && state.kesDownloaderEnabled) {
                    // The cached infos are copied into a new list before filtering, so cancelling
                    // does not iterate over the map's live values.
                    val downloads = (state.appDownloadInfoStorageRepository.get() as DownloadInfoCache).infoByLink.values.toList() as Collection<AppDownloadInfo>
                    // A customId of -1 is skipped, so only downloads carrying a real id are
                    // cancelled; for example, with stored ids 5, -1 and 9, cancel runs for 5 and
                    // 9.
                    downloads.filter { it.customId != -1L }.forEach { info ->
                        (state.apkDownloader.get() as ApkDownloaderImpl).cancel(info.customId)
                    }
                }
                // The flag is stored after the check, so a switch from true to false cancels once,
                // and repeated false notifications cancel nothing.
                state.kesDownloaderEnabled = kesDownloaderEnabled
            }
            else -> (target as RootPolicyWatcher).updateState()
        }
    }

    /**
     * Each kind's reference binds target as its receiver, so delegate equality distinguishes both
     * the kind and the target object.
     */
    override fun getFunctionDelegate(): Function<*> {
        when(kind) {
            0 -> return FunctionReferenceImpl(0, target as WifiSettingsMonitor, WifiSettingsMonitor::class.java, "onWifiSettingsChanged", "onWifiSettingsChanged()V", 0)
            1 -> return FunctionReferenceImpl(0, target as KioskLauncherRepository, KioskLauncherRepository::class.java, "onLauncherAppsChanged", "onLauncherAppsChanged()V", 0)
            2 -> return FunctionReferenceImpl(0, target as KioskUpdatingEventRepository, KioskUpdatingEventRepository::class.java, "onKioskSettingsChanged", "onKioskSettingsChanged()V", 0)
            3 -> return FunctionReferenceImpl(0, target as WallpapersRepoImpl, WallpapersRepoImpl::class.java, "imageUrlChanged", "imageUrlChanged()V", 0)
            4 -> return FunctionReferenceImpl(0, target as WebClipsCreatorImpl, WebClipsCreatorImpl::class.java, "createWebClips", "createWebClips()V", 0)
            5 -> return FunctionReferenceImpl(0, target as RestrictionController, RestrictionController::class.java, "updateAvailability", "updateAvailability()V", 0)
            6 -> return FunctionReferenceImpl(0, target as AppControlPolicy, AppControlPolicy::class.java, "restoreAppList", "restoreAppList()V", 0)
            7 -> return FunctionReferenceImpl(0, target as ScepPluginImpl, ScepPluginImpl::class.java, "enrollScepProfilesWithMissingCertificatesIfPossible", "enrollScepProfilesWithMissingCertificatesIfPossible()V", 0)
            8 -> return FunctionReferenceImpl(0, target as ApkDownloaderState, ApkDownloaderState::class.java, "onKesDownloaderEnabledChanged", "onKesDownloaderEnabledChanged()V", 0)
            else -> return FunctionReferenceImpl(0, target as RootPolicyWatcher, RootPolicyWatcher::class.java, "updateState", "updateState()V", 0)
        }
    }

    /**
     * Equality holds for any SettingsSubscriber that is also a FunctionAdapter with an equal
     * delegate, and hashCode uses the same delegate, so equal listeners hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (other is SettingsSubscriber && other is FunctionAdapter) {
            return getFunctionDelegate().equals((other as FunctionAdapter).getFunctionDelegate())
        }
        return false
    }

    override fun hashCode(): Int {
        return this.getFunctionDelegate().hashCode()
    }

}
