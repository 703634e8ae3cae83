package com.dorrarex.tasks.domain

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.dorrarex.tasks.domain.workManager.CustomTaskWorker
import com.evvania.endpoint.appcontrol.DeviceOwnerAppInstaller
import com.evvania.events.EventHandler
import com.fenvevel.filedownloader.DownloadInfo
import com.fenvevel.filedownloader.FileDownloadManager
import com.fenvevel.filedownloader.FileDownloaderInfoRepository
import com.fenvevel.filedownloader.LongValue
import com.fenvevel.filedownloader.LongValueSubtypeG
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import packageevents.PackageAction
import packageevents.PackageEvent
import taskinfo.CustomTaskInfoRepositoryImpl
import java.io.File

/**
 * Keeps the install and uninstall tasks that the administration server gives: each is stored as
 * Running and carried out by a [CustomTaskWorker] through the device-owner installer; package
 * changes and the check at start complete the tasks whose outcome has happened.
 */
class CustomTaskControllerImpl(
    private val context: Context,
    private val installer: DeviceOwnerAppInstaller,
    private val workManager: () -> WorkManager,
    val repository: CustomTaskInfoRepositoryImpl,
    private val downloads: FileDownloadManager,
) {

    internal val responder = CustomTaskResponder(CustomTaskStorage(repository))
    internal val packageChecker = PackageChecker(context)
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private val packageReceiver = object : BroadcastReceiver() {
        override fun onReceive(receiverContext: Context, intent: Intent) {
            val replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)
            val action = when (intent.action) {
                Intent.ACTION_PACKAGE_ADDED -> if (replacing) PackageAction.Update else PackageAction.Install
                Intent.ACTION_PACKAGE_REMOVED -> if (replacing) return else PackageAction.Remove
                else -> return
            }
            val event = PackageEvent(intent.data?.schemeSpecificPart, action)
            scope.launch { handlePackageEvent(event) }
        }
    }

    /** Follows package changes and re-checks the Running tasks. */
    fun init() {
        responder.addListener { event -> scope.launch { onCustomTaskEvent(event) } }
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_PACKAGE_ADDED)
            addAction(Intent.ACTION_PACKAGE_REMOVED)
            addDataScheme("package")
        }
        context.registerReceiver(packageReceiver, filter)
        scope.launch { restoreRunningTasks() }
    }

    /** A task from the server: stored as Running and handed to a worker by its id. */
    fun addTask(task: CustomTask) {
        responder.storage.save(task.copy(state = TaskState.Running))
        val request = OneTimeWorkRequest.Builder(CustomTaskWorker::class.java)
            .setInputData(Data.Builder().putString("id", task.id).build())
            .build()
        workManager().enqueue(request)
    }

    /**
     * An install task whose APK the file downloader fetches from [url] first: the task is added
     * once the download has ended, without its APK (so it fails) when the download failed.
     */
    fun addInstallTask(id: String, packageName: String, url: String) {
        val infos = downloads.infoRepository
        val info = DownloadInfo(infos.generateId(), url, "$id.apk", true, 1, 1, "", 1, 1, System.currentTimeMillis())
        downloads.eventEmitter.addListener(object : EventHandler {
            override fun onEvent(event: Any) {
                if (event is LongValue && event.value == info.id) {
                    downloads.eventEmitter.removeListener(this)
                    val apk = infos.getFileInfo(info.id)?.filePath.takeIf { event is LongValueSubtypeG }
                    addTask(CustomTask(id, TaskType.Install, packageName, apk))
                }
            }
        })
        synchronized(FileDownloaderInfoRepository::class.java) {
            infos.fileDownloaderInfoPrefs.saveFileInfos((infos.fileDownloaderInfoPrefs.loadFileInfos() + info).toMutableList())
        }
        downloads.scheduleWorker(info, 0L)
    }

    /**
     * Carries out a stored Running task. An install without its APK fails; an installer that
     * refuses suspends the task; a task whose package state already matches is completed.
     */
    suspend fun execute(taskId: String) {
        val task = responder.storage.get(taskId) ?: return
        if (task.state != TaskState.Running) {
            return
        }
        when (task.type) {
            TaskType.Install -> {
                val apk = task.apkPath?.let(::File)
                when {
                    apk == null -> responder.setState(task, TaskState.Failed)
                    !installer.installApk(apk, task.packageName) -> responder.setState(task, TaskState.Suspended)
                    isInstallCompleted(task.packageName) -> responder.setState(task, TaskState.Completed)
                }
            }

            TaskType.Uninstall -> {
                when {
                    !packageChecker.isInstalled(task.packageName) -> responder.setState(task, TaskState.Completed)
                    !installer.uninstallPackage(task.packageName, null) -> responder.setState(task, TaskState.Suspended)
                    !packageChecker.isInstalled(task.packageName) -> responder.setState(task, TaskState.Completed)
                }
            }
        }
    }

    /** Installed, and no install session for the package is still active. */
    internal fun isInstallCompleted(packageName: String): Boolean =
        packageChecker.isInstalled(packageName) &&
            context.packageManager.packageInstaller.allSessions.none {
                it.appPackageName == packageName && it.isActive
            }
}
