/*
 * Turns a LicenseData record into text. Its fields go into a fixed-order DataOutputStream record,
 * and the bytes are encoded with ByteEncodings.DEFAULT. Optional strings carry an int marker, and
 * readOptionalString reads that marker back. Any reader must follow the exact field order of
 * serializeLicense. Instances only hold a SettingsProvider.
 */
package app.license

import app.encoding.ByteEncodings
import com.google.common.math.IntMath as MathUtils
import app.logging.Logger2
import com.google.common.base.Preconditions
import com.evvania.endpoint.license.LicenseData
import com.evvania.kmsshared.settings.SettingsProvider
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.IOException
import java.math.RoundingMode

class LicenseSerializer {
    companion object {
        
        @JvmStatic
        fun closeQuietly(closeable: Closeable) {
            try {
                closeable.close()
            } catch (e: IOException) {
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readOptionalString(dis: DataInputStream, s: String?): String? {
            return try {
                // A zero marker, or a stream that ends before the marker or the string, yields the
                // supplied default instead of an error.
                if (dis.readInt() == 0) s else dis.readUTF()
            } catch (e: EOFException) {
                s
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun writeOptionalString(dos: DataOutputStream, string: String?) {
            // The marker is length plus one, so an empty string writes 1 and stays distinct from
            // null, which writes 0. For example "ab" writes 3 followed by the UTF data.
            dos.writeInt(if (string == null) 0 else string.length + 1)
            if (string != null) {
                dos.writeUTF(string)
            }
        }

        @JvmStatic
        fun serializeLicense(data: LicenseData): String {
            val bout = ByteArrayOutputStream()
            val dos = DataOutputStream(bout)
            try {
                writeOptionalString(dos, data.description)
                // A write failure is logged and returns an empty string; the stream is closed in
                // every case.
                dos.writeInt(data.state)
                dos.writeInt(data.type.ordinal)
                dos.writeLong(data.expirationTime)
                dos.writeLong(data.updateTime)
                writeOptionalString(dos, data.licenseKey)
                dos.writeInt(data.productId)
                dos.writeInt(data.applicationId)
                dos.writeInt(data.devicesCount)
                writeOptionalString(dos, data.comment)
                dos.writeInt(data.extensionDays)
                dos.writeBoolean(data.forced)
                writeOptionalString(dos, data.activationCodeHash)
            } catch (ex: IOException) {
                Logger2.logException("m", ex)
                return ""
            } finally {
                closeQuietly(dos)
            }
            val bytes = bout.toByteArray()
            val encoding = ByteEncodings.DEFAULT
            val length = bytes.size
            Preconditions.checkPositionIndexes(0, length, bytes.size)
            val alphabet = encoding.alphabet
            val charsPerChunk = alphabet.charsPerChunk
            // Buffer size is the byte count rounded up to whole chunks, times chars per chunk.
            // With 3 bytes and 4 chars per chunk, 10 bytes give ceil(10/3)=4 chunks, so 16 chars.
            val capacity = MathUtils.divide(length, alphabet.bytesPerChunk, RoundingMode.CEILING) * charsPerChunk
            val builder = StringBuilder(capacity)
            // Writing into a StringBuilder is not expected to raise IOException, so one that does
            // becomes an AssertionError.
            try {
                encoding.encodeTo(builder, bytes, length)
            } catch (e: IOException) {
                throw AssertionError(e)
            }
            return builder.toString()
        }

    }

    val settingsProvider: SettingsProvider

    constructor(settingsProvider: SettingsProvider) {
        this.settingsProvider = settingsProvider
    }
}
