package com.dorrarex.tasks.domain

/** What a custom task does with its package. */
enum class TaskType {
    Install,
    Uninstall,
}
