/*
 * Finishes a pending app upgrade once the app runs again, using the upgrade section of Settings.
 * If the recorded target version equals the version string hard-coded here, it reports success,
 * deletes the downloaded APK and cancels its download. It then clears the stored path and id.
 * Otherwise it reports a different event. In both cases the ongoing flag is cleared through one
 * editor commit.
 */
package app.antivirus2;

import com.evvania.endpoint.apkdownloader.ApkDownloadCallback;
import com.evvania.endpoint.apkdownloader.DownloadApkRepositoryImpl;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.kmsshared.settings.UpgradeSettingsSection;

import java.io.File;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Set;

import com.evvania.kmsshared.reports.Reports;
import app.log.AppLog;
import app.logging.Logger2;

public final class UpgradeCompleter {
    public final ApkDownloadCallback apkDownloader;
    public final Settings settings;

    public UpgradeCompleter(Settings settings, ApkDownloadCallback apkDownloadCallback) {
        this.settings = settings;
        this.apkDownloader = apkDownloadCallback;
    }

    public final void completeUpgrade() {
        Settings settings = this.settings;
        // When no installation is marked ongoing, nothing is reported and settings are left
        // untouched, so repeated calls are harmless.
        if (!settings.getUpgradeSettings().isInstallationOngoing()) {
            return;
        }
        UpgradeSettingsSection upgradeSettings = settings.getUpgradeSettings();
        UpgradeSettingsSection.Editor editorEdit = upgradeSettings.edit();
        if ("10.54.1.38".equals(upgradeSettings.getNewVersion())) {
            // Report 88 carries the original and new version strings. It is sent only when the new
            // version matches.
            Reports.add(88, new Serializable[]{upgradeSettings.getOriginalVersion(), upgradeSettings.getNewVersion()});
            File file = new File(upgradeSettings.getApkPath());
            // A failed delete only logs a warning, and the cleanup below still runs.
            if (file.exists() && !file.delete()) {
                String tag = Logger2.makeTag("e");
                Iterator it = ((Set) Logger2.getInstance().listeners).iterator();
                while (it.hasNext()) {
                    ((AppLog) it.next()).warn(tag, "Failed to delete apk file after upgrade", null);
                }
            }
            long apkDownloadId = upgradeSettings.getApkDownloadId();
            ((DownloadApkRepositoryImpl) this.apkDownloader).getApkDownloader().cancel(apkDownloadId);
            // An empty path and a download id of -1 mark that no upgrade APK is tracked.
            editorEdit.setApkPath("").setApkDownloadId(-1L);
        } else {
            Reports.add(90, new Serializable[]{upgradeSettings.getOriginalVersion(), upgradeSettings.getNewVersion()});
        }
        // Every edit made above goes through this one editor, so the cleared path and id are
        // committed together with the cleared ongoing flag.
        editorEdit.setInstallationOngoing(false).commit();
    }
}
