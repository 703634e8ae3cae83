/*
 * Routes apk downloader events to one of three owners, chosen at construction by kind: the Android
 * for Work session, the apps fragment or the upgrade download state. For the session it sends
 * started or ended reports through its command sender. For the fragment it queues an apps refresh.
 * For the upgrade state it follows only that state's own download link and stores the download id
 * when a download is requested. When that download completes, it checks the archive, records the
 * outcome in the upgrade settings, and then either installs the file directly or hands off to the
 * work profile state.
 */
package com.evvania.endpoint.androidforwork;

import android.content.pm.PackageInfo;

import app.apps.AppsRefreshTask;
import browser.BrowserSettings;
import com.evvania.endpoint.DeviceIdProvider;
import com.evvania.endpoint.apkdownloader.AbstractDownloadTask;
import com.evvania.endpoint.apkdownloader.ApkDownloadEvent;
import com.evvania.endpoint.apkdownloader.ApkDownloaderEvent;
import com.evvania.endpoint.apkdownloader.AppDownloadInfo;
import com.evvania.endpoint.apkdownloader.DownloadApkRepositoryImpl;
import com.evvania.endpoint.apkdownloader.DownloadRequestedEvent;
import com.evvania.endpoint.apkdownloader.ErrorDownloadInfo;
import com.evvania.endpoint.apkdownloader.FileDownloadInfo;
import com.evvania.endpoint.compliance.appcontrol.BaseAppsFragment;
import com.evvania.kmsshared.DeviceAdminChecker;
import app.version.CurrentAppVersion;
import app.logging.Logger2;
import app.log.LogSink;
import text.StringConcat;
import upgrade.UpgradeDownloadState;

import java.io.File;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Set;

