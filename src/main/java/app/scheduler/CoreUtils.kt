/*
 * Bundles unrelated static helpers behind an abstract curve-evaluation contract: 224-bit unsigned
 * arithmetic on seven 32-bit words, reflective system-property reads, component dependency checks,
 * reveal animations, coroutine wrapping, native library loading and statistics scheduling.
 * createSpline chooses which subclass of the contract to build from a type code and the knot
 * count. The companion fields hold the shared state: statisticsSender, statsStore and
 * statsSettings must all be set before sendStatistics can run, and the volatile initialized flag
 * lets loadNativeLibrary skip the load after one successful pass. Every word array puts the least
 * significant word at index 0.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.scheduler

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.AssetFileDescriptor
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewAnimationUtils
import app.actions.MultiActionHandler
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.Qualified
import app.components.ComponentKey
import app.components.ComponentNode
import com.google.firebase.components.Dependency
import com.google.firebase.components.Component
import app.delegate.LibraryVersion
import dto.EnumCache
import com.dorrarex.components.dto.reflection.`Parameters$Type`
import app.interpolation.ConstantSpline
import app.interpolation.NaturalCubicSpline
import app.interpolation.PolynomialSpline
import app.logging.LogFacade
import app.packages.PackageListStore
import app.reflect.FieldParameter
import app.reveal.CircularReveal
import app.reveal.RevealInfo
import app.reveal.RevealInfoEvaluator
import app.reveal.RevealInfoProperty
import app.storage.EncodedStrings
import org.bouncycastle.util.Pack
import app.license2.DtoFieldMapper
import app.text.AlarmEventUtils
import app.util.SharedHelpers
import app.io.StreamUtils
import com.google.firebase.components.DependencyCycleException
import com.huawei.hms.hatool.f
import com.norsavia.AlarmReceiver
import com.norsavia.JobSchedulerService
import com.norsavia.impl.NorsaViaImpl
import com.norsavia.linstatistics.LinStatisticsSender
import com.norsavia.shared.LibConfig
import com.evvania.libadminkit.BinarySerializer
import com.evvania.libadminkit.HashInputBuilder
import app.strings.StringUtils2
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.math.BigInteger
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlin.reflect.jvm.internal.impl.types.model.TypeVariance
import storage.SchedulerStorage
import storage.LinStatistics as StatsSettings
import storage3.SyncedFileOutputStream

/**
 * Abstract contract for evaluating a curve at a parameter value; PolynomialSpline, ConstantSpline
 * and NaturalCubicSpline are the subclasses that createSpline returns through this type.
 */
abstract class CoreUtils : Any() {

	abstract fun interpolate(value : Double) : Double

	/**
	 * Writes into a caller-supplied array rather than returning a new one, so callers can reuse
	 * one buffer across many evaluations.
	 */
	abstract fun interpolateInto(value : Double, result : DoubleArray)

	abstract fun interpolateFloat(value : Double, result : FloatArray)

	abstract fun derivative(value : Double) : Double

	abstract fun derivativesInto(value : Double, res : DoubleArray)

	/**
	 * For NaturalCubicSpline, createSpline stores the caller's knots array as is, so this can
	 * return that same array.
	 */
	abstract fun knots() : DoubleArray

	/**
	 * Defaults to null; subclasses may override this and getDescription.
	 */
	open fun getName() : String? {
		return null
	}

	open fun getDescription() : String? {
		return null
	}

