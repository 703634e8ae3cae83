/*
 * Gets an app's APK onto the device by choosing between a queued download, an external store app
 * and an install. downloadApk is the entry point: an empty link is reported as an error, a
 * work-profile request is forwarded to the profile as a DownloadAndInstall command, and otherwise
 * an APK already on disk is installed if it is newer than the installed app, or else startDownload
 * is called. startDownload queues direct links with apkDownloader and sends store-page links to an
 * external app. installApk installs silently through apkInstaller's coroutine when the app is
 * device owner on API 23 or later, and otherwise opens the system installer screen.
 */
package com.evvania.endpoint.apkdownloader

import app.devicepolicy.DevicePolicyWrapper
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.widget.Toast
import app.log.AppLog
import com.dorrarex.view.R
import com.evvania.endpoint.androidforwork.ActivityStarter
import com.evvania.endpoint.androidforwork.AndroidForWorkManager
import com.evvania.endpoint.androidforwork.ProfileSyncCommand
import com.evvania.endpoint.androidforwork.ProfileSyncCommandType
import com.evvania.endpoint.androidforwork.ProfileSyncMarker
import com.evvania.endpoint.appcontrol.DeviceOwnerAppInstaller
import com.evvania.kmsshared.DeviceAdminChecker
import com.evvania.kmsshared.settings.Settings
import com.evvania.kmsshared.settings.SettingsProvider
import app.camerablock.CompatUtils
import app.packages.AppEvent as InstalledPackagesEvent
import appcomponent.AppComponentHolder
import appcontrol.AppChecker
import com.evvania.endpoint.appfiltering.category.PersonalAppChecker
import app.packages.InstalledPackagesEventRepository
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import lazyinject.LazyDependency
import app.log.AppLog as Logger
import app.log.LogSink
import browser.BrowserSettings
import app.silentmode.SilentModeInteractor
import java.io.File