public final class DownloadEventHandler implements ApkDownloadEvent {
    /**
     * A kind of 0 selects the session, 1 selects the apps fragment, and any other value selects
     * the upgrade state; target must be an instance of the matching type or the cast in onEvent
     * throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public DownloadEventHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onEvent(Object eventObject) {
        int kind = this.kind;
        // The cast throws ClassCastException for any object that is not an ApkDownloaderEvent.
        ApkDownloaderEvent event = (ApkDownloaderEvent) eventObject;
        // kind selects which owner receives the download event
        switch (kind) {
            case 0:
                AndroidForWorkSession kioskUpdatingStateHolder = (AndroidForWorkSession) this.target;
                // getClass() makes a null target fail here with NullPointerException before any of
                // its fields is read.
                kioskUpdatingStateHolder.getClass();
                boolean isStarted = event instanceof DownloadRequestedEvent;
                BrowserSettings browserSettings = kioskUpdatingStateHolder.commandSender;
                // A requested event reports a start and a completed task reports an end, both
                // carrying the event's link; any other event type is ignored.
                if (isStarted) {
                    browserSettings.send(new ProfileSyncCommand(ProfileSyncCommandType.ReportDownloadStarted, false), event.downloadLink);
                    return;
                } else {
                    if (event instanceof AbstractDownloadTask) {
                        browserSettings.send(new ProfileSyncCommand(ProfileSyncCommandType.ReportDownloadEnded, false), event.downloadLink);
                        return;
                    }
                    return;
                }
            case 1:
                BaseAppsFragment baseAppsFragment = (BaseAppsFragment) this.target;
                baseAppsFragment.getClass();
                if ((event instanceof DownloadRequestedEvent) || (event instanceof AbstractDownloadTask)) {
                    // Both requested and completed events queue one refresh on the fragment's
                    // primary executor instead of running it inside this callback.
                    baseAppsFragment.settingsStore.primaryExecutor.execute(new AppsRefreshTask(baseAppsFragment, 0));
                    return;
                }
                return;
            default:
                UpgradeDownloadState upgradeDownloadState = (UpgradeDownloadState) this.target;
                upgradeDownloadState.getClass();
                // Events for any other link are ignored entirely; a null event link makes equals
                // throw NullPointerException.
                if (event.downloadLink.equals(upgradeDownloadState.downloadLink)) {
                    if (event instanceof AbstractDownloadTask) {
                        AbstractDownloadTask abstractDownloadTask = (AbstractDownloadTask) event;
                        // The download key is released as soon as the task completes and before
                        // its outcome is checked, so success, error and any other completion type
                        // all release it.
                        upgradeDownloadState.downloadTracker.release(upgradeDownloadState.downloadKey);
                        if (!(abstractDownloadTask instanceof FileDownloadInfo)) {
                            if (abstractDownloadTask instanceof ErrorDownloadInfo) {
                                ErrorDownloadInfo errorDownloadInfo = (ErrorDownloadInfo) abstractDownloadTask;
                                // A failed download reports event 89 with the version string,
                                // upgrade tag and link, then logs the reason to every registered
                                // sink under tag c; the upgrade settings are left unchanged.
                                BrowserSettings.reportEvent(89, new Serializable[]{"10.54.1.38", upgradeDownloadState.upgradeTag, upgradeDownloadState.downloadLink});
                                String message = StringConcat.builderOf("Unable to download upgrade apk from ", upgradeDownloadState.downloadLink, ": ").append(errorDownloadInfo.reason)
                                        .toString();
                                String tag = Logger2.tag("c");
                                Iterator iterator = ((Set) Logger2.getInstance().sinks).iterator();
                                while (iterator.hasNext()) {
                                    ((LogSink) iterator.next()).log(tag, message, null);
                                }
                                return;
                            }
                            // A completed task that is neither a file result nor an error needs
                            // nothing beyond the release above.
                            return;
                        }
                        FileDownloadInfo fileDownloadInfo = (FileDownloadInfo) abstractDownloadTask;
                        File file = fileDownloadInfo.apkFile;
                        // A file result whose apk file is null stops here, after the release.
                        if (file != null) {
                            // getPackageArchiveInfo returns null when the file cannot be parsed as
                            // a package archive; flags 0 asks for no extra details.
                            PackageInfo packageArchiveInfo = upgradeDownloadState.context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
                            if (packageArchiveInfo == null) {
                                BrowserSettings.reportEvent(89, new Serializable[]{"10.54.1.38", upgradeDownloadState.upgradeTag, upgradeDownloadState.downloadLink});
                                // Only the link is recorded as last used; the apk path, download
                                // id and version are not stored for an archive that cannot be
                                // read.
                                upgradeDownloadState.settings.getUpgradeSettings().edit().setLastUsedDownloadLink(upgradeDownloadState.downloadLink).commit();
                                return;
                            }
                            // The archive is accepted only if it is this application's package and
                            // CurrentAppVersion.isUpgradeVersion accepts versionName. Either failure is handled
                            // like an unparsable archive.
                            if (!upgradeDownloadState.context.getPackageName().equals(packageArchiveInfo.packageName) || !CurrentAppVersion.isUpgradeVersion(packageArchiveInfo.versionName)) {
                                BrowserSettings.reportEvent(89, new Serializable[]{"10.54.1.38", upgradeDownloadState.upgradeTag, upgradeDownloadState.downloadLink});
                                upgradeDownloadState.settings.getUpgradeSettings().edit().setLastUsedDownloadLink(upgradeDownloadState.downloadLink).commit();
                                return;
                            }
                            // A valid archive records the link, download id, absolute path and
                            // versionName in one commit before either install route is taken.
                            upgradeDownloadState.settings.getUpgradeSettings().edit().setLastUsedDownloadLink(upgradeDownloadState.downloadLink)
                                    .setApkDownloadId(fileDownloadInfo.downloadId).setApkPath(file.getAbsolutePath())
                                    .setNewVersion(packageArchiveInfo.versionName).commit();
                            // Without an active device admin, or when isSdkAtLeast(23) returns
                            // false, installation is left to the work profile state; otherwise the
                            // app installs the file itself.
                            if (!DeviceAdminChecker.isAdminActive(upgradeDownloadState.contextHolder.context) || !((DeviceIdProvider) upgradeDownloadState.deviceIdProvider).isSdkAtLeast(23)) {
                                upgradeDownloadState.workProfileState.notifyUpgradeReady();
                                return;
                            }
                            // The ongoing flag and the current version string are committed before
                            // installApk is called, so both are already stored when the install
                            // begins.
                            upgradeDownloadState.settings.getUpgradeSettings().edit().setInstallationOngoing(true)
                                    .setOriginalVersion("10.54.1.38").commit();
                            ((DownloadApkRepositoryImpl) upgradeDownloadState.callback).installApk(file, new AppDownloadInfo(fileDownloadInfo.downloadLink, fileDownloadInfo.packageName, true, false, fileDownloadInfo.downloadId));
                            return;
                        }
                        return;
                    }
                    if (event instanceof DownloadRequestedEvent) {
                        // A requested event for this link only stores its download id.
                        upgradeDownloadState.settings.getUpgradeSettings().edit().setApkDownloadId(((DownloadRequestedEvent) event).downloadId).commit();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
