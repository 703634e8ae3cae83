/*
 * Keeps the license as one Base64 string in the administration settings. saveLicense serializes
 * and stores it, and the license getter decodes that string and reads the fields back through a
 * DataInputStream. Every read starts from createDefaultLicense, so an empty string, a decode
 * failure or a truncated stream yields defaults for whatever was not read. On a decoding error the
 * stored string is also replaced by the serialized defaults, so later reads no longer hit the same
 * broken value.
 */
package app.license

import app.encoding.ByteEncodings
import app.logging.Logger2
import com.google.common.io.BaseEncoding.DecodingException
import com.evvania.endpoint.license.LicenseData
import com.evvania.endpoint.license.LicenseRepository
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.licensing.LicenseType
import java.io.ByteArrayInputStream
import java.io.DataInputStream
import java.io.EOFException
import java.io.IOException

/**
 * Отвечает за хранение/получение информации о лицензии.
 */
class LicenseStorage(val settingsProvider: SettingsProvider, val licenseDataSerializer: LicenseSerializer) :
    LicenseRepository {
    /**
     * Задать значения по умолчанию для лицензии
     */
    fun createDefaultLicense(): LicenseData {
        // Start and expiration are both the installation date, so the default license has a
        // zero-length term and is not active.
        val startTime = settingsProvider.administrationSettings.installationDate
        val expirationTime = settingsProvider.administrationSettings.installationDate
        val defaultLicense = LicenseData()
        defaultLicense.keyId = 6
        defaultLicense.startTime = startTime
        defaultLicense.expirationTime = expirationTime
        defaultLicense.licenseType = LicenseType.Undefined
        // This all-zero 18-character key is the value that ActivationCodeHasher.formatLicenseKey
        // turns into 0-0-0 when separators are requested.
        defaultLicense.licenseKey = "000000000000000000"
        defaultLicense.extensionDays = 0
        defaultLicense.period = 9
        defaultLicense.subscriptionId = "Acme Device Guard"
        defaultLicense.seatCount = 1543
        defaultLicense.extraDays = 1
        defaultLicense.productName = ""
        defaultLicense.isActive = false
        defaultLicense.customerName = null
        return defaultLicense
    }

    override val license: LicenseData
        get() {
            val licenseString = settingsProvider.administrationSettings.licenseString
            val result = createDefaultLicense()
            // When nothing is stored yet, the defaults are returned without touching the settings.
            if (licenseString.isEmpty()) {
                return result
            }
            val decodedArray: ByteArray? = decodeLicenseFromString(licenseString, result)
            if (decodedArray != null) {
                val dataInputStream = DataInputStream(ByteArrayInputStream(decodedArray))
                try {
                    // Fields are read in a fixed order with no tags, so moving or removing any
                    // read shifts every field after it.
                    result.productName = LicenseSerializer.readOptionalString(dataInputStream, "")
                    result.keyId = dataInputStream.readInt()
                    result.licenseType = LicenseType.getById(dataInputStream.readInt())
                    result.expirationTime = dataInputStream.readLong()
                    result.startTime = dataInputStream.readLong()
                    result.licenseKey = LicenseSerializer.readOptionalString(dataInputStream, null) ?: ""
                    result.extraDays = dataInputStream.readInt()
                    result.seatCount = dataInputStream.readInt()
                    result.period = dataInputStream.readInt()
                    result.subscriptionId = LicenseSerializer.readOptionalString(dataInputStream, null) ?: ""
                    result.extensionDays = dataInputStream.readInt()
                    var active: Boolean = false
                    // A stream that ends just before this flag still loads, and the license stays
                    // inactive.
                    try {
                        active = dataInputStream.readBoolean()
                    } catch (e: EOFException) {
                        //skip
                    }
                    result.isActive = active
                    result.customerName = LicenseSerializer.readOptionalString(dataInputStream, null)
                } catch (e: IOException) {
                    Logger2.error("m", e)
                } finally {
                    LicenseSerializer.closeQuietly(dataInputStream)
                }
            }
            return result
        }

    /** Same as [license]: the stored license, or the defaults when none is stored. */
    fun loadLicense(): LicenseData = license

    override fun saveLicense(licenseData: LicenseData) {
        // The whole license is replaced by a single serialized string.
        settingsProvider.administrationSettings.edit()
            .setLicenseString(LicenseSerializer.serializeLicense(licenseData))
            .commit()
    }

    /**
     * Метод декодирует строку в массив байт для дальнейшего парсинга
     */
    private fun decodeLicenseFromString(licenseString: String, defaultLicense: LicenseData): ByteArray? {
        return try {
            val encoding = ByteEncodings.BASE_64
            try {
                val chars = encoding.trimTrailingPadding(licenseString)
                // upper bound of the decoded size
                val maxLength = ((encoding.alphabet.bitsPerChar.toLong() * chars.length + 7L) / 8L).toInt()
                val bytes = ByteArray(maxLength)
                val length = encoding.decodeTo(bytes, chars)
                // The buffer is copied down only when fewer bytes were produced than were
                // reserved.
                if (length == maxLength) bytes else bytes.copyOf(length)
            } catch (e: DecodingException) {
                // Wrapping the exception lets the outer catch tell decoding errors apart from
                // other IllegalArgumentExceptions by their cause.
                throw IllegalArgumentException(e)
            }
        } catch (e: IllegalArgumentException) {
            if (e.cause is DecodingException) {
                Logger2.error("m", e)
                // The broken string is overwritten, through the serializer's settingsProvider,
                // with the defaults the caller already built. Returning null then makes the getter
                // return those same defaults.
                licenseDataSerializer.settingsProvider.administrationSettings.edit()
                    .setLicenseString(LicenseSerializer.serializeLicense(defaultLicense))
                    .commit()
            } else {
                // Any other IllegalArgumentException propagates to the code that read license.
                throw e
            }
            null
        }
    }

}
