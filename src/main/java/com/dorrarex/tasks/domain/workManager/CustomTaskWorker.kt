package com.dorrarex.tasks.domain.workManager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import taskinfo.CustomTaskInfoRepository
import taskinfo.CustomTaskInfoRepositoryImpl

class CustomTaskWorker(
    appContext: Context,
    val workerParams: WorkerParameters,
    val customTaskInfoRepository: CustomTaskInfoRepository,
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
            // The task is looked up but not processed further yet
            synchronized(repository) {
                repository.taskStorage.loadTasks()[taskId]
            }
        }
        return Result.success()
    }
}