	companion object {
		/**
		 * Acts only as an on/off gate in sendStatistics, which returns without doing anything
		 * while this is null.
		 */
		@JvmField
		var statisticsSender : LinStatisticsSender? = null

		/**
		 * sendStatistics force-unwraps this, so it must be non-null whenever statisticsSender is
		 * set.
		 */
		@JvmField
		var statsStore : SchedulerStorage? = null

		@JvmField
		var statsSettings : StatsSettings? = null

		/**
		 * Volatile so that the unlocked first check in loadNativeLibrary sees the write made
		 * inside the synchronized block.
		 */
		@Volatile
		@JvmField
		var initialized = false

		@Volatile
		@JvmField
		var started = false

		@Volatile
		@JvmField
		var enabled = false

		/**
		 * Returns the continuation wrapped by its context's interceptor when it is a
		 * ContinuationImpl; any other continuation is returned unchanged.
		 */
		@JvmStatic
		fun Continuation<Any?>.intercepted() : Continuation<Any?> =
			(this as? ContinuationImpl)?.intercepted() ?: this

		/**
		 * Multiplies two 7-word unsigned numbers into the 14-word z by schoolbook rows: the first
		 * row writes x0*y into z[0..7], and each later row i adds x_i*y into z[i..i+7]. The y
		 * words are cached in locals before z is written, but x is read row by row, so z must not
		 * share storage with x.
		 */
		@JvmStatic
		fun multiplyWords(x : IntArray, y : IntArray, z : IntArray) {
			val y0 = y[0].toLong() and 4294967295L
			val y1 = y[1].toLong() and 4294967295L
			val y2 = y[2].toLong() and 4294967295L
			val y3 = y[3].toLong() and 4294967295L
			val y4 = y[4].toLong() and 4294967295L
			val y5 = y[5].toLong() and 4294967295L
			val y6 = y[6].toLong() and 4294967295L
			val x0 = x[0].toLong() and 4294967295L
			// Each step is a 32x32 product plus the previous high half; adding the existing z word
			// as well still fits, because (2^32-1)^2 + 2*(2^32-1) = 2^64-1, and ushr reads the
			// Long as unsigned. Example: x0=2 and y0=0xFFFFFFFF give 0x1FFFFFFFE, so
			// z[0]=0xFFFFFFFE and a carry of 1 goes into z[1].
			var carry = x0 * y0
			z[0] = carry.toInt()
			carry = x0 * y1 + (carry ushr 32)
			z[1] = carry.toInt()
			carry = x0 * y2 + (carry ushr 32)
			z[2] = carry.toInt()
			carry = x0 * y3 + (carry ushr 32)
			z[3] = carry.toInt()
			carry = x0 * y4 + (carry ushr 32)
			z[4] = carry.toInt()
			carry = x0 * y5 + (carry ushr 32)
			z[5] = carry.toInt()
			carry = x0 * y6 + (carry ushr 32)
			z[6] = carry.toInt()
			// The final carry becomes the top word of this row; later rows read it back as z[zi]
			// when they add into it.
			z[7] = (carry ushr 32).toInt()
			var xi = 1
			// Rows 1 to 6 each write a new top word z[xi+7], so after row 6 all 14 words are set.
			while (xi < 7) {
				val x_i = x[xi].toLong() and 4294967295L
				var zi = xi
				carry = x_i * y0 + (z[zi].toLong() and 4294967295L)
				z[zi++] = carry.toInt()
				carry = x_i * y1 + (z[zi].toLong() and 4294967295L) + (carry ushr 32)
				z[zi++] = carry.toInt()
				carry = x_i * y2 + (z[zi].toLong() and 4294967295L) + (carry ushr 32)
				z[zi++] = carry.toInt()
				carry = x_i * y3 + (z[zi].toLong() and 4294967295L) + (carry ushr 32)
				z[zi++] = carry.toInt()
				carry = x_i * y4 + (z[zi].toLong() and 4294967295L) + (carry ushr 32)
				z[zi++] = carry.toInt()
				carry = x_i * y5 + (z[zi].toLong() and 4294967295L) + (carry ushr 32)
				z[zi++] = carry.toInt()
				carry = x_i * y6 + (z[zi].toLong() and 4294967295L) + (carry ushr 32)
				z[zi++] = carry.toInt()
				z[zi] = (carry ushr 32).toInt()
				xi++
			}
		}

		/**
		 * From API 24 (N) up this hands refreshTime and refreshTime + 100 to the job scheduler.
		 * Below that it sets an alarm broadcast at the current time plus refreshTime. Any
		 * exception is swallowed, so a failed scheduling attempt leaves no trace.
		 */
		@JvmStatic
		fun scheduleStatistics(refreshTime : Long) {
			val sdkVersion = Build.VERSION.SDK_INT
			try {
				if (sdkVersion >= Build.VERSION_CODES.N) {
					JobSchedulerService.scheduleJob(
						NorsaViaImpl.getInstance().context,
						refreshTime,
						refreshTime + 100L,
						7)
				} else {
					val alarmManagerIntent = AlarmReceiver.getIntent(
						NorsaViaImpl.getInstance().context,
						"com.norsavia.ACTION_ALARM_LIN_STATISTICS")
					AlarmReceiver.scheduleBroadcast(
						NorsaViaImpl.getInstance().context,
						System.currentTimeMillis() + refreshTime,
						alarmManagerIntent)
				}
			} catch (ignored : Exception) {
			}
		}

		/**
		 * Sends once, records the current time as the last sync time and saves the store, then
		 * reschedules by passing the store's getInstallTime() value as the refreshTime argument.
		 */
		@JvmStatic
		fun sendStatistics() {
			if (statisticsSender != null) {
				LinStatisticsSender.send(statsSettings)

				//update lastSendTime and schedule the next run
				statsStore!!.setLastSyncTime(System.currentTimeMillis())
				statsStore!!.save()
				scheduleStatistics(statsStore!!.getInstallTime())
			}
		}

		/**
		 * Flattens the object's fields into the builder in mapper order, then serializes an
		 * unmodifiable view of the collected values; a null pojo yields the serialization of an
		 * empty list.
		 */
		@JvmStatic
		fun serializeToBytes(pojo : Any?) : ByteArray {
			val builder = HashInputBuilder()
			writeFieldsTo(pojo, builder)
			return BinarySerializer.serialize(Collections.unmodifiableList(builder.values))
		}

		/**
		 * Keeps one record file in step with value, keyed by Build.CPU_ABI2; loadNativeLibrary
		 * reads the same key back. It returns early when the stored value already equals value
		 * (TextUtils.equals also treats two nulls as equal). An empty value deletes the file, and
		 * any other value writes a hash built from the value and the key.
		 */
		@JvmStatic
		fun writeCpuAbiRecord(context : Context?, value : String?) {
			val databaseKey = Build.CPU_ABI2
			val storedValue = PackageListStore.read(context, "" + databaseKey)
			if (storedValue != null && TextUtils.equals(storedValue, value)) {
				return
			}
			val key = AlarmEventUtils.joinStrings("", databaseKey)
			val recordFile = File(PackageListStore.getDirectory(context), EncodedStrings.decode(""))
			if (StringUtils2.isEmpty(value)) {
				// Locking on the PackageListStore class serializes this delete and the write below
				// with any other code that locks the same class object.
				synchronized(PackageListStore::class.java) { recordFile.delete() }
			} else {
				val record =
					PackageListStore.hash(
						AlarmEventUtils.newBuilder(value!!).append(EncodedStrings.decode("")).append(key).toString()
					)
				synchronized(PackageListStore::class.java) {
					var writer: BufferedWriter? = null
					try {
						// IOExceptions during open or write are ignored, and the finally block
						// still closes the writer, so a failed write leaves no error behind.
						writer = BufferedWriter(OutputStreamWriter(SyncedFileOutputStream(recordFile), Charset.defaultCharset()))
						writer.write(record)
					} catch (ignored: IOException) {
					}
					finally {
						StreamUtils.close(writer)
					}
				}
			}
		}

		/**
		 * Squares a 7-word number into 14 words using each cross product x_i*x_j (i > j) once. The
		 * squares of words 6 down to 1 are first stored shifted right by one bit across z[2..13],
		 * the cross products are accumulated into that layout, and every output word is then
		 * shifted left by one bit, which doubles the cross products and brings the squares back.
		 * x[1..6] are read after z[2..13] is written, so z must not share storage with x.
		 */
		@JvmStatic
		fun squareWords(x : IntArray, z : IntArray) {
			var carry : Long
			val x0 = x[0].toLong() and 4294967295L
			var zz = 14
			var xi = 6
			var extra = 0
			while (true) {
				val c = x[xi].toLong() and 4294967295L
				carry = c * c
				// The low bit of the next higher square, kept in extra, becomes bit 31 of this
				// word, which continues the right shift across word boundaries.
				z[--zz] = (extra shl 31) or (carry ushr 33).toInt()
				z[--zz] = carry.ushr(1).toInt()
				extra = carry.toInt()
				--xi
				if (xi <= 0) {
					break
				}
			}
			// The square of x0 is not halved: its low word goes straight into z[0], and bit 32 of
			// the product becomes the low bit of z[1] on the next line.
			carry = x0 * x0
			z[0] = carry.toInt()
			val x1 = x[1].toLong() and 4294967295L
			val zz2 = z[2].toLong() and 4294967295L
			val sum1 = ((carry ushr 33) or ((extra shl 31).toLong() and 4294967295L)) + x1 * x0
			val word1 = sum1.toInt()
			// From here on each output word is (sum shl 1) or the top bit of the word below it,
			// which is the left shift that restores the doubled layout.
			z[1] = (word1 shl 1) or ((carry ushr 32).toInt() and 1)
			val x2 = x[2].toLong() and 4294967295L
			val zz3 = z[3]
			val zz4 = z[4].toLong() and 4294967295L
			val sum2 = zz2 + (sum1 ushr 32) + x2 * x0
			val word2 = sum2.toInt()
			z[2] = (word2 shl 1) or (word1 ushr 31)
			val acc3 = SharedHelpers.multiplyAndAddLongs(x2, x1, sum2 ushr 32, zz3.toLong() and 4294967295L)
			val zz4c = zz4 + (acc3 ushr 32)
			val x3 = x[3].toLong() and 4294967295L
			val zz5 = (z[5].toLong() and 4294967295L) + (zz4c ushr 32)
			val zz6 = (z[6].toLong() and 4294967295L) + (zz5 ushr 32)
			val sum3 = x3 * x0 + (acc3 and 4294967295L)
			val word3 = sum3.toInt()
			z[3] = (word3 shl 1) or (word2 ushr 31)
			val acc4 = SharedHelpers.multiplyAndAddLongs(x3, x1, sum3 ushr 32, zz4c and 4294967295L)
			val acc5 = SharedHelpers.multiplyAndAddLongs(x3, x2, acc4 ushr 32, zz5 and 4294967295L)
			val zz6c = zz6 + (acc5 ushr 32)
			val x4 = x[4].toLong() and 4294967295L
			val zz7 = (z[7].toLong() and 4294967295L) + (zz6c ushr 32)
			val zz8 = (z[8].toLong() and 4294967295L) + (zz7 ushr 32)
			val sum4 = x4 * x0 + (acc4 and 4294967295L)
			val word4 = sum4.toInt()
			z[4] = (word3 ushr 31) or (word4 shl 1)
			val acc6 = SharedHelpers.multiplyAndAddLongs(x4, x1, sum4 ushr 32, acc5 and 4294967295L)
			val acc7 = SharedHelpers.multiplyAndAddLongs(x4, x2, acc6 ushr 32, zz6c and 4294967295L)
			val acc8 = SharedHelpers.multiplyAndAddLongs(x4, x3, acc7 ushr 32, zz7 and 4294967295L)
			val zz8c = zz8 + (acc8 ushr 32)
			val x5 = x[5].toLong() and 4294967295L
			val zz9 = (z[9].toLong() and 4294967295L) + (zz8c ushr 32)
			val zz10 = (z[10].toLong() and 4294967295L) + (zz9 ushr 32)
			val sum5 = x5 * x0 + (acc6 and 4294967295L)
			val word5 = sum5.toInt()
			z[5] = (word5 shl 1) or (word4 ushr 31)
			val acc9 = SharedHelpers.multiplyAndAddLongs(x5, x1, sum5 ushr 32, acc7 and 4294967295L)
			val acc10 = SharedHelpers.multiplyAndAddLongs(x5, x2, acc9 ushr 32, acc8 and 4294967295L)
			val acc11 = SharedHelpers.multiplyAndAddLongs(x5, x3, acc10 ushr 32, zz8c and 4294967295L)
			val acc12 = SharedHelpers.multiplyAndAddLongs(x5, x4, acc11 ushr 32, zz9 and 4294967295L)
			val zz10c = zz10 + (acc12 ushr 32)
			val x6 = x[6].toLong() and 4294967295L
			val zz11 = (z[11].toLong() and 4294967295L) + (zz10c ushr 32)
			val zz12 = (z[12].toLong() and 4294967295L) + (zz11 ushr 32)
			val sum6 = x6 * x0 + (acc9 and 4294967295L)
			val word6 = sum6.toInt()
			z[6] = (word6 shl 1) or (word5 ushr 31)
			val acc13 = SharedHelpers.multiplyAndAddLongs(x6, x1, sum6 ushr 32, acc10 and 4294967295L)
			val acc14 = SharedHelpers.multiplyAndAddLongs(x6, x2, acc13 ushr 32, acc11 and 4294967295L)
			val acc15 = SharedHelpers.multiplyAndAddLongs(x6, x3, acc14 ushr 32, acc12 and 4294967295L)
			val acc16 = SharedHelpers.multiplyAndAddLongs(x6, x4, acc15 ushr 32, zz10c and 4294967295L)
			val acc17 = SharedHelpers.multiplyAndAddLongs(x6, x5, acc16 ushr 32, 4294967295L and zz11)
			val zz12c = zz12 + (acc17 ushr 32)
			val word7 = acc13.toInt()
			z[7] = (word7 shl 1) or (word6 ushr 31)
			val word8 = acc14.toInt()
			z[8] = (word7 ushr 31) or (word8 shl 1)
			val word9 = acc15.toInt()
			z[9] = (word8 ushr 31) or (word9 shl 1)
			val word10 = acc16.toInt()
			z[10] = (word9 ushr 31) or (word10 shl 1)
			val word11 = acc17.toInt()
			z[11] = (word11 shl 1) or (word10 ushr 31)
			val word12 = zz12c.toInt()
			z[12] = (word11 ushr 31) or (word12 shl 1)
			// The last carry is added into z[13] before that word is shifted, so the top word also
			// takes part in the doubling.
			z[13] = (word12 ushr 31) or ((z[13] + (zz12c ushr 32).toInt()) shl 1)
		}

		/**
		 * Converts seven little-endian words into a non-negative BigInteger through a 28-byte
		 * big-endian buffer. Zero words are skipped because the buffer already starts zeroed, and
		 * signum 1 keeps a top bit from being read as a sign.
		 */
		@JvmStatic
		fun toBigInteger(x : IntArray) : BigInteger {
			val bs = ByteArray(28)
			for (i in 0..6) {
				val x_i = x[i]
				if (x_i != 0) {
					// Additive operators bind tighter than the infix shl, so the offset is (6 - i)
					// * 4: word 0 lands in bytes 24..27 and word 6 in bytes 0..3.
					Pack.intToBigEndian(x_i, bs, 6 - i shl 2)
				}
			}
			return BigInteger(1, bs)
		}

		@JvmStatic
		fun checkSignature(context : Context, packageName : String?, checksum : String) : Boolean {
			var signature : String? = null
			if (packageName != null) {
				try {
					@SuppressLint("PackageManagerGetSignatures")
					val packageInfo =
						context.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
					if (packageInfo.signatures!!.size == 1) {
						val byteSignatureBytes = packageInfo.signatures!![0].toByteArray()
						var sha256Bytes : ByteArray? = null
						try {
							val messageDigest : MessageDigest = MessageDigest.getInstance("SHA-256")
							sha256Bytes = messageDigest.digest(byteSignatureBytes)
						} catch(ignore : NoSuchAlgorithmException) {
						}
						if (sha256Bytes != null) {
							val hexString : StringBuilder = StringBuilder()
							for (sha256_signable : Byte in sha256Bytes) {
								// Each digest byte goes through one format call and is appended in
								// order, so the result depends on that format pattern.
								hexString.append(String.format("", sha256_signable))
							}
							signature = hexString.toString()
						}
					}
				} catch(ignored : PackageManager.NameNotFoundException) {
				}
			}
			return checksum.replace(" ", "") == signature
		}

		/**
		 * 调用类的静态方法
		 *
		 * @param cls        要调用的类的Class
		 * @param paramsType 指定调用的方法参数类型
		 * @param params     调用方法需要传入的参数
		 * @return Object
		 */
		@JvmStatic
		@Throws(f.a::class)
		fun invokeStatic(cls : Class<*>, paramsType : Array<Class<*>>, params : Array<out Any?>) : Any? {
			val lenType : Int = paramsType.size
			val lenParams : Int = params.size
			// A length mismatch is caught before reflection and thrown as the declared exception
			// instead of an IllegalArgumentException from invoke.
			if (lenType != lenParams) {
				throw f.a("paramsType len:" + lenType + " should equal params.len:" + lenParams)
			}
			try {
				// The method name is fixed as "get"; paramsType only picks the overload, and
				// invoke is given a null receiver, which requires a static method.
				val m : Method = cls.getMethod("get", *paramsType)
				var message = ""
				try {
					return m.invoke(null, *params)
				} catch(ignored : IllegalAccessException) {
					message = ""
				} catch(ex : IllegalArgumentException) {
					message = ""
				} catch(e : InvocationTargetException) {
				}
				// Access, argument and invocation failures all end here: one warning is logged and
				// null is returned, so callers cannot tell a failed call from a method that
				// returned null.
				LogFacade.logWarn("", message)
				return null
			} catch(e : NoSuchMethodException) {
				LogFacade.logWarn("", "invokeStaticFun(): cls.getMethod(),No Such Method !")
			}
			return null
		}

		@JvmStatic
		fun getEmuiVersion() : String {
			var emuiVersion : String = ""
			emuiVersion = if (TextUtils.isEmpty("ro.build.version.emui")) {
				""
			} else {
				var ret : String = getSystemProperty("android.os.SystemProperties", "ro.build.version.emui")
				if (TextUtils.isEmpty(ret)) {
					getSystemProperty("com.huawei.android.os.SystemPropertiesEx", "ro.build.version.emui")
				} else {
					ret
				}
			}
			return emuiVersion
		}

		/**
		 * 获取系统属性
		 *
		 * @param cls 系统类名 android.os.SystemProperties
		 * @param str 属性名
		 * @return String
		 */
		@JvmStatic
		fun getSystemProperty(cls : String, str : String) : String {
			// Calls the class's static get(String, String) with the property name and an empty
			// second argument.
			val paramsType : Array<Class<*>> = arrayOf<Class<*>>(String::class.java, String::class.java)
			val params : Array<out Any?> = arrayOf<Any?>(str, "")
			var result : Any?
			try {
				result = invokeStatic(Class.forName(cls), paramsType, params)
			} catch(e : ClassNotFoundException) {
				LogFacade.logWarn("", "")
				result = null
			} catch(ex : f.a) {
				LogFacade.logWarn("", "")
				result = null
			}
			// Any non-null result is cast to String, so a non-String return value would throw
			// ClassCastException here.
			return if (result != null) result as String else ""
		}

		@JvmStatic
		@Suppress("NAME_SHADOWING")
		fun addWords(x : IntArray, y : IntArray, z : IntArray) : Int {
			var sum : Long = (x[0].toLong() and 4294967295L) + (y[0].toLong() and 4294967295L)
			z[0] = sum.toInt()
			sum = (x[1].toLong() and 4294967295L) + (y[1].toLong() and 4294967295L) + (sum ushr 32)
			z[1] = sum.toInt()
			sum = (x[2].toLong() and 4294967295L) + (y[2].toLong() and 4294967295L) + (sum ushr 32)
			z[2] = sum.toInt()
			sum = (x[3].toLong() and 4294967295L) + (y[3].toLong() and 4294967295L) + (sum ushr 32)
			z[3] = sum.toInt()
			sum = (x[4].toLong() and 4294967295L) + (y[4].toLong() and 4294967295L) + (sum ushr 32)
			z[4] = sum.toInt()
			sum = (x[5].toLong() and 4294967295L) + (y[5].toLong() and 4294967295L) + (sum ushr 32)
			z[5] = sum.toInt()
			sum = (x[6].toLong() and 4294967295L) + (y[6].toLong() and 4294967295L) + (sum ushr 32)
			z[6] = sum.toInt()
			return (sum ushr 32).toInt()
		}

		@JvmStatic
		fun writeFieldsTo(obj : Any?, builder : HashInputBuilder) {
			if (obj == null) {
				return
			}
			for (entry in DtoFieldMapper.getFields(obj.javaClass)) {
				when (entry.type) {
					`Parameters$Type`.Boolean -> builder.add(entry.getValue(obj) as Boolean?)
					`Parameters$Type`.Integer -> builder.add(entry.getValue(obj) as Int?)
					`Parameters$Type`.Double  -> builder.add(entry.getValue(obj) as Double?)
					`Parameters$Type`.Long    -> builder.add(entry.getValue(obj) as Long?)
					`Parameters$Type`.String  -> {
						builder.add(entry.getValue(obj) as String? ?: "")
					}
					`Parameters$Type`.Enum -> {
						val enumValue = entry.getValue(obj) as Enum<*>?
						builder.add(if (enumValue != null) EnumCache.toValue(enumValue) else 0)
					}
					`Parameters$Type`.Collection -> {
						val collectionValue = entry.getValue(obj) as Collection<*>?
						if (collectionValue != null) {
							for (value in collectionValue) {
								writeFieldsTo(value, builder)
							}
						}
					}
					`Parameters$Type`.Object -> writeFieldsTo(entry.getValue(obj), builder)
					else -> throw RuntimeException("Unexpected entry type")
				}
			}
		}

		@JvmStatic
		fun toTypeVariance(variance: Variance): TypeVariance = when (variance) {
			Variance.INVARIANT -> TypeVariance.INV
			Variance.IN_VARIANCE -> TypeVariance.IN
			Variance.OUT_VARIANCE -> TypeVariance.OUT
		}

		@JvmStatic
		fun createComponent(settings : String, configuration : String) : Component<LibraryVersion> {
			val pair = LibraryVersion(settings, configuration)
			val builder : Component.Builder<LibraryVersion> = Component.intoSetBuilder(LibraryVersion::class.java)

			builder.factory(ComponentFactory { pair })
			return builder.build()
		}

		@JvmStatic
		fun createRevealAnimator(
			circularRevealWidget : CircularReveal, centerX : Float, centerY : Float, maxRadius : Float
		) : AnimatorSet {

			val revealAnimator = ObjectAnimator.ofObject(
				circularRevealWidget,
				RevealInfoProperty.REVEAL_INFO,
				@Suppress("UNCHECKED_CAST") (RevealInfoEvaluator.INSTANCE as TypeEvaluator<RevealInfo>),
				*arrayOf<RevealInfo>(RevealInfo(centerX, centerY, maxRadius))
			)

			val revealInfo = circularRevealWidget.revealInfo
					?: throw IllegalStateException("Caller must set a non-null RevealInfo before calling this.")

			// The current radius is read before either animator starts, so it becomes the start
			// radius of the platform reveal.
			val finalRadius = revealInfo.radius
			val circularReveal: Animator = ViewAnimationUtils.createCircularReveal(
				circularRevealWidget as View, centerX.toInt(), centerY.toInt(), finalRadius, maxRadius
			)
			val animatorSet = AnimatorSet()
			animatorSet.playTogether(revealAnimator, circularReveal)
			return animatorSet
		}

		@JvmStatic
		@Suppress("UNCHECKED_CAST")
		fun (suspend Any?.() -> Any?).createCoroutineUnintercepted(
			defaultParamTypeClassifier : Any?, completion : Continuation<Any?>
		) : Continuation<Any?> {
			// A compiled suspend lambda builds its own fresh continuation through create; any
			// other function gets one of the hand-written state machines below.
			return if (this is BaseContinuationImpl) create(defaultParamTypeClassifier, completion) as Continuation<Any?>
			else {
				val block = this as Function2<Any?, Continuation<Any?>, Any?>
				val context = completion.context
				// Both wrappers call the suspend function on their first resume and pass its result on the second.
				if (context === EmptyCoroutineContext) object : RestrictedContinuationImpl(completion) {
					private var label = 0

					override fun invokeSuspend(result : Result<Any?>) : Any? = when (label) {
						0 -> {
							label = 1
							result.getOrThrow()
							// Label 0 first rethrows any failure passed to the first resume, then
							// calls the block with defaultParamTypeClassifier as its receiver.
							block.invoke(defaultParamTypeClassifier, this)
						}
						1 -> {
							label = 2
							result.getOrThrow()
						}
						else -> throw IllegalStateException("This coroutine had already completed")
					}
				}
				else object : ContinuationImpl(completion, context) {
					private var label = 0

					override fun invokeSuspend(result : Result<Any?>) : Any? = when (label) {
						0 -> {
							label = 1
							result.getOrThrow()
							block.invoke(defaultParamTypeClassifier, this)
						}
						1 -> {
							label = 2
							result.getOrThrow()
						}
						else -> throw IllegalStateException("This coroutine had already completed")
					}
				}
			}
		}

		/**
		 * Checks the component definitions for conflicting interface registrations and dependency cycles.
		 *
		 * @param components a list of component definitions
		 * @throws IllegalArgumentException when an interface is provided by more than one non-multibinding component
		 * @throws DependencyCycleException when there are dependency cycles in the input list
		 */
		@JvmStatic
		@Suppress("WildcardType")
		fun sortByDependencies(components : ArrayList<Component<*>>) {

			val numComponents = components.size
			val nodeLookupMap : HashMap<ComponentKey, HashSet<ComponentNode>> = HashMap(numComponents)
			var interfaceName : String
			var allowMultiBinding : Boolean

			// Build a map (multimap) that matches each interface to its possible implementations.
			for (component : Component<*> in components) {
				val node = ComponentNode(component)
				// An interface may be provided by several components only when it is a multibinding.
				allowMultiBinding = !component.isValue
				for (interfaceClass : Qualified<*> in component.providedInterfaces) {
					// The key joins the interface with the multibinding flag, so a single-value
					// registration and a set registration of the same interface are stored under
					// different keys and do not conflict.
					val provKey : ComponentKey = ComponentKey (interfaceClass, allowMultiBinding)
					// Get a mutable set of the components for the current interface, or create it if necessary.
					if (!nodeLookupMap.containsKey(provKey)) {
						nodeLookupMap[provKey] = HashSet()
					}
					val interfaceNodes : MutableSet<ComponentNode> = nodeLookupMap[provKey]!!
					// If we already have one non-multibinding, then there is a problem!
					if (interfaceNodes.isNotEmpty() && !allowMultiBinding) {
						interfaceName = "$interfaceClass."
						throw IllegalArgumentException(interfaceName)
					}
					// Add this component to the mutable set.
					interfaceNodes.add(node)
				}
			}
			// Link each node to the nodes providing its direct dependencies.
			for (set : Set<ComponentNode> in nodeLookupMap.values) {
				for (node : ComponentNode in set) {
					for (dependency : Dependency in node.pair.dependencies) {
						// Only direct-injection dependencies become edges, so other dependency
						// kinds never take part in cycle detection. isSet chooses between the set
						// key and the single-value key.
						if (dependency.isDirectInjection) {
							allowMultiBinding = dependency.isSet
							val depKey : ComponentKey = ComponentKey(dependency.`interface`, allowMultiBinding)
							// Dependencies without a provider in the map are skipped.
							val nodes = nodeLookupMap[depKey] ?: continue
							// Add a dependency to all of those.
							for (dependencyNode : ComponentNode in nodes) {
								node.dependsOn.add (dependencyNode)
								dependencyNode.dependents.add(node)
							}
						}
					}
				}
			}

			// Since the map may contain duplicates we create a unique set of all the components.
			val allNodes : MutableSet<ComponentNode> = HashSet()
			for (set : Set<ComponentNode> in nodeLookupMap.values) {
				allNodes.addAll(set)
			}
			// Now implement Kahn's algorithm
			val abandonnedNodes : MutableSet<ComponentNode> = HashSet()
			// Step 1: Find all nodes with no dependents.
			for (node : ComponentNode in allNodes) {
				// If the node has no dependents,  mark it as dropped.
				if (node.dependents.isEmpty()) {
					abandonnedNodes.add(node)
				}
			}
			// Step 4: Loop through the dropped nodes
			// When no nodes remain, we're either done or, if any of the nodes remain have dependents, there's a cycle!
			var numSortedNodes = 0
			while (!abandonnedNodes.isEmpty()) {
				val node = abandonnedNodes.iterator().next()
				abandonnedNodes.remove(node)
				// Step 2: Count the node as sorted.
				numSortedNodes++
				// Step 3: For each node that this node dependsOn, remove this node from its dependents.
				for (dependency in node.dependsOn) {
					dependency.dependents.remove(node)
					// If no remaining dependents, put it in the dropped list.
					if (dependency.dependents.isEmpty())
						abandonnedNodes.add(dependency)
				}
			}
			// Each component yields one node, and allNodes removes duplicates across interfaces,
			// so the count matches the list size only when every node was released.
			if (numSortedNodes == components.size)
				return

			// There are dependency cycles in the list. Let's carefully
			// splice out list of involved components.
			val problematicComponents = ArrayList<Component<*>>()
			for (node in allNodes) {
				// dependsOn is never cleared, so a node is listed when it still has dependents
				// after the loop and also depends on something; unreleased providers that depend
				// on nothing are left out.
				if (node.dependents.isNotEmpty() && node.dependsOn.isNotEmpty())
					problematicComponents.add(node.pair)
			}
			throw DependencyCycleException(problematicComponents)
		}

	/**
	 * Загружает и инициализирует нативные библиотеки KAV SDK.
	 *
	 * @param context контекст приложения
	 * @param soFilesPath путь к папке с нативными библиотеками KAV SDK
	 * @param soFilesStoragePath место хранения данных KAV SDK
	 * @return {@code true} в случае успешной инициализации, {@code false} в противном случае
	 * @throws IllegalArgumentException если {@code soFilesStoragePath} равен {@code null}
	 */
	@JvmStatic
	@SuppressLint("SuspiciousIndentation")
	fun loadNativeLibrary (context: Context?, soFilesPath: String?, soFilesStoragePath: String?) : Boolean {
			// Once initialized is set, the call skips all work and returns true without checking
			// its arguments; before that, a null soFilesStoragePath throws.
			if (!initialized) {
				if (soFilesStoragePath == null) {
					throw java.lang.IllegalArgumentException("The Path to bases is null")
			}

			// Without an explicit soFilesPath, the path recorded by writeCpuAbiRecord under the
			// same Build.CPU_ABI2 key is used; if neither exists, this returns false and loads
			// nothing.
			var libsPath: String? = (soFilesPath)
				?: (PackageListStore.read (context, "" + Build.CPU_ABI2) ?: return false)

			synchronized (CoreUtils::class.java) {
				// Checked again under the lock so that two threads that both passed the outer
				// check do not load twice.
				if (!initialized) {
					@Suppress("DEPRECATION")
					var libsLoaded = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						// From API 23 (M) up, the libraries count as already present only when the
						// app's nativeLibraryDir exists, is a directory and is not empty; below M
						// they always count as present.
						context != null && with(File ((context).applicationContext.applicationInfo.nativeLibraryDir)) {
							exists() && isDirectory && !listFiles().isNullOrEmpty()
						}
					} else true

					if (!libsLoaded) {
						val supportedABIs = arrayOf<String>("", "", "", "")
						var loadedException: IOException? = null
						// Tries each entry as a lib/<entry>/ subdirectory of the APK and stops at
						// the first one that copies and loads. context is force-unwrapped here, so
						// this branch needs a non-null context.
						for (i in supportedABIs.indices) {
							libsPath = supportedABIs[i]
							try {
								copyWatchdogLibrary(context!!, soFilesStoragePath, "lib/$libsPath/")
								LibConfig.loadLibraries(soFilesStoragePath, soFilesStoragePath, libsLoaded)
								loadedException = null
								break
							} catch (e: IOException) {
								loadedException = e
							}
						}
						// Only the last failure is kept; it is rethrown wrapped in a
						// RuntimeException, and initialized stays false so a later call can try
						// again.
						loadedException?.let {
							throw RuntimeException (it)
						}
					} else {
						LibConfig.loadLibraries (libsPath, soFilesStoragePath, libsLoaded)
					}
					initialized = true
				}
			}
		}
		return true
	}

