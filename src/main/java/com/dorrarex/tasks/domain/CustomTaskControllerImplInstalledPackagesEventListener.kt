package com.dorrarex.tasks.domain

import app.log.AppLog as ErrorReporter
import packageevents.PackageAction
import packageevents.PackageEvent

internal suspend fun CustomTaskControllerImpl.handlePackageEvent(event: PackageEvent) {

    // Every event is reported first, including those with no package name.
    ErrorReporter.v("o", PackageEventMessage(event))

    val packageName = event.packageName
    val action = event.action

    when {
        // This branch must stay first: a null name only goes to the sinks and changes no task.
        packageName == null -> {
            val message = "Package name is null for action: $action"
            val tag = ErrorReporter.formatTag("o")
            for (sink in ErrorReporter.current().sinks) {
                sink.reportError(tag, message, null)
            }
        }

        // Update is treated like Install, and Suspended tasks are completed as well as Running
        // ones.
        action == PackageAction.Install || action == PackageAction.Update -> {
            responder.storage.query(
                taskStates = listOf(TaskState.Running, TaskState.Suspended),
                taskType = TaskType.Install,
            ).forEach { task ->
                val installCompleted = isInstallCompleted(packageName = task.packageName)

                if (installCompleted) {
                    responder.setState(task, TaskState.Completed)
                }
            }
        }

        action == PackageAction.Remove -> {
            // Every Uninstall task is completed once its own package is absent.
            responder.storage.query(
                taskStates = listOf(TaskState.Running, TaskState.Suspended),
                taskType = TaskType.Uninstall,
            ).forEach { task ->
                val uninstallCompleted = !packageChecker.isInstalled(task.packageName)

                if (uninstallCompleted) {
                    responder.setState(task, TaskState.Completed)
                }
            }
        }
    }
}
