package upgrade;

import android.content.Context;
import android.content.Intent;

import app.core3.ApplicationComponent;
import app.version.CurrentAppVersion;
import appcontext.ContextHolder;

import com.evvania.KisMainIntents;
import com.evvania.endpoint.androidforwork.DownloadEventHandler;
import com.evvania.endpoint.apkdownloader.AppDownloadInfo;
import com.evvania.endpoint.apkdownloader.DownloadApkRepositoryImpl;
import com.evvania.endpoint.apkdownloader.DownloadEventImpl;
import com.evvania.endpoint.upgrade.UpgradeDialogActivity;
import com.evvania.kmsshared.settings.SettingsProvider;
import com.evvania.libadminkit.Settings;

import java.util.HashMap;
import java.util.Map;

/**
 * Downloads the upgrade package that the administration server offers: a version above this
 * application's, from a link not used before. The download's events go to
 * {@link DownloadEventHandler}, which keeps the package for the upgrade issue and installs it, or
 * asks the user to install it where the application cannot.
 */
public final class UpgradeDownloader {
    /** The running downloads by link; a link is downloaded once at a time. */
    private static final Map<Object, DownloadEventHandler> RUNNING = new HashMap<>();

    private UpgradeDownloader() {
    }

    public static void download(Context context, Settings.UpgradeSettings upgrade) {
        ApplicationComponent component = KisMainIntents.appComponent;
        SettingsProvider settings = component.settingsProviderProvider.get();
        String link = upgrade.packageDownloadLink;
        if (link.isEmpty() || !CurrentAppVersion.isUpgradeVersion(upgrade.packageVersionString)
                || link.equals(settings.getUpgradeSettings().getLastUsedDownloadLink())) {
            return;
        }
        DownloadEventImpl events = component.downloadEventsProvider.get();
        DownloadApkRepositoryImpl repository = (DownloadApkRepositoryImpl) component.downloadApkRepositoryProvider.get();
        UpgradeDownloadState state;
        synchronized (RUNNING) {
            if (RUNNING.containsKey(link)) {
                return;
            }
            state = new UpgradeDownloadState(context, new ContextHolder(context), settings,
                    component.deviceInfoProvider.get(), repository,
                    () -> context.startActivity(new Intent(context, UpgradeDialogActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)),
                    key -> {
                        synchronized (RUNNING) {
                            events.removeListener(RUNNING.remove(key));
                        }
                    },
                    link, upgrade.packageVersionString, link);
            DownloadEventHandler handler = new DownloadEventHandler(state, 2);
            RUNNING.put(link, handler);
            events.addListener(handler);
        }
        // a request that could not be queued sends no event that would release its link
        if (!repository.startDownload(new AppDownloadInfo(link, context.getPackageName()))) {
            state.downloadTracker.release(link);
        }
    }
}