		@JvmStatic
		fun equalsWords(x : IntArray, y : IntArray) : Boolean {
			if (x.size != y.size) {
				return false
			}
			var d = 0
			for (i in x.indices.reversed()) {
				d = d or x[i].xor(y[i])
			}
			return d == 0
		}

		/**
		 * Копирует libcore_dump_watchdog.so из apk и делает его исполняемым.
		 *
		 * @param context Context из пакета, который содержит нативную библиотеку
		 * @param pathToSoFileDirectory путь, в родительскую папку которого копируется нативная библиотека
		 * @param pathToWatchdogInAPK путь к нативной библиотеке в apk относительно корня
		 * @throws IOException
		 */
		@JvmStatic
		@Throws(IOException::class)
		fun copyWatchdogLibrary(context : Context, pathToSoFileDirectory : String, pathToWatchdogInAPK : String?) {
			// The file name is appended to pathToWatchdogInAPK with no separator added, so the
			// path must end in "/", as the lib/<entry>/ form from loadNativeLibrary does.
			val inputFileStream : AssetFileDescriptor = context.getAssets().openNonAssetFd(pathToWatchdogInAPK + "libcore_dump_watchdog.so")
			// The copy goes into the parent directory of pathToSoFileDirectory, not into that
			// directory itself.
			val watchdog : File = File(File(pathToSoFileDirectory).parent, "libcore_dump_watchdog.so")
			inputFileStream.createInputStream().use { input : FileInputStream ->
				FileOutputStream(watchdog).use { outputStream : FileOutputStream ->
					var read : Int
					val bytes : ByteArray = ByteArray(4096)
					// Copies in 4096-byte chunks until read returns 0 or less; the use blocks
					// close both streams even if a write throws.
					while ((input.read(bytes).also { read = it }) > 0) {
						outputStream.write(bytes, 0, read)
					}
				}
			}
			inputFileStream.close()
			// The boolean result of setExecutable is ignored, so a failure to set the permission
			// is not reported.
			watchdog.setExecutable(true)
		}

