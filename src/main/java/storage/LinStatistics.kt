package storage

import java.util.Date

/**
 * The licence and installation statistics sent to the cloud service (KSN): when the product was
 * installed and first activated, the licence serial parts or UUID bytes, and the languages.
 * Months are 0-based, as Calendar gives them.
 */
data class LinStatistics(
    val productInstallYear: Int,
    val productInstallMonth: Int,
    val productInstallDay: Int,
    val firstActivationYear: Int,
    val firstActivationMonth: Int,
    val firstActivationDay: Int,
    val license1: Long,
    val license2: Long,
    val license3: Long,
    val prodLang: Int,
    val licenseUuidBytes: ByteArray,
    val lastKsnUpdateTime: Date,
    val appVersion: ByteArray,
    val helpLanguage: String,
    val productInstallHour: Int,
    val productInstallMinute: Int,
    val productInstallSecond: Int,
    val firstActivationHour: Int,
    val firstActivationMinute: Int,
    val firstActivationSecond: Int,
    val localLicenses: List<Any>,
)