class DownloadApkRepositoryImpl(
    val context: Context,
    settings: Settings,
    val apkDownloader: ApkDownloaderInterface,
    val apkInstaller: ApkInstallerImpl,
    workProfileConnector: AndroidForWorkManager,
    val silentModeInteractor: SilentModeInteractor,
    val activityStartHelper: LazyDependency,
    logger: Logger,
    val apkDownloaderEventEmitter: DownloadEventImpl,
    installedPackagesEventRepository: InstalledPackagesEventRepository,
    ioDispatcher: CoroutineDispatcher
    ) : ApkDownloadCallback {

    /**
     * Three constructor parameters are kept under narrower types; workProfileConnector is cast
     * back to AndroidForWorkManager before a command is sent.
     */
    val settings: SettingsProvider = settings
    val workProfileConnector: ProfileSyncMarker = workProfileConnector
    val logger: AppLog = logger

    init {
        // Package-event observation starts as soon as the object is built, in its own scope on
        // ioDispatcher.
        CoroutineScope(ioDispatcher.plus(SupervisorJob())).launch {
            observeInstalledPackages(installedPackagesEventRepository)
        }
    }

    /**
     * Tells whether the app of an app-control entry is installed here as the entry requires.
     */
    internal val missingAppsDetector: AppChecker by lazy {
        // Created on first access, so the component lookup is deferred until then.
        PersonalAppChecker(context, AppComponentHolder.component().featureFlagChecker())
    }

    /**
     * Any app that handles ACTION_VIEW for the link may open it; if none can be started, a warning
     * is logged and nothing else happens.
     */
    fun launchExternalDownloader(link: String) {
        // FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from a
        // non-activity context.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        (activityStartHelper.get() as ActivityStarter).startActivityGuarded(
            intent
        ) {
            logWarning("Unable to open external downloader for $link")
        }
    }

    fun downloadApk(downloadUri: String, packageName: String, androidForWork: Boolean) {
        // With an empty link no download is attempted: an error event with code -1 and reason
        // "EMPTY_URL" is posted, the user is notified, and the event is reported.
        if (downloadUri.isEmpty()) {
            apkDownloaderEventEmitter.postEvent(ErrorDownloadInfo(-1, packageName, downloadUri, "EMPTY_URL"))
            CompatUtils.showSilentNotification(
                context,
                silentModeInteractor,
                R.string.problem_with_link_to_app,
                Toast.LENGTH_LONG
            )
            BrowserSettings.reportEvent(114, downloadUri)
        } else {
            if(androidForWork){
                // If no work profile has been created, nothing is sent and no event is posted.
                if(settings.androidForWorkSettings.isProfileCreated){
                    (workProfileConnector as AndroidForWorkManager).commandQueue.send(
                        ProfileSyncCommand(ProfileSyncCommandType.DownloadAndInstall, false),
                        AppDownloadInfo(downloadUri, packageName)
                    )
                }
            }
            else {
                // Reuses an APK already on disk when it is newer. For example, a cached
                // versionCode of 120 against an installed 110 installs the cached file, while an
                // installed 120 falls through to a fresh download.
                var file = apkDownloader.getApkFile(packageName)
                if (file != null && file.exists()) {
                    val absolutePath: String = file.absolutePath

                    var installApk: Boolean
                    try {
                        // getPackageArchiveInfo yields null for an unreadable archive, which the
                        // elvis operator turns into -1 to mark it malformed.
                        val packageUpdateForAndroid: Int = context.packageManager
                            .getPackageArchiveInfo(absolutePath, 0)?.versionCode ?: -1
                        if (packageUpdateForAndroid == -1) {
                            logWarning("Got malformed apk for $packageName")
                            installApk = false
                        } else {
                            val packageUpdateForAndroid2: Int =
                                context.packageManager.getPackageInfo(packageName, 0).versionCode
                            installApk = packageUpdateForAndroid > packageUpdateForAndroid2
                        }
                    } catch (unused: PackageManager.NameNotFoundException) {
                        // The package is not installed yet, so any readable cached APK is
                        // installed.
                        installApk = true
                    }
                    if (installApk) {
                        installApk(file, apkDownloader.getDownloadInfo(packageName))
                        // Returning here keeps a second download from being queued for a file that
                        // is being installed.
                        return
                    }
                }
                // Reached when no file exists, the archive is malformed, or it is not newer than
                // the installed version.
                startDownload(AppDownloadInfo(downloadUri, packageName, true, true))
            }
        }
    }

    /** Whether the link's download was queued. */
    fun startDownload(info: AppDownloadInfo): Boolean {
        val link = info.link
        // The three anchored patterns match app pages in the Google Play, AppGallery and RuStore
        // stores over http or https. Any other link is treated as a direct download, and whether
        // it was queued is returned. A store link never queues and always returns false; it opens
        // an external app only when isExternalDownloaderEnabled is set.
        if (!("^(http(s)?://play\\.google\\.com/store/apps/details\\?id=).+".toRegex().containsMatchIn(
                link)) &&
            !("^(http(s)?://appgallery\\.huawei\\.com/(#/)?app/).+".toRegex().containsMatchIn(
                link)) &&
            !("^(http(s)?://(www\\.)?rustore\\.ru/catalog/app/).+".toRegex().containsMatchIn(link))) {
            return apkDownloader.addDownloadInfo(info)
        } else if (info.isExternalDownloaderEnabled) {
            launchExternalDownloader(info.link)
        }
        return false
    }

    fun installApk(apk: File, info: AppDownloadInfo?) {
        when {
            // Only a device owner on API 23 or later installs without the user. Completion or
            // cancellation of the launched job goes to InstallCancellationHandler.
            DeviceAdminChecker.isDeviceOwner((apkInstaller.adminRepository.get() as DevicePolicyWrapper).context) &&
                apkInstaller.deviceInfoProvider.isSdkAtLeast(23) -> {
                apkInstaller.coroutineScope.launch {
                    apkInstaller.runInstallation(apk, info)
                }.invokeOnCompletion(InstallCancellationHandler(apkInstaller))
            }
            else -> {
                // On API 24 or later, the downloader's status text for info.selfId is used as a
                // content URI for INSTALL_PACKAGE with a read grant. When it is null, or info is
                // null, the file URI below is used instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && info != null) {
                    apkInstaller.apkDownloader.getStatusText(info.selfId)?.let {
                        val parse: Uri = Uri.parse(it)
                        Intent("android.intent.action.INSTALL_PACKAGE", parse).apply {
                            // FLAG_GRANT_READ_URI_PERMISSION lets the installer read the URI.
                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            val uri: String = parse.toString()
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            (apkInstaller.activityStartHelper.get() as ActivityStarter).startActivityGuarded(this) {
                                logWarning("Unable to start installation for $uri")
                            }
                        }
                        return
                    }
                }
                val intent: Intent = Intent(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                val uri: String = apk.toString()
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                (apkInstaller.activityStartHelper.get() as ActivityStarter).startActivityGuarded(intent) {
                    logWarning("Unable to start installation for $uri")
                }
            }
        }
    }

    // Writes the message as a warning to every registered log sink
    private fun logWarning(message: String) {
        val tag = Logger.tag(javaClass.simpleName)
        // Each sink receives the warning with a null throwable, under a tag built from the runtime
        // class name.
        for (sink in Logger.getInstance().sinks as Set<*>) {
            (sink as LogSink).warn(tag, message, null)
        }
    }

}
