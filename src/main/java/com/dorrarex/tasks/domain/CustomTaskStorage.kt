package com.dorrarex.tasks.domain

import taskinfo.CustomTaskInfoRepositoryImpl

/** The stored custom tasks, read and written through the task repository. */
class CustomTaskStorage(private val repository: CustomTaskInfoRepositoryImpl) {

    fun get(id: String): CustomTask? =
        synchronized(repository) {
            repository.taskStorage.loadTasks()[id]?.let { CustomTask.fromJson(id, it) }
        }

    fun save(task: CustomTask) {
        synchronized(repository) {
            repository.taskStorage.saveTask(task.id, task.toJson())
        }
    }

    /** The tasks in one of [taskStates], of [taskType] or of any type when it is null. */
    fun query(taskStates: List<TaskState>, taskType: TaskType?): List<CustomTask> =
        synchronized(repository) {
            repository.taskStorage.loadTasks().map { (id, json) -> CustomTask.fromJson(id, json) }
        }.filter { it.state in taskStates && (taskType == null || it.type == taskType) }
}
