package com.dorrarex.ksn.linstatistics

import storage.LinStatistics

/**
 * Gathers the license and installation statistics that are sent to the statistics service.
 */
interface LinStatisticsRepository {
    suspend fun getStatistics(): LinStatistics
}
