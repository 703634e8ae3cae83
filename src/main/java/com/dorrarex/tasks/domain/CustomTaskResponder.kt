package com.dorrarex.tasks.domain

import java.util.concurrent.CopyOnWriteArraySet

/**
 * Records a task's new state in the storage and hands the change to the listeners, which answer
 * the administration server.
 */
class CustomTaskResponder(val storage: CustomTaskStorage) {

    private val listeners = CopyOnWriteArraySet<(CustomTaskEvent) -> Unit>()

    fun addListener(listener: (CustomTaskEvent) -> Unit) {
        listeners.add(listener)
    }

    fun setState(task: CustomTask, state: TaskState): CustomTask {
        val changed = task.copy(state = state)
        storage.save(changed)
        val event = CustomTaskEvent(changed)
        listeners.forEach { it(event) }
        return changed
    }
}
