package upgrade;

import android.content.Context;

import app.device.DeviceInfo;
import appcontext.ContextHolder;
import com.evvania.endpoint.apkdownloader.ApkDownloadCallback;
import com.evvania.kmsshared.settings.SettingsProvider;

/**
 * One download of the upgrade package: the link it comes from, the tag its reports carry, and the
 * services that record and install the downloaded file. The tracker entry under downloadKey is
 * held while the download runs and released once it has finished, whatever the outcome.
 */
public final class UpgradeDownloadState {

    /** Holds running downloads by key. */
    public interface DownloadTracker {
        void release(Object key);
    }

    /** Told when an upgrade package is stored and waits to be installed from the work profile. */
    public interface UpgradeReadyListener {
        void notifyUpgradeReady();
    }

    public final Context context;
    public final ContextHolder contextHolder;
    public final SettingsProvider settings;
    public final DeviceInfo deviceIdProvider;
    public final ApkDownloadCallback callback;
    public final UpgradeReadyListener workProfileState;
    public final DownloadTracker downloadTracker;
    public final Object downloadKey;
    public final String upgradeTag;
    public final String downloadLink;

    public UpgradeDownloadState(Context context, ContextHolder contextHolder, SettingsProvider settings,
            DeviceInfo deviceIdProvider, ApkDownloadCallback callback, UpgradeReadyListener workProfileState,
            DownloadTracker downloadTracker, Object downloadKey, String upgradeTag, String downloadLink) {
        this.context = context;
        this.contextHolder = contextHolder;
        this.settings = settings;
        this.deviceIdProvider = deviceIdProvider;
        this.callback = callback;
        this.workProfileState = workProfileState;
        this.downloadTracker = downloadTracker;
        this.downloadKey = downloadKey;
        this.upgradeTag = upgradeTag;
        this.downloadLink = downloadLink;
    }
}
