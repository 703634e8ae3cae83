/*
 * Holds static helpers and an abstract intent contract. The helpers do fixed-width 192-bit
 * unsigned arithmetic on arrays of six 32-bit limbs (or three 64-bit limbs), least significant
 * limb first, and convert those arrays to and from BigInteger. Other helpers encode BouncyCastle
 * keys, read app details from AnalyticsConnectionSettings, reset per-package crash counters and
 * map app categories to display strings. One helper walks a font's table directory to find an
 * emoji metadata FlatBuffer. The arithmetic helpers share no state; they write into
 * caller-supplied output arrays, so callers size and own those arrays.
 */
package app.executor

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import app.core2.StorePath
import app.daldavik.ScanHelper
import androidx.activity.result.contract.ActivityResultContract
import app.logging.AnalyticsConnectionSettings
import app.util.SharedHelpers
import app.util4.BigEndianWriter
import org.bouncycastle.asn1.ASN1Encodable
import org.bouncycastle.asn1.ASN1Set
import org.bouncycastle.crypto.util.SubjectPublicKeyInfoFactory
import com.dorrarex.view.StringResourceIds
import com.norsavia.settings.CrashInfo
import com.norsavia.settings.Settings2 as SettingsProvider
import com.norsavia.settings.SettingsHolder
import com.norsavia.updater.impl.ComponentType
import com.evvania.libadminkit.settings.appcontrol.AppControlCategory
import components.ComponentStorage
import java.io.IOException
import java.math.BigInteger
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.security.AlgorithmParameters
import java.util.Collections
import org.bouncycastle.crypto.util.PrivateKeyInfoFactory
import org.bouncycastle.crypto.params.AsymmetricKeyParameter
import androidx.emoji2.text.flatbuffer.MetadataList

abstract class SecurityUtils {

