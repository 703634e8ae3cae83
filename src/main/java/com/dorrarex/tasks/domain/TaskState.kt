package com.dorrarex.tasks.domain

/**
 * Where a custom task stands: Running while its worker or the package change it waits for is
 * pending, Suspended when the installer gave up for now, Completed once the package state matches
 * the task, Failed when the task can't be carried out.
 */
enum class TaskState {
    Running,
    Suspended,
    Completed,
    Failed,
}
