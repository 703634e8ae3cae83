package appdistribution;

import appinstall.AppInstaller;
import com.evvania.kmsshared.settings.SettingsProvider;
import com.fenvevel.filedownloader.FileDownloadManager;
import com.fenvevel.filedownloader.FileDownloaderCallback;

/**
 * Brings the applications that the administrator distributes onto the device: it downloads their
 * packages, installs them, keeps their state and tells the user.
 */
public final class AppDistributionManager {
    public final FileDownloaderCallback downloadCallback;
    public final FileDownloadManager downloader;
    public final SettingsProvider settingsProvider;
    public final AppInstaller installer;
    public final AppDistributionStorage storage;
    public final AppDistributionNotifier notifier;

    public AppDistributionManager(FileDownloaderCallback downloadCallback, FileDownloadManager downloader,
            SettingsProvider settingsProvider, AppInstaller installer, AppDistributionStorage storage,
            AppDistributionNotifier notifier) {
        this.downloadCallback = downloadCallback;
        this.downloader = downloader;
        this.settingsProvider = settingsProvider;
        this.installer = installer;
        this.storage = storage;
        this.notifier = notifier;
    }
}
