/*
 * Installs an APK file or removes a package through the platform PackageInstaller, and exposes
 * each as a suspend call that returns whether it worked. installApk checks that the archive exists
 * and is newer than the installed version, streams it into a session and commits it.
 * uninstallPackage hands its request straight to the installer. Both get an IntentSender from
 * setupIntentSender, which registers a broadcast receiver holding the coroutine's continuation, so
 * the outcome arrives later through that receiver. Failures that happen before the hand-off are
 * logged, added to the report queue and answered with false, and AppControlEvent events mark the
 * start and any block.
 */
package com.evvania.endpoint.appcontrol

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.os.Build
import com.evvania.kmsshared.reports.ReportEventQueue
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import app.log.AppLog as AppLogger
import app.antivirus2.PendingIntentFlags
import compat.ReceiverCompat
import sessions.SessionParamsCompat
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume

class DeviceOwnerAppInstaller(
    internal val context: Context,
    private val pendingIntentUtils: PendingIntentFlags,
    internal val reports: ReportEventQueue,
    private val apkInstallerEventEmitter: AppControlEvent
) {

    internal val installerEvents: AppControlEvent get() = apkInstallerEventEmitter

    /**
     * Passes this installer to the companion overload, so code elsewhere in the module can send
     * the same label report.
     */
    internal fun reportPackageLabel(packageName: String?, message: String?) =
        reportPackageLabel(this, packageName, message)

    companion object {
        private const val DEFAULT_INSTALL_FLAG = 0
        private const val KES_APP_INSTALL_TAG = "KES_APP_INSTALL"
        private const val KES_APP_ACTION_INSTALL = "KES_APP_ACTION_INSTALL"
        private const val KES_APP_ACTION_UNINSTALL = "KES_APP_ACTION_UNINSTALL"

        // Returns true when the archive's version code is higher than the installed one, when the
        // package is not installed, or when no package name is given for a readable archive. It
        // returns false for a malformed archive. For example, installed 41 and apk 42 gives true,
        // while 42 and 42 gives false.
        private fun isApkUpgradeValid(
            apkInstaller: DeviceOwnerAppInstaller,
            packageName: String?,
            apkPath: String
        ): Boolean {
            try {
                val apkInfo = apkInstaller.context.packageManager.getPackageArchiveInfo(
                    apkPath,
                    DEFAULT_INSTALL_FLAG
                )
                // A missing archive info gives -1, which is treated as malformed. On API 28+ the
                // full long code, major bits included, is compared.
                val apkVersionCode = apkInfo?.let {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) it.longVersionCode else it.versionCode.toLong()
                } ?: -1L

                if (apkVersionCode == -1L) {
                    val tag = AppLogger.tag("s")
                    for (sink in AppLogger.registry().sinks) {
                        sink.log(tag, "Got malformed apk for $packageName", null)
                    }
                } else {
                    // Without a package name there is no installed version to compare against, so
                    // any readable archive passes.
                    if (packageName.isNullOrEmpty()) {
                        return true
                    }
                    val installedPackageInfo = apkInstaller.context.packageManager.getPackageInfo(
                        packageName,
                        DEFAULT_INSTALL_FLAG
                    )
                    val installedVersionCode = (
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) installedPackageInfo.longVersionCode
                        else installedPackageInfo.versionCode.toLong()
                        )

                    return installedVersionCode < apkVersionCode
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // The package is not installed yet, so the apk may be installed
                return true
            }

            // Only the malformed-archive branch gets here.
            return false
        }

        private fun reportPackageLabel(
            apkInstaller: DeviceOwnerAppInstaller,
            packageName: String?,
            message: String?
        ) {
            // A null package name or a failed lookup gives a null label, and the report is still
            // queued.
            val applicationLabel = runCatching {
                packageName?.let { packageName ->
                    val packageManager = apkInstaller.context.packageManager
                    packageManager.getApplicationLabel(
                        packageManager.getApplicationInfo(packageName, 0)
                    ).toString()
                }
            }.getOrNull()

            // The report fields are the label, then the package name, then the message.
            apkInstaller.reports.addWithParams(
                125,
                arrayOf<java.io.Serializable?>(applicationLabel, packageName, message)
            )
        }

        private fun setupIntentSender(
            apkInstaller: DeviceOwnerAppInstaller,
            action: String,
            packageName: String?,
            continuation: CancellableContinuation<Boolean>
        ): IntentSender =
            with(apkInstaller) {
                // Receives the result of the install or uninstall session
                val resultReceiver = ApkInstallerResultReceiver(apkInstaller, action, packageName, continuation)
                // The cancellation handler is attached before the receiver is registered, so
                // cancelling at any later point reaches a callback that holds this receiver.
                continuation.invokeOnCancellation(ApkInstallerUnregisterCallback(apkInstaller, resultReceiver))

                ReceiverCompat.register(
                    context,
                    resultReceiver,
                    IntentFilter(action),
                    null,
                    2
                )

                // Request code 0 with an intent that differs only by action gives one
                // PendingIntent per action. Setting the package keeps the broadcast inside this
                // app. On API 31+ the intent is made mutable so the installer can add its result
                // extras.
                return@with PendingIntent.getBroadcast(
                    context,
                    0,
                    Intent(action).setPackage(context.packageName),
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
                ).intentSender
            }

    }

    suspend fun installApk(apk: File, packageName: String?): Boolean = suspendCancellableCoroutine {
        if (!apk.exists()) {
            val tag = AppLogger.tag("s")
            for (sink in AppLogger.registry().sinks) {
                sink.log(tag, "apk does not exists: $apk", null)
            }
            // The coroutine finishes at once with false, and no session or receiver is created.
            it.resume(false)
            return@suspendCancellableCoroutine
        }

        val installParams = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL).apply {
            packageName?.let { setAppPackageName(it) }
            // This setting is applied only on API 31 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) SessionParamsCompat.setRequireUserAction(this)
        }

        var session: PackageInstaller.Session? = null
        try {
            // This event is posted before any check, so the failure paths below can follow it with
            // BlockedAppControl.
            apkInstallerEventEmitter.postEvent(MandatoryAppControl(packageName.orEmpty()))

            if (!isApkUpgradeValid(this, packageName, apk.absolutePath)) {
                // The catch below takes any Throwable, so this exception is handled like any other
                // failure: it is reported and resumed with false, and no session exists yet to
                // abandon.
                throw CancellationException("Apk version is malformed or lower than current version of package name")
            }

            // A name mismatch only posts a blocked event, and the install goes on. An unreadable
            // archive yields "", which skips the comparison.
            if (packageName != null) {
                val packageNameFromApk = context.packageManager.getPackageArchiveInfo(
                    apk.absolutePath,
                    DEFAULT_INSTALL_FLAG
                )?.packageName ?: ""

                if (
                    packageName.isNotBlank() && packageNameFromApk.isNotBlank() &&
                    packageName != packageNameFromApk
                ) {
                    apkInstallerEventEmitter.postEvent(BlockedAppControl(packageName))
                }
            }

            val sessionId = context.packageManager.packageInstaller.createSession(installParams)
            session = context.packageManager.packageInstaller.openSession(sessionId)
            // A length of -1 means the size is not declared ahead. fsync runs before the stream
            // closes, so the bytes are on disk before commit.
            BufferedInputStream(FileInputStream(apk), DEFAULT_BUFFER_SIZE).use { apkFileInputStream ->
                session.openWrite(packageName ?: KES_APP_INSTALL_TAG, 0, -1).use { sessionOutput ->
                    apkFileInputStream.copyTo(sessionOutput, DEFAULT_BUFFER_SIZE)
                    session.fsync(sessionOutput)
                }
            }
            // commit returns without waiting. The registered receiver gets the result broadcast
            // and is handed the continuation.
            session.commit(
                setupIntentSender(
                    this,
                    KES_APP_ACTION_INSTALL,
                    packageName,
                    it
                )
            )
            session.close()

        } catch (t: Throwable) {
            // The session is abandoned only if it was opened before the failure.
            session?.abandon()
            AppLogger.logThrowable("s", t)
            // This report puts the package name in both of its first two fields, where the label
            // report puts an application label and the package name.
            reports.addWithParams(
                123,
                arrayOf<java.io.Serializable?>(packageName, packageName, t.message)
            )
            it.resume(false)
            apkInstallerEventEmitter.postEvent(BlockedAppControl(packageName.orEmpty()))
        }
    }

    /**
     * Success or failure of the uninstall itself is resolved through the receiver. Only an
     * exception thrown while making the request triggers the label report, onFailure and a false
     * result.
     */
    suspend fun uninstallPackage(packageName: String, onFailure: (() -> Unit)?): Boolean =
        suspendCancellableCoroutine {
            try {
                context.packageManager.packageInstaller.uninstall(
                    packageName,
                    setupIntentSender(
                        this,
                        KES_APP_ACTION_UNINSTALL,
                        packageName,
                        it
                    )
                )
            } catch (t: Throwable) {
                reportPackageLabel(this, packageName, t.message)
                onFailure?.invoke()
                it.resume(false)
            }
        }

}
