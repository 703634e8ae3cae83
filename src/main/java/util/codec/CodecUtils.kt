/*
 * Gathers unrelated static helpers in the companion of an abstract class whose instance methods
 * are view-drag callbacks with empty or zero defaults. The helpers cover lenient %s message
 * formatting, a byte-mixing PBKDF2 step that yields an AES key, and AES/CBC decryption of an
 * IV-prefixed buffer. They also escape and normalize distinguished-name values with Bouncy Castle
 * ASN.1 types, run Knox capability checks, schedule restart alarms and write length-prefixed
 * Parcel fields. scheduleAutoRestart reads a stored wall-clock time before updateTimestamps
 * overwrites it. Every variable-length Parcel writer pairs writeHeaderStart with endHeader around
 * its payload.
 */
package util.codec

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import android.view.View
import app.descriptors.CheckResult
import app.dispatch2.SharedStateHolder
import app.text.AlarmEventUtils
import com.dorrarex.components.statistics.firmware.License
import com.norsavia.AlarmReceiver
import com.norsavia.internal.LicenseType
import com.norsavia.settings.Settings2
import com.evvania.endpoint.androidforwork.ProvisioningHelper
import com.evvania.kmsshared.DeviceAdminChecker
import com.samsung.android.knox.EnterpriseDeviceManager
import app.strings.StringUtils2
import org.bouncycastle.util.encoders.Hex
import mdm.samsung.ListFactory
import org.bouncycastle.util.encoders.DecoderException
import org.bouncycastle.util.Strings as Base64Encoder
import org.bouncycastle.asn1.DERUniversalString
import org.bouncycastle.asn1.ASN1Encodable
import org.bouncycastle.asn1.ASN1Primitive
import org.bouncycastle.asn1.ASN1String
import org.bouncycastle.util.encoders.Hex as AsnCodec
import java.io.File
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.util.Hashtable
import java.util.logging.Level
import java.util.logging.Logger
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * Subclasses must supply the clamp, release, drag-state, position-change and capture callbacks;
 * drag ranges default to 0 and the remaining hooks do nothing unless overridden.
 */
