/*
 * Builds the LinStatistics record from install and first-activation times split into calendar
 * fields, the license serial in one of two encodings, the product language code and the help
 * locale. getStatistics first calls fillLicenseInfo, which polls license storage until it yields a
 * real serial that differs from the last one sent. It then records that serial as sent and parses
 * it into either three numeric parts or 16 UUID bytes. The two mutable fields carry that parse
 * result into getStatistics and are reset on every call.
 */
package com.dorrarex.ksn.linstatistics

import app.antivirus2.UiUtils
import app.intents.ContextHolder
import app.license.ActivationCodeHasher
import app.license.LicenseStorage
import app.log.AppLog
import app.providers.AppInfoProvider
import com.dorrarex.view.StringResourceIds
import com.evvania.endpoint.license.LicenseRepository
import com.evvania.kmsshared.settings.LicenseSectionSettings
import com.evvania.kmsshared.settings.Settings
import kotlinx.coroutines.delay
import storage.LinStatistics
import java.nio.ByteBuffer
import java.util.Calendar
import java.util.Date
import java.util.UUID

@Suppress("HasPlatformType")
class LinStatisticsRepositoryImpl(
    val settings: Settings,
    val localeProvider: ContextHolder,
    val appInfoProvider: AppInfoProvider,
    val licenseRepository: LicenseRepository,
    val licenseFormatter: ActivationCodeHasher
) : LinStatisticsRepository {

    /**
     * This field is filled only for Activation1 licenses; for other activation types all three
     * parts stay 0.
     */
    var licenseSerial = LicenseSerialParts(0, 0, 0)
    var licenseUuidBytes: ByteArray = "".toByteArray()

    override suspend fun getStatistics(): LinStatistics {
        fillLicenseInfo()
        val installCalendar = Calendar.getInstance().apply {
            time = Date(settings.administrationSettings.installationDate)
        }

        // Zero means no first activation date is stored yet. The license installation date is used
        // instead and saved, so later calls report the same value.
        var firstActivationTime = settings.linStatisticsSettings.firstActivationDate
        if (firstActivationTime == 0L) {
            firstActivationTime = settings.licenseSettings.installationDate
            settings.linStatisticsSettings.edit().setFirstActivationDate(firstActivationTime).commit()
        }
        val activationCalendar = Calendar.getInstance().apply {
            time = Date(firstActivationTime)
        }

        val prodLang = UiUtils.getLocale(localeProvider.context).language

        // Calendar.MONTH is zero-based, so a January date gives month 0. prodLang falls back to 0
        // for languages missing from languageCodes, such as "ko".
        val statistics = LinStatistics(
            productInstallYear = installCalendar[Calendar.YEAR],
            productInstallMonth = installCalendar[Calendar.MONTH],
            productInstallDay = installCalendar[Calendar.DAY_OF_MONTH],
            firstActivationYear = activationCalendar[Calendar.YEAR],
            firstActivationMonth = activationCalendar[Calendar.MONTH],
            firstActivationDay = activationCalendar[Calendar.DAY_OF_MONTH],
            license1 = licenseSerial.part1,
            license2 = licenseSerial.part2,
            license3 = licenseSerial.part3,
            prodLang = languageCodes[prodLang] ?: 0,
            licenseUuidBytes = licenseUuidBytes,
            lastKsnUpdateTime = Date(),
            appVersion = "".toByteArray(),
            helpLanguage = localeProvider.context.getString(StringResourceIds.str_help_locale),
            productInstallHour = installCalendar[Calendar.HOUR_OF_DAY],
            productInstallMinute = installCalendar[Calendar.MINUTE],
            productInstallSecond = installCalendar[Calendar.SECOND],
            firstActivationHour = activationCalendar[Calendar.HOUR_OF_DAY],
            firstActivationMinute = activationCalendar[Calendar.MINUTE],
            firstActivationSecond = activationCalendar[Calendar.SECOND],
            localLicenses = emptyList(),
        )
        val tag = AppLog.makeTag("LinStatisticsRepository")
        for (logger in AppLog.getInstance().loggers) {
            logger.log(4, tag, "successfully created LinStatistics", null)
        }
        return statistics

    }

    suspend fun fillLicenseInfo() {
        // Both results are reset first, so a value from an earlier call cannot survive into a
        // license of the other activation type.
        licenseSerial = LicenseSerialParts(0, 0, 0)
        licenseUuidBytes = byteArrayOf()

        var serialNumber: String?

        fun getSerialNumber(): String? {
            val licenseKey = (licenseRepository as LicenseStorage).loadLicense()
            with(licenseFormatter) {
                return ActivationCodeHasher.formatLicenseKey(licenseKey, true)
            }
        }

        serialNumber = getSerialNumber()

        val lastSentLicenseSerial = settings.linStatisticsSettings.lastSentLicenseSerial
        // Wait until a real license serial that has not been sent yet is available
        while (serialNumber == null || "0000-000000-00000000" == serialNumber || "0-0-0" == serialNumber || "00000000-0000-0000-0000-000000000000" == serialNumber || lastSentLicenseSerial == serialNumber) {
            // Polls every 2000 ms with no limit, so the calling coroutine stays suspended until a
            // new serial appears or its scope is cancelled.
            delay(2000)
            serialNumber = getSerialNumber()
        }

        settings.linStatisticsSettings.edit().setLastSentLicenseSerial(serialNumber!!).commit()
        if (settings.licenseSettings.activationType == LicenseSectionSettings.ActivationType.Activation1) {
            // The length check keeps each part to at most 8 hex digits, so every part fits in a
            // Long. For example, "1A2B-00FF10-0000000C" gives 6699, 65296 and 12.
            val strParts = serialNumber.split("-")
            if (strParts.size != 3 || strParts[0].length != 4 || strParts[1].length != 6 || strParts[2].length != 8) {
                throw IllegalArgumentException("V1 license serial number must be in format XXXX-XXXXXX-XXXXXXXX")
            }

            licenseSerial = LicenseSerialParts(
                strParts[0].toLong(16),
                strParts[1].toLong(16),
                strParts[2].toLong(16),
            )
        } else {
            // UUID.fromString throws IllegalArgumentException for a malformed serial. The 16 bytes
            // hold the most significant half first, in ByteBuffer's default big-endian order.
            val uuid = UUID.fromString(serialNumber)
            val byteBuffer = ByteBuffer.wrap(ByteArray(16))
            byteBuffer.putLong(uuid.mostSignificantBits)
            byteBuffer.putLong(uuid.leastSignificantBits)
            licenseUuidBytes = byteBuffer.array()
        }
    }

    companion object {
        @JvmField
        val languageCodes = mapOf(
            "en" to 453,
            "fr" to 582,
            "it" to 649,
            "de" to 36,
            "ja" to 42,
            "ru" to 690,
            "zh" to 282,
            "pl" to 400,
            "pt" to 656,
            "es" to 613
        )
    }
}
