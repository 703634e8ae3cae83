package com.dorrarex.tasks.domain.workManager

import android.content.Context
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl

internal class WorkManagerProvider(
    private val context: Context,
) : () -> WorkManager {

    /**
     * Calls WorkManagerImpl's singleton lookup each time; nothing is cached here.
     */
    override operator fun invoke(): WorkManager =
        WorkManagerImpl.getInstance(context)
}