public abstract class CodecUtils {
    public open fun getHorizontalDragRange(child: View): Int {
        return 0
    }
    public open fun getVerticalDragRange(): Int {
        return 0
    }
    public open fun onEdgeDragStarted(edgeFlags: Int, pointerId: Int) {}
    public abstract fun clampViewPositionHorizontal(left: Int, child: View): Int
    public abstract fun clampViewPositionVertical(top: Int, child: View): Int
    public abstract fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float)
    public abstract fun onViewDragStateChanged(state: Int)
    public abstract fun onViewPositionChanged(changedView: View, left: Int, top: Int)
    public open fun onChildChanged(index: Int, instance: View) {}
    public abstract fun tryCaptureView(pointerId: Int, child: View): Boolean
    public open fun onDragSessionEnded() {}
    public companion object {

        @JvmField
        var settingsStore: SharedStateHolder? = null
        @JvmField
        var restartArmed: Boolean = false

        @JvmField
        @Volatile
        var sharedInstance: CheckResult? = null


        @JvmStatic
        @Synchronized
        fun ensureSharedInstance() {
            if (sharedInstance == null) {
                val scanResult = CheckResult()
                if (!scanResult.initialized) {
                    scanResult.initialized = true
                }
                sharedInstance = scanResult
            }
        }
        @JvmStatic
        fun formatMessage(format: String, vararg rawArgs: Any?): String {
            @Suppress("UNCHECKED_CAST")
            val formattedArgs = rawArgs as Array<Any?>
            var argIndex = 0
            while (argIndex < formattedArgs.size) {
                val arg = formattedArgs[argIndex]
                formattedArgs[argIndex] =
                    if (arg == null) "null"
                    else {
                        try { arg.toString() } catch (t: Exception) {
                            val className = arg.javaClass.name
                            val hexCode = Integer.toHexString(System.identityHashCode(arg))
                            val objectDescription = "${className}@${hexCode}"
                            // The warning names the failing object by class and identity hash
                            // rather than toString, since toString just threw.
                            Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for $objectDescription", t)
                            "<${objectDescription} threw ${t.javaClass.name}>"
                        }
                    }
                argIndex++
            }

            val length = formattedArgs.size
            // The 16 characters per argument only size the initial buffer; longer arguments just
            // grow it.
            val stringBuilder = StringBuilder(format.length + length * 16)
            var placeholderIndex = 0
            var lastEnd = 0
            while (placeholderIndex < length) {
                val placeholderStart = format.indexOf("%s", lastEnd)
                // Stops when the format runs out of "%s"; remaining arguments are handled by the
                // bracket block below.
                if (placeholderStart == -1) break
                stringBuilder.append(format, lastEnd, placeholderStart)
                stringBuilder.append(formattedArgs[placeholderIndex])
                // Skips past the two placeholder characters.
                lastEnd = placeholderStart + 2
                placeholderIndex++
            }
            // Copies the format's tail after the last substituted placeholder, including any
            // unused "%s".
            stringBuilder.append(format, lastEnd, format.length)

            // With more arguments than placeholders, the first extra follows " [", the rest are
            // comma-separated, and "]" closes the list.
            if (placeholderIndex < length) {
                stringBuilder.append(" [")
                stringBuilder.append(formattedArgs[placeholderIndex++])
                while (placeholderIndex < formattedArgs.size) {
                    stringBuilder.append(", ").append(formattedArgs[placeholderIndex])
                    placeholderIndex++
                }
                stringBuilder.append(']')
            }
            return stringBuilder.toString()
        }

        @JvmStatic
        @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
        fun deriveAesKey(keyDataSource: ByteArray, secondarySalt: ByteArray, secondaryXorKey: ByteArray, initialSalt: ByteArray, iterationCount: Int): SecretKeySpec {
            if (keyDataSource.size != 16 || secondarySalt.size != 16 || secondaryXorKey.size != 16)
                throw IllegalArgumentException("invalid data for generating the key.")

            // the source array is shifted in place
            shiftBytes(-4, keyDataSource)

            // xorBytes returns a new array, so only keyDataSource is changed in place and
            // secondarySalt stays untouched.
            val sourceData2 = xorBytes(keyDataSource, secondarySalt)
            // A positive shift is arithmetic: byte 0x40 becomes 0x01, but a negative byte such as
            // 0x80 becomes 0xFE because the sign is extended before truncation.
            shiftBytes(6, sourceData2)

            val password = Hex.toHexString(xorBytes(sourceData2, secondaryXorKey))

            // The key length argument is in bits, so the derived key is 16 bytes.
            val specSource = PBEKeySpec(password.toCharArray(), initialSalt, iterationCount, 128)
            val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
            val specResult = factory.generateSecret(specSource)

            return SecretKeySpec(specResult.encoded, "AES")
        }

        @JvmStatic
        public fun shiftBytes(shift: Int, data: ByteArray) {
            for (i in data.indices) {
                if (shift < 0) {
                    data[i] = (data[i].toInt() shl -shift).toByte()
                } else {
                    data[i] = (data[i].toInt() shr shift).toByte()
                }
            }
        }

        @JvmStatic
        @Throws(
            InvalidAlgorithmParameterException::class,
            InvalidKeyException::class,
            NoSuchAlgorithmException::class,
            BadPaddingException::class,
            IllegalBlockSizeException::class,
            NoSuchPaddingException::class
        )
        /**
         * Expects the layout [one ignored byte][16-byte IV][ciphertext] and decrypts with
         * AES/CBC/PKCS5Padding. A null key throws NullPointerException, and input shorter than 17
         * bytes fails in copyOfRange. Bad padding or a ciphertext that is not a multiple of 16
         * bytes surfaces as one of the declared cipher exceptions.
         */
        public fun decryptAesCbc(key: SecretKey?, encrypted: ByteArray): ByteArray {
            if (key == null)
                throw NullPointerException("key or cipherText must not be null.")

            // byte 0 is skipped, bytes 1..16 hold the IV
            val cipher = encrypted.copyOfRange(1, 17)

            val cipherInstance = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipherInstance.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(cipher))

            // Offset 17 skips the leading byte and the IV; a 49-byte input, for example, decrypts
            // bytes 17..48, a 32-byte ciphertext.
            return  cipherInstance.doFinal(encrypted, cipher.size + 1, encrypted.size - cipher.size - 1)
        }

        @JvmStatic
        fun xorBytes(data1: ByteArray, data2: ByteArray): ByteArray {
            if (data1.size != data2.size) throw IllegalArgumentException("left and right must be the same length.")
            val output = ByteArray(data1.size)
            for (j in 0 until data1.size) {
                output[j] = (data1[j].toInt() xor data2[j].toInt()).toByte()
            }
            return output
        }

        @JvmStatic
        public fun normalizeName(name: ASN1Encodable): String {
            var s = formatDnValue(name)

            if (s.isNotEmpty() && s[0] == '#') try {

                val buffer = try {
                    // Decodes from index 1 to skip the '#'; invalid hex becomes
                    // IllegalArgumentException, and malformed DER from fromByteArray becomes
                    // IllegalStateException.
                    AsnCodec.decodeStrict(s, 1, s.length - 1)
                } catch (e: Exception) {
                    throw IllegalArgumentException("exception decoding Hex string: " + e.message, e)
                }

                val nameValue = ASN1Primitive.fromByteArray(buffer)
                // A non-string ASN.1 value keeps its "#hex" text, which is then lowercased.
                if (nameValue is ASN1String) s = nameValue.string

            } catch (ioException: IOException) {
                throw IllegalStateException("unknown encoding in name: $ioException")
            }

            // Base64Encoder is an alias for Bouncy Castle's Strings, so this is a plain lowercase
            // conversion.
            var normalized = Base64Encoder.toLowerCase(s)
            val normalizedLength = normalized.length
            // Strings shorter than 2 characters skip trimming and collapsing, since neither an
            // escaped space nor a double space fits.
            if (normalizedLength >= 2) {
                // drop escaped spaces at both ends
                val length = normalizedLength - 1
                var index = 0
                // index advances over each leading "\ " pair and stops on the first character that
                // does not start such a pair.
                while (index < length && normalized[index] == '\\' && normalized[index + 1] == ' ') {
                    index += 2
                }
                val startIndex = index + 1
                var length2 = length
                // The length2 > startIndex bound keeps this backward scan from overlapping the
                // leading one; "\ \ ", for example, trims to an empty string.
                while (length2 > startIndex && normalized[length2 - 1] == '\\' && normalized[length2] == ' ') {
                    length2 -= 2
                }
                if (index > 0 || length2 < length) {
                    // Keeps the characters from index through length2 inclusive.
                    normalized = normalized.substring(index, length2 + 1)
                }

                // collapse runs of spaces
                if (normalized.indexOf("  ") >= 0) {
                    // Copies characters, dropping any space that directly follows another space,
                    // so "a   b" becomes "a b".
                    val stringBuffer = StringBuffer()
                    var lastChar = normalized[0]
                    stringBuffer.append(lastChar)
                    for (position in 1 until normalized.length) {
                        val current = normalized[position]
                        if (lastChar != ' ' || current != ' ') {
                            stringBuffer.append(current)
                            lastChar = current
                        }
                    }
                    normalized = stringBuffer.toString()
                }
            }
            return normalized
        }
        @JvmStatic
        public fun checkDirectoryString(directoryString: org.bouncycastle.asn1.x500.style.X500NameTokenizer, expectMore: Boolean): String {

            val token = directoryString.nextToken()

            if (token == null || directoryString.hasMoreTokens() != expectMore) {
                throw IllegalArgumentException("badly formatted directory string")
            } else {
                return token

            }
        }
        @JvmStatic
        public fun appendAttribute(buffer: StringBuffer, attribute: org.bouncycastle.asn1.x500.AttributeTypeAndValue, names: Hashtable<*, *>) {

            @Suppress("UNCHECKED_CAST")
            buffer.append((names as Hashtable<Any?, Any?>).get(attribute.type) as String? ?: (attribute.type.id))
            buffer.append('=')
            buffer.append(formatDnValue(attribute.value))
        }
        @JvmStatic
        fun isKnoxApnConfigured(context: Context): Boolean {
            val e = DeviceAdminChecker.isEnabled(context)
            val eDMInstance = EnterpriseDeviceManager.getInstance(context)
            val aPNSettingsPolicy = eDMInstance.apnSettingsPolicy
            var apnListAvailable = false
            try {
                aPNSettingsPolicy.apnList
                apnListAvailable = true
            } catch (e1: Exception) {
                // APN list not accessible
            }


            // Reads the preferences while holding the ListFactory class monitor, so it serializes
            // with any other code that locks that class. Mode 0 is Context.MODE_PRIVATE.
            synchronized(ListFactory::class.java) {
                val preferences = context.getSharedPreferences(
                    "kss_preferences",
                    0
                )
                return e && apnListAvailable && (preferences.getBoolean(
                    "kpe_activated",
                    false
                ) || preferences.getBoolean(
                    "back_activated",
                    false
                ))
            }

        }
        @JvmStatic
        fun scheduleAutoRestart(context: Context?, settings: Settings2) {
            val intentAlarmRestart = AlarmReceiver.getIntentAlarmRestart(context)
            val timeMillis = System.currentTimeMillis() + 10 * 60 * 1000
            AlarmReceiver.scheduleAutoRestartAlarm(
                context,
                timeMillis,
                10 * 60 * 1000.toLong(),
                intentAlarmRestart
            )
            val initialDelay = SystemClock.elapsedRealtime()
            val currentTime = System.currentTimeMillis()
            if (settings.firstLaunchDone) {
                restartArmed = if (initialDelay <= 10 * 60 * 1000) {
                    false
                } else {
                    // quotaUsed must be read here, before updateTimestamps below replaces it with
                    // the current time; swapping the order would always yield a gap near zero.
                    currentTime - settings.quotaUsed >= 15 * 60 * 1000
                }
                updateTimestamps(settings, false)
            } else {
                updateTimestamps(settings, true)
            }
        }
        @JvmStatic
        fun isSamsungKnoxSupported(context: Context): Boolean {

            val isSamsung = "samsung" == Build.MANUFACTURER
            var supported = false

            if (isSamsung) {
                val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // From Android 10 (Q), a lite build is inferred from the Knox API level, where
                // zero, negative or missing counts as lite; earlier releases ask the package
                // manager for the lite system feature.
                val isLiteExperience = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val apiLevel = try {
                        EnterpriseDeviceManager.getAPILevel()
                    } catch (unused: NoSuchMethodError) {
                        -1
                    }
                    !(apiLevel > 0)
                } else {
                    context.packageManager.hasSystemFeature("com.samsung.feature.samsung_experience_mobile_lite")
                }
                if (!activityManager.isLowRamDevice && !isLiteExperience && !ProvisioningHelper.isProvisioningSupported() && EnterpriseDeviceManager.getInstance(context) != null) {
                    val apiLevel = try {
                        EnterpriseDeviceManager.getAPILevel()
                    } catch (unused: NoSuchMethodError) {
                        -1
                    }
                    if (apiLevel > 0) {
                        supported = true
                    }
                }
            }
            return supported
        }
        @JvmStatic
        fun formatDnValue(value: ASN1Encodable): String {
            val sb = StringBuffer()

            if (value is ASN1String && value !is DERUniversalString) {
                val s2: String = value.string

                if (s2.isNotEmpty() && s2[0] == '#') {
                    sb.append('\\')
                }
                sb.append(s2)
            } else {
                try {
                    sb.append('#')
                    val encoded = value.toASN1Primitive().getEncoded("DER")
                    sb.append(Base64Encoder.fromByteArray(AsnCodec.encode(encoded, 0, encoded.size)))

                } catch (e: IOException) {
                    // An encoding failure is rethrown as IllegalArgumentException without its
                    // cause.
                    throw IllegalArgumentException("Other value has no encoded form")
                }
            }

            // escape special characters, keeping a leading "\#" as it is
            var j = sb.length
            var position = if (sb.length >= 2 && sb[0] == '\\' && sb[1] == '#') 2 else 0
            // j tracks the growing length: each insert shifts the rest right, so position skips
            // both the new backslash and the escaped character.
            while (position != j) {
                when (sb[position]) {
                    '"', '\\', '+', ',', ';', '<', '=', '>' -> {
                        sb.insert(position, "\\")
                        position += 2
                        j++
                    }
                    else -> position++
                }
            }
            // escape leading and trailing spaces
            var len = 0
            if (sb.isNotEmpty()) {
                // len ends just past the last escaped leading space and bounds the trailing scan,
                // so a value made only of spaces is not escaped twice.
                while (sb.length > len && sb[len] == ' ') {
                    sb.insert(len, "\\")
                    len += 2
                }
            }
            var i = sb.length - 1
            while (i >= len && sb[i] == ' ') {
                // Inserting at i pushes the space to i+1, and i-- moves to the preceding
                // character, so "x  " becomes "x\ \ ".
                sb.insert(i, '\\')
                i--
            }
            return sb.toString()
        }
        @JvmStatic
        fun abort(fragmentIndex: String, index: String): String {
            val key = "_default_config_tag"
            return if (key != fragmentIndex) AlarmEventUtils.concat3(fragmentIndex, "-", index) else fragmentIndex
        }
        @JvmStatic
        fun taggedConfigKey(fragmentIndex: String, index: String, configIndex: String): String {
            val key = "_default_config_tag"
            return if (key != fragmentIndex) {
                fragmentIndex + "-" + index + "#" + configIndex
            } else {

                AlarmEventUtils.joinStrings("_default_config_tag#", configIndex)
            }
        }
        @JvmStatic
        public fun toLicense(licenseType: LicenseType?): License? {
            if (licenseType == null) {
                return null
            }
            else {
                return when (licenseType) {
                    LicenseType.Beta -> License.Beta
                    LicenseType.Commercial -> License.Commercial
                    LicenseType.Free -> License.Free
                    LicenseType.OEM -> License.OEM
                    LicenseType.Subscription -> License.Subscription
                    LicenseType.SubscriptionLimit -> License.SubscriptionLimit
                    LicenseType.Test -> License.Test
                    LicenseType.Trial -> License.Trial
                    LicenseType.Unknown -> License.Unknown
                    else -> throw IllegalArgumentException("Unknown LicenceType")
                }
            }


        }
        @JvmStatic
        public fun clampInt(value: Int, min: Int, max: Int): Int {
            return if (value < min) min else if (value > max) max else value
        }
        @JvmStatic
        public fun clampFloat(value: Float, min: Float, max: Float): Float {
            return if (value < min) min else if (value > max) max else value
        }
        @JvmStatic
        fun writeStringField(parcel: Parcel, id: Int, value: String?) {
            if (value == null != false) return
            val startPosition = writeHeaderStart(id, parcel)
            parcel.writeString(value)
            endHeader(startPosition, parcel)
        }
        @JvmStatic
        fun writeBundleField(parcel: Parcel, id: Int, bundle: Bundle?) {
            // Same skip-on-null and header pairing as writeStringField, with the bundle as the
            // payload.
            if (bundle == null != false) return
            val startPosition = writeHeaderStart(id, parcel)
            parcel.writeBundle(bundle)
            endHeader(startPosition, parcel)
        }

        @JvmStatic
        fun writeBinderField(parcel: Parcel, id: Int, binder: IBinder?) {
            // Same pattern for a strong binder reference.
            if (binder == null != false) return
            val startPosition = writeHeaderStart(id, parcel)
            parcel.writeStrongBinder(binder)
            endHeader(startPosition, parcel)
        }
        @JvmStatic
        fun writeLongField(parcel: Parcel, id: Int, value: Long?) {
            if (value == null) return
            writeSmallHeader(parcel, id, 8)
            parcel.writeLong(value)
        }
        @JvmStatic
        fun writeParcelableField(parcel: Parcel, id: Int, parcelable: Parcelable?, flags: Int) {
            if (parcelable == null) return
            val startPosition = writeHeaderStart(id, parcel)
            parcelable.writeToParcel(parcel, flags)
            endHeader(startPosition, parcel)
        }
        @JvmStatic
        fun writeParcelableArrayField(parcel: Parcel, id: Int, array: Array<out Parcelable?>?, flags: Int) {
            if (array == null) return
            val startPosition = writeHeaderStart(id, parcel)
            val length = array.size
            parcel.writeInt(length)
            for (element in array) {
                if (element == null) {
                    parcel.writeInt(0)
                } else {
                    val savedPosition = parcel.dataPosition()
                    // The 1 only reserves the slot: once the element is written, the code seeks
                    // back, overwrites it with the element's byte length and returns to the end.
                    parcel.writeInt(1)
                    val dataStartPosition = parcel.dataPosition()
                    element.writeToParcel(parcel, flags)
                    val dataEndPosition = parcel.dataPosition()
                    parcel.setDataPosition(savedPosition)
                    parcel.writeInt(dataEndPosition - dataStartPosition)
                    parcel.setDataPosition(dataEndPosition)
                }
            }
            endHeader(startPosition, parcel)
        }
        @JvmStatic
        fun writeParcelableListField(parcel: Parcel, id: Int, list: List<*>?) {
            if (list == null) return
            val startPosition = writeHeaderStart(id, parcel)
            val size = list.size
            parcel.writeInt(size)
            for (element in list) {
                val parcelable = element as Parcelable?
                if (parcelable == null) {
                    parcel.writeInt(0)
                } else {
                    val savedPosition = parcel.dataPosition()
                    parcel.writeInt(1)
                    val dataStartPosition = parcel.dataPosition()
                    parcelable.writeToParcel(parcel, 0)
                    val dataEndPosition = parcel.dataPosition()
                    parcel.setDataPosition(savedPosition)
                    parcel.writeInt(dataEndPosition - dataStartPosition)
                    parcel.setDataPosition(dataEndPosition)
                }
            }
            endHeader(startPosition, parcel)
        }
        // writes the field header with a length placeholder and returns the payload start
        @JvmStatic
        fun writeHeaderStart(id: Int, parcel: Parcel): Int {
            // The header int keeps the id in the low 16 bits and sets all upper 16 bits, where
            // writeSmallHeader puts a length instead; the 0 that follows is the placeholder that
            // endHeader fills.
            parcel.writeInt(id or -0x10000)
            parcel.writeInt(0)
            return parcel.dataPosition()
        }
        // fills in the length placeholder written by writeHeaderStart
        @JvmStatic
        fun endHeader(startPosition: Int, parcel: Parcel) {
            val endPosition = parcel.dataPosition()
            // The placeholder sits in the 4 bytes just before startPosition: with start 8 and end
            // 40, it writes 32 at position 4, then restores position 40 so later writes append.
            parcel.setDataPosition(startPosition - 4)
            parcel.writeInt(endPosition - startPosition)
            parcel.setDataPosition(endPosition)
        }
        @JvmStatic
        fun writeSmallHeader(parcel: Parcel, id: Int, length: Int) {
            // The length occupies the upper 16 bits and the id the lower 16, so both must fit in
            // 16 bits or they overlap.
            parcel.writeInt(id or (length shl 16))
        }
        @JvmStatic
        public fun writeLittleEndianLong(long: Long, dest: ByteArray, offset: Int) {
            dest[offset] = (long and 255L).toByte()
            dest[offset + 1] = (long shr 8 and 255L).toByte()
            dest[offset + 2] = (long shr 16 and 255L).toByte()
            dest[offset + 3] = (long shr 24 and 255L).toByte()
            dest[offset + 4] = (long shr 32 and 255L).toByte()
            dest[offset + 5] = (long shr 40 and 255L).toByte()
            dest[offset + 6] = (long shr 48 and 255L).toByte()
            dest[offset + 7] = (long shr 56 and 255L).toByte()
        }

        @JvmStatic
        fun updateTimestamps(get: Settings2, set: Boolean) {
            val realtime = SystemClock.elapsedRealtime()
            if (get.quotaBytes != realtime) {
                get.quotaBytes = realtime
                get.dirty = true
            }

            val current = System.currentTimeMillis()
            if (get.quotaUsed != current) {
                get.quotaUsed = current
                get.dirty = true
            }

            if (set && !get.firstLaunchDone) {
                get.firstLaunchDone = true
                get.dirty = true
            }

            get.flush()
        }
        @JvmStatic
        public fun modeName(mode: Int): String {
            return if (mode != 0) {
                if (mode != 1) {
                    if (mode != 2) {
                        if (mode != 3) {
                            "alltype"
                        } else {

                            "diffprivacy"
                        }
                    } else {

                        "preins"
                    }
                } else {

                    "maint"
                }
            } else {

                "oper"
            }
        }
        @JvmStatic
        fun escapeValue(subject: String): String {
            if (subject.isEmpty()) {
                return subject
            }

            if (subject.indexOf('\\') < 0 && subject.indexOf('\"') < 0) {
                // Trims every character at or below ' ', so control characters go too, not just
                // spaces.
                return subject.trim { it <= ' ' }
            }

            val result = StringBuffer(subject.length)
            var i = 0

            // A leading escaped '#' stays escaped, matching the prefix formatDnValue adds, and the
            // scan starts after it.
            if (subject[0] == '\\' && subject[1] == '#') {
                result.append("\\#")
                i = 2
            }

            var escaped = false
            var lastEscapePosition = 0
            var inQuotedSection = false
            var hitNonSpace = false
            var pendingHexDigit: Char = 0.toChar()

            for (j in i until subject.length) {
                val c2: Char = subject[j]

                if (c2 != ' ') {
                    hitNonSpace = true
                }

                if (c2 == '"') {
                    // An unescaped quote toggles the quoted section and is not copied; an escaped
                    // one is copied.
                    if (!escaped) {
                        inQuotedSection = inQuotedSection xor true
                        continue
                    }
                    result.append(c2)
                } else {
                    if (c2 == '\\' && !escaped && !inQuotedSection) {
                        // Backslashes inside quotes are copied literally; outside, the position is
                        // recorded so the trailing-space trim can keep an escaped final space.
                        lastEscapePosition = result.length
                        escaped = true
                        continue
                    }
                    if (c2 == ' ' && !escaped && !hitNonSpace) {
                        continue
                    }
                    // The first hex digit is held while escaped stays set; the second combines as
                    // first*16+second, so '4' then '1' gives 65, which is 'A'.
                    if (escaped && (c2 >= '0' && c2 <= '9' || c2 in 'a'..'f' || c2 in 'A'..'F')) {
                        // two hex digits after a backslash form one character
                        if (pendingHexDigit != 0.toChar()) {
                            val hexVal = hexDigitValue(pendingHexDigit) * 16
                            result.append((hexDigitValue(c2) + hexVal).toChar())
                            escaped = false
                            pendingHexDigit = 0.toChar()
                            continue
                        }
                        pendingHexDigit = c2
                        continue
                    }
                    result.append(c2)
                }
                escaped = false
            }

            if (result.isNotEmpty()) {
                // Removes trailing spaces until a non-space is reached or the last space is the
                // one recorded as escaped.
                while (result[result.length - 1] == ' ' && lastEscapePosition != result.length - 1) {
                    result.setLength(result.length - 1);
                }
            }

            return result.toString()

        }
        @JvmStatic
        fun hexDigitValue(digit: Char): Int {
            return when {
                digit >= '0' && digit <= '9' -> digit.toInt() - 48
                digit in 'a'..'f' -> digit.toInt() - 87
                else -> digit.toInt() - 55
            }
        }
        @JvmStatic
        fun isParenthesizedMatch(pattern: String, other: String?): Boolean {
            if (pattern == other) return true
            if (pattern.isEmpty()) return false
            var depth = 0
            for (i in pattern.indices) {
                val char = pattern[i]
                if (i == 0 && char != '(') return false
                if (char == '(') {
                    depth++
                } else if (char == ')') {
                    depth--
                    if (depth == 0 && i != pattern.length - 1) return false
                }
            }
            if (depth != 0) return false
            val substring = pattern.substring(1, pattern.length - 1)
            return substring.trim() == other
        }
        @JvmStatic
        fun deleteRecursively(directory: File) {
            if (directory.exists()) {
                val files = directory.listFiles()
                if (files != null) {
                    for (child in files) {
                        if (child.isDirectory) {
                            deleteRecursively(child)
                        } else {
                            child.delete()
                        }
                    }
                }
                directory.delete()
            }
        }
        @JvmStatic
        fun parseFlag(str: String?): Boolean? {
            if (StringUtils2.isEmpty(str)) return null
            return if ("1" == str) true else false
        }
    }
}