		@JvmStatic
		fun Iterable<MemberScope>.flattenSets(): HashSet<Any?>? {
			var result: HashSet<Any?>? = HashSet<Any?>()

			for (it in this) {
				val set = it.getClassifierNames()
				if (set == null) {
					result = null
					break
				}
				result!!.addAll(set)
			}
			return result
		}

		@JvmStatic
		fun toWords(value : BigInteger) : IntArray {
			var value : BigInteger = value
			// Only values from 0 up to 224 bits fit into seven words; anything else throws before
			// any word is filled.
			if (value.signum() < 0 || value.bitLength() > 224)
				throw IllegalArgumentException()
			val result = IntArray(7)
			for (i in result.indices) {
				// toInt keeps the low 32 bits, so words are filled least significant first.
				// Example: 2^32 + 5 becomes [5, 1, 0, 0, 0, 0, 0].
				result[i] = value.toInt()
				value = value.shiftRight(32)
			}
			return result
		}

		/**
		 * Creates a component for [LibraryVersion] that depends on [Context]
		 * and is produced by a factory over the given values.
		 *
		 * @return the generated component.
		 */
		@JvmStatic
		fun createComponentWithFactory(settings: String, configuration: MultiActionHandler): Component<LibraryVersion> {

			// The factory asks the container for the Context that the required dependency
			// declares, and passes it to the handler to get the second LibraryVersion value on
			// each call.
			val builder : Component.Builder<LibraryVersion> = Component.intoSetBuilder(LibraryVersion::class.java)
			// The component depends on the application Context.
			builder.add(Dependency.required(Context::class.java))

			builder.factory(ComponentFactory { container -> LibraryVersion(settings, configuration.getAppInfoValue(container.get(Context::class.java))) })
			return builder.build()
		}

