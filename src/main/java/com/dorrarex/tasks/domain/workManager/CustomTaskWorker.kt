package com.dorrarex.tasks.domain.workManager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.dorrarex.tasks.domain.CustomTaskControllerImpl
import taskinfo.CustomTaskInfoRepository
import taskinfo.CustomTaskInfoRepositoryImpl

class CustomTaskWorker(
    appContext: Context,
    val workerParams: WorkerParameters,
    val customTaskInfoRepository: CustomTaskInfoRepository,
    private val customTaskController: CustomTaskControllerImpl,
) : CoroutineWorker(
    appContext,
    workerParams,
) {

    override suspend fun doWork(): Result {
        val taskId = workerParams.inputData.getString("id")
        // A missing "id" still ends in success, so the work is not retried.
        if (taskId != null) {
            // Throws ClassCastException if another repository implementation is injected.
            val repository = customTaskInfoRepository as CustomTaskInfoRepositoryImpl
            // A task that is no longer stored has nothing left to do.
            val task = synchronized(repository) {
                repository.taskStorage.loadTasks()[taskId]
            }
            if (task != null) {
                customTaskController.execute(taskId)
            }
        }
        return Result.success()
    }
}