    companion object {
        const val NONE_VALUE = 0

        @Volatile
        @JvmField
        var cachedValue: String? = null

        @Volatile
        @JvmField
        var cachedConfig: StorePath? = null

        @JvmStatic
        fun getAppTitle(): String? {
            val state = AnalyticsConnectionSettings.getInstance().appInfo
            // TextUtils.isEmpty treats both null and "" as empty, so a missing or blank override
            // falls back to the plain title.
            return (if (TextUtils.isEmpty(state.overrideTitle as String?)) state.title else state.overrideTitle) as String?
        }

        // out (12 limbs) = a * b, all values as unsigned 32-bit limbs, least significant first
        @JvmStatic
        fun multiply6(a: IntArray, b: IntArray, out: IntArray) {
            // Each b limb is masked to its unsigned 32-bit value, so Int -1 is used as 4294967295
            // rather than as a negative number.
            val b0 = b[0].toLong() and 0xFFFFFFFFL
            val b1 = b[1].toLong() and 0xFFFFFFFFL
            val b2 = b[2].toLong() and 0xFFFFFFFFL
            val b3 = b[3].toLong() and 0xFFFFFFFFL
            val b4 = b[4].toLong() and 0xFFFFFFFFL
            val b5 = b[5].toLong() and 0xFFFFFFFFL

            // The first row writes out[0..6] outright, so out needn't be zeroed first. out must
            // hold 12 ints and must not be a or b, since it is written while they are still read.
            // Example: a[0]=0xFFFFFFFF, b[0]=2 gives carry 0x1FFFFFFFE, so out[0]=0xFFFFFFFE and
            // out[1] gets 1.
            var x = a[0].toLong() and 0xFFFFFFFFL
            var carry = x * b0
            out[0] = carry.toInt()
            carry = x * b1 + (carry ushr 32)
            out[1] = carry.toInt()
            carry = x * b2 + (carry ushr 32)
            out[2] = carry.toInt()
            carry = x * b3 + (carry ushr 32)
            out[3] = carry.toInt()
            carry = x * b4 + (carry ushr 32)
            out[4] = carry.toInt()
            carry = x * b5 + (carry ushr 32)
            out[5] = carry.toInt()
            out[6] = (carry ushr 32).toInt()

            var i = 1
            // Rows 1..5 add x*b into out[i..i+5] and set out[i+6] fresh. Each step is at most
            // (2^32-1)^2 + 2(2^32-1) = 2^64-1, so it fits in the Long and ushr treats it as
            // unsigned.
            while (i < 6) {
                x = a[i].toLong() and 0xFFFFFFFFL
                carry = x * b0 + (out[i].toLong() and 0xFFFFFFFFL)
                out[i] = carry.toInt()
                carry = x * b1 + (out[i + 1].toLong() and 0xFFFFFFFFL) + (carry ushr 32)
                out[i + 1] = carry.toInt()
                carry = x * b2 + (out[i + 2].toLong() and 0xFFFFFFFFL) + (carry ushr 32)
                out[i + 2] = carry.toInt()
                carry = x * b3 + (out[i + 3].toLong() and 0xFFFFFFFFL) + (carry ushr 32)
                out[i + 3] = carry.toInt()
                carry = x * b4 + (out[i + 4].toLong() and 0xFFFFFFFFL) + (carry ushr 32)
                out[i + 4] = carry.toInt()
                carry = x * b5 + (out[i + 5].toLong() and 0xFFFFFFFFL) + (carry ushr 32)
                out[i + 5] = carry.toInt()
                out[i + 6] = (carry ushr 32).toInt()
                i++
            }
        }

        @JvmStatic
        fun encodePrivateKey(keySpec: AsymmetricKeyParameter, attributes: ASN1Set): ByteArray? {
            // A public key is rejected with an exception before encoding. Any failure inside the
            // encoder is swallowed and turned into null, so callers must handle both outcomes.
            if (!keySpec.isPrivate) {
                throw IllegalArgumentException("public key found")
            }
            return try {
                PrivateKeyInfoFactory.createPrivateKeyInfo(keySpec, attributes).encoded
            } catch (e: Exception) {
                null
            }
        }

        @JvmStatic
        fun encodePublicKey(keySpec: AsymmetricKeyParameter): ByteArray? {
            // The mirror of encodePrivateKey: a private key throws, and an encoding failure
            // returns null.
            if (keySpec.isPrivate) {
                throw IllegalArgumentException("private key found")
            }
            return try {
                SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(keySpec).encoded
            } catch (e: Exception) {
                null
            }
        }

        @JvmStatic
        fun isOne(limbs: LongArray): Boolean {
            // The value is 1 only if limb 0 is 1 and limbs 1 and 2 are 0. Limbs past index 2 are
            // never looked at.
            if (limbs[0] != 1L) {
                return false
            }
            var i = 1
            while (i < 3) {
                if (limbs[i] != 0L) {
                    return false
                }
                i++
            }
            return true
        }

        // b[bOffset..bOffset+5] += a[aOffset..aOffset+5] + carryIn; returns the carry out
        @JvmStatic
        fun addWithOffset(aOffset: Int, bOffset: Int, carryIn: Int, a: IntArray, b: IntArray): Int {
            // carryIn is masked like the limbs, so it adds as an unsigned value. With carryIn 0 or
            // 1 the returned carry is 0 or 1. Only b is changed, and a is read at
            // aOffset..aOffset+5.
            var carry = (a[aOffset].toLong() and 0xFFFFFFFFL) + (b[bOffset].toLong() and 0xFFFFFFFFL) + (carryIn.toLong() and 0xFFFFFFFFL)
            b[bOffset] = carry.toInt()
            carry = (a[aOffset + 1].toLong() and 0xFFFFFFFFL) + (b[bOffset + 1].toLong() and 0xFFFFFFFFL) + (carry ushr 32)
            b[bOffset + 1] = carry.toInt()
            carry = (a[aOffset + 2].toLong() and 0xFFFFFFFFL) + (b[bOffset + 2].toLong() and 0xFFFFFFFFL) + (carry ushr 32)
            b[bOffset + 2] = carry.toInt()
            carry = (a[aOffset + 3].toLong() and 0xFFFFFFFFL) + (b[bOffset + 3].toLong() and 0xFFFFFFFFL) + (carry ushr 32)
            b[bOffset + 3] = carry.toInt()
            carry = (a[aOffset + 4].toLong() and 0xFFFFFFFFL) + (b[bOffset + 4].toLong() and 0xFFFFFFFFL) + (carry ushr 32)
            b[bOffset + 4] = carry.toInt()
            carry = (a[aOffset + 5].toLong() and 0xFFFFFFFFL) + (b[bOffset + 5].toLong() and 0xFFFFFFFFL) + (carry ushr 32)
            b[bOffset + 5] = carry.toInt()
            return (carry ushr 32).toInt()
        }

        // out (12 limbs) = a * a
        @JvmStatic
        fun square6(a: IntArray, out: IntArray) {
            // out must hold 12 ints and must not be a. The first loop writes out[2..11] before
            // a[1..4] are read again. Reading a[0] into x0 first does not make aliasing work.
            val x0 = a[0].toLong() and 0xFFFFFFFFL
            // For i = 5 down to 1, the loop stores a[i]^2 shifted right by one bit into
            // out[2i..2i+1]. The bit each square loses is carried into bit 31 of the word below
            // through carry shl 31. After the loop, carry holds the low word of a[1]^2.
            var outOffset = 12
            var i = 5
            var carry = 0
            // halved squares of the upper limbs, written from the top down
            while (true) {
                val next = i - 1
                val xi = a[i].toLong() and 0xFFFFFFFFL
                val sq = xi * xi
                out[outOffset - 1] = (carry shl 31) or (sq ushr 33).toInt()
                outOffset -= 2
                out[outOffset] = (sq ushr 1).toInt()
                carry = sq.toInt()
                if (next <= 0) {
                    break
                }
                i = next
            }

            // Column 0 keeps sq0's low word unhalved. Bit 32 of sq0, lost by the halving, is put
            // back as bit 0 of out[1].
            val sq0 = x0 * x0
            out[0] = sq0.toInt()
            val x1 = a[1].toLong() and 0xFFFFFFFFL
            val zz2 = out[2].toLong() and 0xFFFFFFFFL
            // The cross products a[i]*a[j] (i > j) are added once onto the halved diagonal. Each
            // column is stored as (w shl 1) or (previous w ushr 31), which doubles the running sum
            // to diagonal + 2·cross, the full square.
            val t1 = ((sq0 ushr 33) or ((carry shl 31).toLong() and 0xFFFFFFFFL)) + x1 * x0
            val w1 = t1.toInt()
            out[1] = (w1 shl 1) or ((sq0 ushr 32).toInt() and 1)
            val x2 = a[2].toLong() and 0xFFFFFFFFL
            val zz3 = out[3]
            val zz4 = out[4].toLong() and 0xFFFFFFFFL
            val t2 = zz2 + (t1 ushr 32) + x2 * x0
            val w2 = t2.toInt()
            out[2] = (w2 shl 1) or (w1 ushr 31)
            // The low 32 bits of each multiplyAndAddLongs result are kept as the column value, and
            // its high 32 bits are passed into the next call as the carry.
            val c1 = SharedHelpers.multiplyAndAddLongs(x2, x1, t2 ushr 32, zz3.toLong() and 0xFFFFFFFFL)
            val zz4b = zz4 + (c1 ushr 32)
            val x3 = a[3].toLong() and 0xFFFFFFFFL
            val zz5 = (out[5].toLong() and 0xFFFFFFFFL) + (zz4b ushr 32)
            val zz6 = (out[6].toLong() and 0xFFFFFFFFL) + (zz5 ushr 32)
            val t3 = x3 * x0 + (c1 and 0xFFFFFFFFL)
            val w3 = t3.toInt()
            out[3] = (w3 shl 1) or (w2 ushr 31)
            val c2 = SharedHelpers.multiplyAndAddLongs(x3, x1, t3 ushr 32, zz4b and 0xFFFFFFFFL)
            val c3 = SharedHelpers.multiplyAndAddLongs(x3, x2, c2 ushr 32, zz5 and 0xFFFFFFFFL)
            val zz6b = zz6 + (c3 ushr 32)
            val x4 = a[4].toLong() and 0xFFFFFFFFL
            val zz7 = (out[7].toLong() and 0xFFFFFFFFL) + (zz6b ushr 32)
            val zz8 = (out[8].toLong() and 0xFFFFFFFFL) + (zz7 ushr 32)
            val t4 = x4 * x0 + (c2 and 0xFFFFFFFFL)
            val w4 = t4.toInt()
            out[4] = (w4 shl 1) or (w3 ushr 31)
            val c4 = SharedHelpers.multiplyAndAddLongs(x4, x1, t4 ushr 32, c3 and 0xFFFFFFFFL)
            val c5 = SharedHelpers.multiplyAndAddLongs(x4, x2, c4 ushr 32, zz6b and 0xFFFFFFFFL)
            val c6 = SharedHelpers.multiplyAndAddLongs(x4, x3, c5 ushr 32, zz7 and 0xFFFFFFFFL)
            val zz8b = zz8 + (c6 ushr 32)
            val x5 = a[5].toLong() and 0xFFFFFFFFL
            val zz9 = (out[9].toLong() and 0xFFFFFFFFL) + (zz8b ushr 32)
            val zz10 = (out[10].toLong() and 0xFFFFFFFFL) + (zz9 ushr 32)
            val t5 = x5 * x0 + (c4 and 0xFFFFFFFFL)
            val w5 = t5.toInt()
            out[5] = (w5 shl 1) or (w4 ushr 31)
            val c7 = SharedHelpers.multiplyAndAddLongs(x5, x1, t5 ushr 32, c5 and 0xFFFFFFFFL)
            val c8 = SharedHelpers.multiplyAndAddLongs(x5, x2, c7 ushr 32, c6 and 0xFFFFFFFFL)
            val c9 = SharedHelpers.multiplyAndAddLongs(x5, x3, c8 ushr 32, zz8b and 0xFFFFFFFFL)
            val c10 = SharedHelpers.multiplyAndAddLongs(x5, x4, c9 ushr 32, 0xFFFFFFFFL and zz9)
            val zz10b = zz10 + (c10 ushr 32)
            val w6 = c7.toInt()
            out[6] = (w6 shl 1) or (w5 ushr 31)
            val w7 = c8.toInt()
            out[7] = (w6 ushr 31) or (w7 shl 1)
            val w8 = c9.toInt()
            out[8] = (w8 shl 1) or (w7 ushr 31)
            val w9 = c10.toInt()
            out[9] = (w8 ushr 31) or (w9 shl 1)
            val w10 = zz10b.toInt()
            out[10] = (w9 ushr 31) or (w10 shl 1)
            // The top word also takes the last carry, zz10b ushr 32, before the shift. The bit
            // shifted out of out[11] is dropped, and a 192-bit value squared fits in 384 bits.
            out[11] = (w10 ushr 31) or ((out[11] + (zz10b ushr 32).toInt()) shl 1)
        }

        @JvmStatic
        fun isGreaterOrEqual6(a: IntArray, b: IntArray): Boolean {
            // XOR with Int.MIN_VALUE flips the sign bit, so signed comparison gives unsigned
            // order. For example, 0xFFFFFFFF becomes Int.MAX_VALUE and 0 becomes Int.MIN_VALUE.
            // The scan starts at the most significant limb, and equal arrays return true.
            for (i in 5 downTo 0) {
                val av = a[i] xor Int.MIN_VALUE
                val bv = b[i] xor Int.MIN_VALUE
                if (av < bv) {
                    return false
                }
                if (av > bv) {
                    return true
                }
            }
            return true
        }

        @JvmStatic
        fun isZero(limbs: LongArray): Boolean {
            // Only limbs 0..2 are checked, so any elements past index 2 don't affect the result.
            var i = 0
            while (i < 3) {
                if (limbs[i] != 0L) {
                    return false
                }
                i++
            }
            return true
        }

        // a[6..11] + b[12..17], stored into both; returns the carry out
        @JvmStatic
        fun addHalves(a: IntArray, b: IntArray): Int {
            // Each sum is written back to a first and then copied into b, so after the call
            // a[6..11] and b[12..17] hold the same words. The returned carry is 0 or 1.
            var carry = (a[6].toLong() and 0xFFFFFFFFL) + (b[12].toLong() and 0xFFFFFFFFL)
            a[6] = carry.toInt()
            b[12] = a[6]
            carry = (a[7].toLong() and 0xFFFFFFFFL) + (b[13].toLong() and 0xFFFFFFFFL) + (carry ushr 32)
            a[7] = carry.toInt()
            b[13] = a[7]
            carry = (a[8].toLong() and 0xFFFFFFFFL) + (b[14].toLong() and 0xFFFFFFFFL) + (carry ushr 32)
            a[8] = carry.toInt()
            b[14] = a[8]
            carry = (a[9].toLong() and 0xFFFFFFFFL) + (b[15].toLong() and 0xFFFFFFFFL) + (carry ushr 32)
            a[9] = carry.toInt()
            b[15] = a[9]
            carry = (a[10].toLong() and 0xFFFFFFFFL) + (b[16].toLong() and 0xFFFFFFFFL) + (carry ushr 32)
            a[10] = carry.toInt()
            b[16] = a[10]
            carry = (a[11].toLong() and 0xFFFFFFFFL) + (b[17].toLong() and 0xFFFFFFFFL) + (carry ushr 32)
            a[11] = carry.toInt()
            b[17] = a[11]
            return (carry ushr 32).toInt()
        }

        // b = b - a over 6 limbs
        @JvmStatic
        fun subtractAssign6(a: IntArray, b: IntArray) {
            // shr 32 is an arithmetic shift, so a limb that went negative passes -1 to the next
            // limb and a non-negative one passes 0. The final borrow is dropped, so when a > b the
            // result wraps modulo 2^192. Example: b=[0,1], a=[1,0] gives b[0]=0xFFFFFFFF and
            // b[1]=0.
            var borrow = (b[0].toLong() and 0xFFFFFFFFL) - (a[0].toLong() and 0xFFFFFFFFL)
            b[0] = borrow.toInt()
            borrow = (b[1].toLong() and 0xFFFFFFFFL) - (a[1].toLong() and 0xFFFFFFFFL) + (borrow shr 32)
            b[1] = borrow.toInt()
            borrow = (b[2].toLong() and 0xFFFFFFFFL) - (a[2].toLong() and 0xFFFFFFFFL) + (borrow shr 32)
            b[2] = borrow.toInt()
            borrow = (b[3].toLong() and 0xFFFFFFFFL) - (a[3].toLong() and 0xFFFFFFFFL) + (borrow shr 32)
            b[3] = borrow.toInt()
            borrow = (b[4].toLong() and 0xFFFFFFFFL) - (a[4].toLong() and 0xFFFFFFFFL) + (borrow shr 32)
            b[4] = borrow.toInt()
            borrow = (b[5].toLong() and 0xFFFFFFFFL) - (a[5].toLong() and 0xFFFFFFFFL) + (borrow shr 32)
            b[5] = borrow.toInt()
        }

        @JvmStatic
        fun toBigInteger(limbs: IntArray): BigInteger {
            // Limb i is written at byte offset (5 - i) * 4, so limb 5 lands at bytes 0..3 and limb
            // 0 at bytes 20..23. Zero limbs are skipped because a new ByteArray is already zero.
            // Signum 1 keeps a set top bit from reading as negative.
            val bytes = ByteArray(24)
            var i = 0
            while (i < 6) {
                val v = limbs[i]
                if (v != 0) {
                    BigEndianWriter.writeIntBigEndian(v, bytes, (5 - i) shl 2)
                }
                i++
            }
            return BigInteger(1, bytes)
        }

        @JvmStatic
        fun longLimbsToBigInteger(limbs: LongArray): BigInteger {
            // Same layout with three 64-bit limbs at offsets (2 - i) * 8, giving 24 bytes and a
            // non-negative result.
            val bytes = ByteArray(24)
            var i = 0
            while (i < 3) {
                val v = limbs[i]
                if (v != 0L) {
                    BigEndianWriter.writeLongBigEndian(v, bytes, (2 - i) shl 3)
                }
                i++
            }
            return BigInteger(1, bytes)
        }

        // out = a[aOffset..aOffset+5] - b[bOffset..bOffset+5]
        @JvmStatic
        fun subtract6(a: IntArray, aOffset: Int, b: IntArray, bOffset: Int, out: IntArray) {
            // out is always written from index 0, whatever the offsets are. The final borrow isn't
            // returned, so a result below zero wraps modulo 2^192.
            var borrow = (a[aOffset].toLong() and 0xFFFFFFFFL) - (b[bOffset].toLong() and 0xFFFFFFFFL)
            out[0] = borrow.toInt()
            borrow = (a[aOffset + 1].toLong() and 0xFFFFFFFFL) - (b[bOffset + 1].toLong() and 0xFFFFFFFFL) + (borrow shr 32)
            out[1] = borrow.toInt()
            borrow = (a[aOffset + 2].toLong() and 0xFFFFFFFFL) - (b[bOffset + 2].toLong() and 0xFFFFFFFFL) + (borrow shr 32)
            out[2] = borrow.toInt()
            borrow = (a[aOffset + 3].toLong() and 0xFFFFFFFFL) - (b[bOffset + 3].toLong() and 0xFFFFFFFFL) + (borrow shr 32)
            out[3] = borrow.toInt()
            borrow = (a[aOffset + 4].toLong() and 0xFFFFFFFFL) - (b[bOffset + 4].toLong() and 0xFFFFFFFFL) + (borrow shr 32)
            out[4] = borrow.toInt()
            borrow = (a[aOffset + 5].toLong() and 0xFFFFFFFFL) - (b[bOffset + 5].toLong() and 0xFFFFFFFFL) + (borrow shr 32)
            out[5] = borrow.toInt()
        }

        @JvmStatic
        fun toLimbs(value: BigInteger): IntArray {
            // Negative values and values over 192 bits are rejected, so the six limbs always hold
            // the value exactly. Zero gives six zero limbs.
            if (value.signum() < 0 || value.bitLength() > 192) {
                throw IllegalArgumentException()
            }
            val limbs = IntArray(6)
            var current = value
            var i = 0
            while (i < 6) {
                // BigInteger.toInt keeps only the low 32 bits. Example: 2^32 + 5 gives limbs [5,
                // 1, 0, 0, 0, 0].
                limbs[i] = current.toInt()
                current = current.shiftRight(32)
                i++
            }
            return limbs
        }

        // out = |a[6..11] - b|; returns true when a[6..11] >= b
        @JvmStatic
        fun subtractIfGreater(a: IntArray, b: IntArray, out: IntArray): Boolean {
            // The comparison runs from the top limb down. If every limb is equal, greater stays
            // true and out becomes zero. The smaller value is then subtracted from the larger, so
            // out never wraps. Example: a[6]=3, b[0]=5, other limbs equal gives false and
            // out[0]=2.
            var greater = true
            var i = 5
            while (i >= 0) {
                val av = a[i + 6] xor Int.MIN_VALUE
                val bv = b[i] xor Int.MIN_VALUE
                if (av < bv) {
                    greater = false
                    break
                }
                if (av > bv) {
                    break
                }
                i--
            }
            if (greater) {
                subtract6(a, 6, b, 0, out)
            } else {
                subtract6(b, 0, a, 6, out)
            }
            return greater
        }

        @JvmStatic
        fun resetCrashCountForPackage(packageName: String) {
            // If the holder has no CrashInfo cached in secondary, one is loaded from the primary
            // settings and cached there. The !! throws if that load returns null. Both changes are
            // made before the single save, so they are stored together.
            val scanHelper = getCrashInfoHolder()
            var crashInfo = scanHelper.secondary as CrashInfo?
            val settings = scanHelper.primary as SettingsHolder?
            if (crashInfo == null) {
                crashInfo = CrashInfo.load(settings)
                scanHelper.secondary = crashInfo
            }
            crashInfo!!.let {
                it.setCurrentScanningPackage(null)
                it.resetCountForPackage(packageName)
                CrashInfo.save(settings, it)
            }
        }

        @JvmStatic
        fun <T> singletonSet(value: T): Set<T> {
            // Collections.singleton returns an immutable one-element set, so add or remove on it
            // throws UnsupportedOperationException.
            return Collections.singleton(value)
        }

        // out = a + b over 6 limbs; returns the carry out
        @JvmStatic
        fun add6(a: IntArray, b: IntArray, out: IntArray): Int {
            // Each step adds two unsigned limbs plus the previous carry. The returned carry is 0
            // or 1, and out may be the same array as a or b because each limb is read before it is
            // written.
            var carry = (a[0].toLong() and 0xFFFFFFFFL) + (b[0].toLong() and 0xFFFFFFFFL)
            out[0] = carry.toInt()
            carry = (a[1].toLong() and 0xFFFFFFFFL) + (b[1].toLong() and 0xFFFFFFFFL) + (carry ushr 32)
            out[1] = carry.toInt()
            carry = (a[2].toLong() and 0xFFFFFFFFL) + (b[2].toLong() and 0xFFFFFFFFL) + (carry ushr 32)
            out[2] = carry.toInt()
            carry = (a[3].toLong() and 0xFFFFFFFFL) + (b[3].toLong() and 0xFFFFFFFFL) + (carry ushr 32)
            out[3] = carry.toInt()
            carry = (a[4].toLong() and 0xFFFFFFFFL) + (b[4].toLong() and 0xFFFFFFFFL) + (carry ushr 32)
            out[4] = carry.toInt()
            carry = (a[5].toLong() and 0xFFFFFFFFL) + (b[5].toLong() and 0xFFFFFFFFL) + (carry ushr 32)
            out[5] = carry.toInt()
            return (carry ushr 32).toInt()
        }

        @JvmStatic
        fun logError(label: String, message: String) {
            // The label becomes part of the log tag after a fixed prefix, so each label shows up
            // as its own tag in logcat.
            Log.e("SecurityComp10105306: $label", message)
        }

        @JvmStatic
        fun getCategoryName(category: AppControlCategory, context: Context): String {
            // Some categories map to a broader label; for example, Photography shows the
            // graphic-design string and TravelAndLocal shows the maps string.
            val resId = when (category) {
                AppControlCategory.ComicsEntertainment -> StringResourceIds.issue_app_category_entertainment
                AppControlCategory.Communication -> StringResourceIds.issue_app_category_communication
                AppControlCategory.Social -> StringResourceIds.issue_app_category_social_networks
                AppControlCategory.FinanceProductivityBusiness -> StringResourceIds.issue_app_category_business
                AppControlCategory.HealthAndFitnessLifestyleSports -> StringResourceIds.issue_app_category_home_family_lifestyle_health
                AppControlCategory.Medical -> StringResourceIds.issue_app_category_medical
                AppControlCategory.MediaAndVideoMusicAndAudio -> StringResourceIds.issue_app_category_multimedia
                AppControlCategory.Photography -> StringResourceIds.issue_app_category_graphic_design
                AppControlCategory.NewsAndMagazines -> StringResourceIds.issue_app_category_news_magazines
                AppControlCategory.Weather -> StringResourceIds.issue_app_category_weather
                AppControlCategory.BooksAndReferenceEducation -> StringResourceIds.issue_app_category_education
                AppControlCategory.Shopping -> StringResourceIds.issue_app_category_shopping
                AppControlCategory.Personalization -> StringResourceIds.issue_app_category_startup_utilities
                AppControlCategory.Tools -> StringResourceIds.issue_app_category_tools
                AppControlCategory.TravelAndLocal -> StringResourceIds.issue_app_category_maps
                AppControlCategory.OtherSoftware -> StringResourceIds.issue_app_category_other
                AppControlCategory.Transportation -> StringResourceIds.issue_app_category_transportation
                AppControlCategory.Games -> StringResourceIds.issue_app_category_games
                AppControlCategory.Browsers -> StringResourceIds.issue_app_category_browsers
                AppControlCategory.DeveloperTools -> StringResourceIds.issue_app_category_developer_tools
                AppControlCategory.GoldenImage -> StringResourceIds.issue_app_category_golden_image
                AppControlCategory.InternetSoftware -> StringResourceIds.issue_app_category_internet
                AppControlCategory.NetworkingInfrastructureSoftware -> StringResourceIds.issue_app_category_networking_infrastructure
                AppControlCategory.NetworkingSoftware -> StringResourceIds.issue_app_category_networking
                AppControlCategory.OperatingSystemsAndUtilities_SystemUtilities -> StringResourceIds.issue_app_category_system_utilities
                AppControlCategory.SecuritySoftware -> StringResourceIds.issue_app_category_security
                AppControlCategory.InternetSoftware_SoftwareDownloaders -> StringResourceIds.issue_app_category_download_managers
                AppControlCategory.InternetSoftware_OnlineStorage -> StringResourceIds.issue_app_category_internet_storage
                AppControlCategory.Information -> StringResourceIds.issue_app_category_reference
                // These three categories have no label and map to 0.
                AppControlCategory.Unknown,
                AppControlCategory.Incorrect,
                AppControlCategory.RemoteAccessTool -> 0
                AppControlCategory.BusinessSoftware_EmailSoftware -> StringResourceIds.issue_app_category_email
            }
            // Resource id 0 is never passed to getString, which would throw for it; those
            // categories get an empty string instead.
            return if (resId == 0) "" else context.getString(resId)
        }

        @JvmStatic
        fun getContext(): Context? {
            // A null context returns null. A non-Context value would fail the cast with
            // ClassCastException.
            return AnalyticsConnectionSettings.getInstance().appInfo.context as Context?
        }

        @JvmStatic
        fun getCrashInfoHolder(): ScanHelper {
            // A new ScanHelper is built on every call, so anything cached in it, such as the
            // CrashInfo in resetCrashCountForPackage, lasts only as long as that instance.
            val source = ComponentStorage.forComponent(ComponentType.Global)
            return ScanHelper(source, SettingsProvider.getInstance())
        }

        @JvmStatic
        @Throws(IOException::class)
        fun initParameters(params: AlgorithmParameters, curveParams: ASN1Encodable) {
            try {
                // The DER bytes are first passed with the "ASN.1" format name. If that init
                // throws, the same bytes are retried with the default-format init, and an
                // exception from the retry reaches the caller.
                val encoded = curveParams.toASN1Primitive().encoded
                params.init(encoded, "ASN.1")
            } catch (e: Exception) {
                params.init(curveParams.toASN1Primitive().encoded)
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readMetadataTable(buffer: MappedByteBuffer): MetadataList {
            // The duplicate has its own position and byte order, so the caller's buffer is left
            // untouched. Reading starts at the buffer's current position.
            val dup = buffer.duplicate()
            dup.order(ByteOrder.BIG_ENDIAN)
            // After 4 skipped bytes, the 16-bit count is read as unsigned. More than 100 entries
            // is treated as unreadable before any are scanned.
            dup.position(dup.position() + 4)
            val valueCount = dup.short.toInt() and 0xFFFF
            if (valueCount > 100) {
                throw IOException("Cannot read metadata.")
            }
            dup.position(dup.position() + 6)

            var position = -1L
            var i = 0
            // Each directory record is 16 bytes: a tag, 4 skipped bytes, a 32-bit offset read as
            // unsigned, and 4 more skipped bytes.
            while (i < valueCount) {
                val tag = dup.int
                dup.position(dup.position() + 4)
                position = dup.int.toLong() and 0xFFFFFFFFL
                dup.position(dup.position() + 4)
                // 'meta' table
                if (1835365473 == tag) {
                    break
                }
                i++
            }
            // If no tag matched, position is forced back to -1 so the last record's offset is not
            // used, and the read fails.
            if (i >= valueCount) {
                position = -1L
            }
            if (position == -1L) {
                throw IOException("Cannot read metadata.")
            }

            // Moves to the absolute table offset found above, then skips 12 bytes to reach the
            // unsigned 32-bit entry count.
            dup.position(dup.position() + (position - dup.position()).toInt())
            dup.position(dup.position() + 12)
            val entryCount = dup.int.toLong() and 0xFFFFFFFFL
            var entry = 0L
            while (entry < entryCount) {
                // Each entry holds three ints: a tag, an offset relative to the table start, and a
                // third value read only to move past it.
                val nameTag = dup.int
                val offset = dup.int.toLong() and 0xFFFFFFFFL
                dup.int
                // 'Emji' or 'emji' entry
                if (1164798569 == nameTag || 1701669481 == nameTag) {
                    dup.position((offset + position).toInt())
                    val holder = MetadataList()
                    // The data at the entry is read little-endian. Its first int is an offset from
                    // the current position to the root object, which locates objectStart.
                    dup.order(ByteOrder.LITTLE_ENDIAN)
                    val skip = dup.getInt(dup.position())
                    val objectStart = dup.position() + skip
                    // The root object's first int is a signed back-offset to its vtable. The
                    // vtable's first short is stored as the holder's vtable size.
                    holder.__init(objectStart, dup)
                    return holder
                }
                entry++
            }
            // Running out of entries without a matching tag ends in the same IOException as the
            // other failures.
            throw IOException("Cannot read metadata.")
        }
    }

    /**
     * Builds the Intent to launch for the given input.
     */
    abstract fun createIntent(context: Context, input: Any?): Intent

    /**
     * Turns the returned result code and optional data Intent into the output value.
     */
    abstract fun parseResult(resultCode: Int, data: Intent?): Any?

    open fun createResult(context: Context, input: Any?): ActivityResultContract.SynchronousResult<Any?>? {
        // The default null means no result is available without launching; a subclass may override
        // this to return one directly.
        return null
    }
}
