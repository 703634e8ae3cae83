package com.evvania.antivirus.data

import androidx.lifecycle.MutableLiveData

/**
 * Holds the running time of the current scan, as its timer counts it.
 */
class AvScanRepository {
    val elapsedTime = MutableLiveData<Long?>()
}
