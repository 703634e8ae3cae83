package com.dorrarex.tasks.domain.workManager

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.dorrarex.tasks.domain.CustomTaskControllerImpl
import javax.inject.Provider

/** Builds the custom tasks' worker around the task controller; other workers are left to others. */
class CustomTaskWorkerFactory(
    private val controller: Provider<CustomTaskControllerImpl>,
) : WorkerFactory() {

    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters,
    ): ListenableWorker? {
        if (workerClassName != CustomTaskWorker::class.java.name) {
            return null
        }
        val taskController = controller.get()
        return CustomTaskWorker(appContext, workerParameters, taskController.repository, taskController)
    }
}