		@JvmStatic
		fun createSpline(splineType : Int, knots : DoubleArray, values : Array<DoubleArray>) : CoreUtils {
			var splineType = splineType
			// if knots contains only one value, return a constant function
			if (knots.size == 1) {
				splineType = 2
			}
			// Code 0 builds a PolynomialSpline, code 2 builds a constant spline, and code 1 or any
			// unlisted code falls through to the natural cubic spline.
			when (splineType) {
				0 -> return PolynomialSpline(knots,values)
				1 -> {}
				2 -> {
					/**
					 * ConstantSpline class
					 *
					 * Implementation of a constant function
					 */
					val constant : DoubleArray = values[0]
					val constSpline : ConstantSpline = ConstantSpline()
					// The constant spline stores the single knot position in constant and the
					// first value row in values.
					constSpline.constant = knots[0]
					constSpline.values = constant
					return constSpline
				}
			}
			val spline : NaturalCubicSpline = NaturalCubicSpline()
			// The output dimension comes from the first value row, so an empty values array throws
			// here and in the constant branch.
			val dim = values[0].size

			spline.coefficients = DoubleArray(dim)
			// knots and values are stored by reference, so later changes to the caller's arrays
			// show up in the spline.
			spline.knots = knots
			spline.values = values

			if(dim > 2) {
				var prevY = 0.0
				var prev2Y = 0.0
				for(i in knots.indices){
					val y = values[i][0]
					if(i > 0){
						Math.hypot(y - prevY, y - prev2Y)
					}
					prevY = y
					prev2Y = prevY

				}
			}


			return spline
		}

		/**
		 * Test to see if one 7-word number is greater than or equal to another, interpreting the words as unsigned (treat 0x80000000 as greater than 0x7fffffff).
		 * @param a The value on the left side
		 * @param b The value on the right side
		 * @return true if a is greater than or equal to b, false otherwise
		 */
		@JvmStatic
		fun isGreaterOrEqual(a : IntArray, b : IntArray) : Boolean {
			// Compares from the most significant word down; the first differing word decides, and
			// equal numbers return true.
			for (i in 6 downTo 0) {
				val a_i = a[i] xor (0x80000000).toInt()
				val b_i = b[i] xor (0x80000000).toInt()
				if (a_i < b_i)
					return false
				if (a_i > b_i)
					return true
			}
			return true
		}
	}
}
