package com.dorrarex.viewmodel

import androidx.lifecycle.ViewModel
import app.bridge.TaskDispatcher
import java.util.concurrent.Executor
import javax.inject.Provider

/**
 * A screen whose action (from the provider) runs off the main thread when the user starts it.
 */
class ScreenViewModel(val actionProvider: Provider<*>, private val executor: Executor) : ViewModel() {

    fun runAction() {
        executor.execute(TaskDispatcher(this, TASK_RUN_SCREEN_ACTION))
    }

    private companion object {
        /** The TaskDispatcher kind that executes the provided screen action. */
        const val TASK_RUN_SCREEN_ACTION = 28
    }
}
