package com.dorrarex.tasks.domain

import com.evvania.endpoint.CommandAttributes

// A task's end is its server command's status: done once completed, failed when it failed or the
// installer gave up.
internal suspend fun CustomTaskControllerImpl.onCustomTaskEvent(event: CustomTaskEvent) {
    val task = event.task
    when (task.state) {
        TaskState.Completed -> CommandAttributes.reportStatus(task.id, null)
        TaskState.Failed, TaskState.Suspended -> CommandAttributes.reportStatus(task.id, "${task.type} of ${task.packageName}: ${task.state}")
        TaskState.Running -> {}
    }
}
