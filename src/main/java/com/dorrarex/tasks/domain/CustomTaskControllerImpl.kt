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
