package com.dorrarex.tasks.domain

// Custom task events are currently not handled.
private suspend fun CustomTaskControllerImpl.onCustomTaskEvent(event: CustomTaskEvent) {
}
