package com.dorrarex.tasks.domain

// Custom task events are currently not handled.
internal suspend fun CustomTaskControllerImpl.onCustomTaskEvent(event: CustomTaskEvent) {
}
