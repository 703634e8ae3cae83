package com.evvania.antivirus.data

import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands each tick of a timer to the repository that started it; [type] 0 is the scan's
 * [AvScanRepository], 1 the bases update's [UpdateDatabaseRepository].
 */
class TimerEventCollector(
    private val repository: Any,
    private val type: Int,
) : FlowCollector<Long?> {
    override suspend fun emit(value: Long?) {
        when (type) {
            0 -> (repository as AvScanRepository).elapsedTime.postValue(value)
            else -> (repository as UpdateDatabaseRepository).executionTime.postValue(value)
        }
    }
}
