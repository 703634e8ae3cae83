package com.dorrarex.tasks.domain

/**
 * Re-checks Running tasks against current package state and completes those whose outcome has
 * already happened.
 */
internal suspend fun CustomTaskControllerImpl.restoreRunningTasks() {
    val tasks = responder.storage.query(
        taskStates = listOf(
            TaskState.Running,
        ),
        taskType = null,
    )

    tasks.forEach { task ->
        when (task.type) {
            TaskType.Install -> {
                // Install tasks need both an installed package and a finished install; anything
                // else stays Running.
                if (
                    packageChecker.isInstalled(packageName = task.packageName) &&
                    isInstallCompleted(packageName = task.packageName)
                ) {
                    responder.setState(task, TaskState.Completed)
                }
            }

            TaskType.Uninstall -> {
                if (
                    !packageChecker.isInstalled(packageName = task.packageName)
                ) {
                    responder.setState(task, TaskState.Completed)
                }
            }
        }

    }
}
