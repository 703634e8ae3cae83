/*
 * Defines an abstract base whose string, one and zero checks all come from the BigInteger its
 * subclass returns, plus a companion of static helpers. The main helper is a little-endian
 * serializer: sizeOf predicts each value's byte count, serializeValues allocates exactly that sum
 * and then writes every value as an int tag, an int length and the data, so the two must stay in
 * step. Other helpers parse app-config restrictions recursively, decide when to run or schedule a
 * cleanup task, check IPv4 and IPv6 text, and copy or convert byte arrays. The only shared state
 * is the lazily created `sensitive` network listener.
 */
package app.antivirus3

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import app.base.BaseContract
import app.dialogs.ClickDispatcher
import app.files.FileUtils
import com.google.android.material.shape.ShapePath
import app.network.NetworkStateListener
import app.payload.Payload
import app.remote.RemoteObject
import app.remote.RpcSession
import app.scheduler.CoreUtils
import app.sdk.FilePopularityConfig
import app.sdk.SdkStartTask
import app.storage.StorageUtils
import app.text.TypedObjectInputStream
import app.wizard2.InstructionAdapter
import com.dorrarex.components.dto.DataTransferArray
import com.dorrarex.components.dto.DataTransferObjectException
import com.dorrarex.components.interfaces.NetworkStateNotifierInterface
import com.dorrarex.utils.createSpannableBulletList
import com.dorrarex.view.BoldTagFormatter
import com.dorrarex.view.IdResources
import com.dorrarex.view.LayoutResources
import com.dorrarex.view.StringResourceIds
import com.norsavia.AlarmReceiver
import com.norsavia.JobSchedulerService
import com.norsavia.antivirus.impl.AntivirusImpl
import com.norsavia.impl.NorsaViaImpl
import com.norsavia.settings.Settings2
import com.evvania.libadminkit.settings.appconfig.AppConfigRestrictionEntry
import com.evvania.libadminkit.settings.appconfig.AppConfigRestrictionType
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.math.BigInteger
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.StandardCharsets
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.types.TypeUsage
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import mdm.samsung.ListFactory
import scanObjectCount.Listener
import scanObjectCount.ResolvableFuture
import scanObjectCount.Waiter
import wizard.ui.ViewIds
import wizard.ui.WizardLayouts

/**
 * Subclasses supply the arithmetic and toBigInteger. The open members here derive their answers
 * from toBigInteger. `kind` only changes toString: for kind 1 the value prints as lowercase hex.
 */
abstract class LockerReportsTracker(@JvmField val kind: Int): BaseContract
{
	// Counts the bits of the BigInteger value, so isOne compares against 1 (the value 1 has
	// bitLength 1).
	open fun bitLength2(): Int = toBigInteger().bitLength()

	abstract fun add(that: LockerReportsTracker): LockerReportsTracker

	override fun toString(): String = when(kind){
		// For example, a value of 255 prints as "ff".
		1 -> toBigInteger().toString(16)
		else -> super.toString()
	}

	abstract fun multiply(that: LockerReportsTracker): LockerReportsTracker

	abstract fun subtract(that: LockerReportsTracker): LockerReportsTracker

	abstract fun square(): LockerReportsTracker

	abstract fun negate(): LockerReportsTracker

	open fun isOne(): Boolean = bitLength2() == 1

	// signum is 0 exactly when the BigInteger value is zero.
	open fun isZero(): Boolean = toBigInteger().signum() == 0

	abstract fun doubleInto(out: Waiter, t: Waiter)

	abstract fun runOnThread(out: Waiter, t: Thread)

	abstract fun setPoint(z: ShapePath, curSum: Float, pathOffset: Float)

	abstract fun toBigInteger(): BigInteger

	abstract fun fetchValues(name: String, defaultValue: List<Any>): List<Any>

	abstract fun checkBytes(found: ResolvableFuture, bytes: Listener, expected: Listener): Boolean

	abstract fun checkObjects(found: ResolvableFuture, obj: Any?, expected: Any?): Boolean

	abstract fun checkEntries(found: ResolvableFuture, found2: Waiter, expected: Waiter): Boolean

	companion object
	{
		// Created once by scheduleUdsCleanup when cleanup is due but the network is down. It is
		// volatile so the double-checked creation below publishes a fully built listener to other
		// threads.
		@JvmField @Volatile var sensitive: NetworkStateListener? = null

		@JvmStatic
		fun saveWallpaper(context: Context, bitmap: Bitmap?, filename: String) {
			// Deleting the whole folder first means at most the newest wallpaper file is kept. A
			// null bitmap just leaves an empty folder.
			val destFolder = File(context.applicationInfo.dataDir, "wallpapers")
			FileUtils.deleteRecursively(destFolder)
			destFolder.mkdir()
			val file = File(destFolder, filename)
			if (bitmap != null) {
				// use closes the stream even if compress throws; quality 100 is ignored for
				// lossless PNG.
				FileOutputStream(file).use { outputStream ->
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
				}
			}
		}

		@JvmStatic
		fun setupAccessibilityInfo(view: View, fontManager: BoldTagFormatter) {
			val context = view.context

			val purposeList = context.run {
				arrayOf(
					getString(StringResourceIds.accessibility_use_case_1),
					getString(StringResourceIds.accessibility_use_case_2),
					getString(StringResourceIds.accessibility_use_case_3),
					getString(StringResourceIds.accessibility_use_case_4)
				)
			}.asList()
			// The !! calls throw if the layout lacks any of these views, so the view must be
			// inflated from the matching layout.
			val purposeTextView = view.findViewById<TextView>(ViewIds.purposes_list_text)!!
			purposeTextView.text = createSpannableBulletList(purposeList)

			val instruction = view.findViewById<ExpandableListView>(ViewIds.instruction)!!
			val howToBtn = view.findViewById<View>(ViewIds.how_to_accessibility_btn)!!

			val packageManager = context.packageManager
			// Only on API 33+ is the install source checked. Any source other than unspecified or
			// store takes the button branch. Older devices always get the inline instructions.
			val shouldOpenPlayMarket = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
					context.packageName.run { packageManager.getInstallSourceInfo(this).packageSource } !in listOf(PackageInstaller.PACKAGE_SOURCE_UNSPECIFIED, PackageInstaller.PACKAGE_SOURCE_STORE)
			if (shouldOpenPlayMarket) {
				instruction.visibility = View.GONE
				howToBtn.visibility = View.VISIBLE
				howToBtn.setOnClickListener(ClickDispatcher(context, 16))
			} else {
				howToBtn.visibility = View.GONE
				instruction.visibility = View.VISIBLE

				// The adapter gets one group keyed "HOW_TO" and one child row whose three step
				// strings are passed through fontManager before binding to the three step views.
				instruction.setAdapter(context.run {
					InstructionAdapter(
						context,
						ListFactory.singletonList(mapOf("HOW_TO" to getString(StringResourceIds.accessibility_instruction))),
						arrayOf("HOW_TO"), intArrayOf(IdResources.item_content),
						ListFactory.singletonList(ListFactory.singletonList(
							mapOf(
								"STEP_1" to fontManager.format(getString(StringResourceIds.accessibility_info_step_1)),
								"STEP_2" to fontManager.format(getString(StringResourceIds.accessibility_info_step_2)),
								"STEP_3" to fontManager.format(getString(StringResourceIds.accessibility_info_step_3)),
							)
						)),
						arrayOf("STEP_1", "STEP_2", "STEP_3"), intArrayOf(ViewIds.wizard_info_step_1, ViewIds.wizard_info_step_2, ViewIds.wizard_info_step_3),
						LayoutResources.expandable_list_item,
						WizardLayouts.wizard_info_steps
					)
				})
			}
		}

		@JvmStatic
		fun scheduleUdsCleanup(context: Context) {
			val impl = AntivirusImpl.getInstance()
			// When CoreUtils.enabled is false nothing is run or scheduled.
			if (!CoreUtils.enabled) return

			val settings = Settings2.getInstance()
			val norsaVia = FilePopularityConfig.getInstance()
			val currTime = System.currentTimeMillis()
			// Both windows default to 24 hours when the settings have no value.
			val quotaUntil: Long = settings.quotaLimit + norsaVia.settings.getLong("uds_cleanup_start_period_ms", TimeUnit.HOURS.toMillis(24))
			val syncUntil: Long = settings.lastSyncTime + norsaVia.settings.getLong("uds_cleanup_interval_ms", TimeUnit.HOURS.toMillis(24))
			// The first-run deadline applies until it passes, then the interval since the last
			// sync. For example, with quotaLimit at T and now at T+1h, the next cleanup is T+24h.
			// At T+25h with lastSyncTime T+20h, it becomes T+44h.
			val nextCleanupTime = if (currTime > quotaUntil) syncUntil else quotaUntil

			if (currTime > nextCleanupTime) {
				val scheduler = NorsaViaImpl.getInstance().networkNotifier
				// When due and any network state other than Disconnected is reported, the task
				// runs now on the shared scheduled executor. Otherwise the listener is registered
				// to react to network changes.
				if (scheduler.getNetworkState() != NetworkStateNotifierInterface.NetworkState.Disconnected) {
					val task = SdkStartTask(1, context)
					StorageUtils.getScheduledExecutor().submit(task)
				} else {
					if (sensitive == null) {
						// Double-checked locking on the class object ensures concurrent callers
						// create a single listener.
						synchronized(LockerReportsTracker::class.java) {
							if (sensitive == null) {
								sensitive = NetworkStateListener(
									context,
									1
								)
							}
						}
					}
					NorsaViaImpl.getInstance().networkNotifier.addListener(sensitive)
				}
			} else {
				// The time is read again, and the run is pushed at least 2 seconds out so a
				// deadline that is nearly reached is not scheduled in the past.
				val currTime = System.currentTimeMillis()
				val executionTime = Math.max(nextCleanupTime, currTime + 2000L)
				try {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						// On API 24+ a job is given the delay as its earliest time and the delay
						// plus 5 seconds as its latest. Older releases get an alarm at the
						// absolute time.
						JobSchedulerService.scheduleJob(
							context,
							Math.max(executionTime - currTime, 1L),
							Math.max(executionTime - currTime, 1L) + 5000L,
							4
						)
					} else {
						AlarmReceiver.scheduleBroadcast(
							context,
							executionTime,
							AlarmReceiver.getIntent(context, "com.norsavia.ACTION_ALARM_UDS_CLEANUP")
						)
					}
				} catch (e: RuntimeException) {
				}
			}
		}

		@JvmStatic
		fun writeList(buf: ByteBuffer, value: List<Any>, ss: RpcSession) {
			// The length field counts the 4-byte element count plus the element bytes. For [7] the
			// data is 12 bytes, so this writes 10, 16, 1 and the 12 bytes, 24 in all, matching
			// sizeOf.
			buf.putInt(10)
			val data = serializeValues(value.toTypedArray(), ss)
			buf.putInt(4 + data.size)
			buf.putInt(value.size)
			buf.put(data)
		}

		@JvmStatic
		fun writeReference(buffer: ByteBuffer, obj: RemoteObject, ss: RpcSession) {
			buffer.putInt(9)
			// The body is always 8 bytes, the reference id and a 0/1 local flag, matching sizeOf for
			// a reference.
			buffer.putInt(8)
			// Throws IllegalStateException unless the object was registered in the session's local
			// references.
			val ref = ss.localRefs.getEntry(obj) ?: throw IllegalStateException("Object is not registered in this session")
			buffer.putInt(ref.number)
			buffer.putInt(if (ref.local) 1 else 0)
		}

		// Each value is written as a type tag followed by its byte length and its data
		@JvmStatic
		fun serializeValues(data: Array<Any>, receiverSession: RpcSession): ByteArray {
			// First pass sums the exact sizes so the buffer is allocated once. A branch below that
			// writes a different byte count than sizeOf predicts would overflow or leave a gap.
			var bufSize = 0
			for (value in data) {
				bufSize += sizeOf(value)
			}
			val buf = ByteBuffer.allocate(bufSize)
			// Little-endian is set here, and the nested write helpers write into this same buffer,
			// so they follow this order too.
			buf.order(ByteOrder.LITTLE_ENDIAN)
			for (obj in data) {
				// Tags written: Boolean 0, Char 1, Byte 2, Short 3, Int 4, Long 5, Float 6, Double
				// 7, String 8, reference 9, list 10, Payload 11, ByteArray 12. For [true, "hi"]
				// the buffer is 12 + 10 = 22 bytes.
				if (obj is Int) {
					buf.putInt(4)
					buf.putInt(4)
					buf.putInt(obj)
				} else if (obj is String) {
					writeString(buf, obj)
				} else if (obj is Boolean) {
					val v = if (obj) 1 else 0
					buf.putInt(0)
					buf.putInt(4)
					buf.putInt(v)
				} else if (obj is Long) {
					buf.putInt(5)
					buf.putInt(8)
					buf.putLong(obj)
				} else if (obj is Byte) {
					buf.putInt(2)
					buf.putInt(1)
					buf.put(obj)
				} else if (obj is Char) {
					buf.putInt(1)
					buf.putInt(2)
					buf.putChar(obj)
				} else if (obj is Short) {
					buf.putInt(3)
					buf.putInt(2)
					buf.putShort(obj)
				} else if (obj is Double) {
					buf.putInt(7)
					buf.putInt(8)
					buf.putDouble(obj)
				} else if (obj is Float) {
					buf.putInt(6)
					buf.putInt(4)
					buf.putFloat(obj)
				} else if (obj.javaClass.name == RemoteObject::class.java.name) {
					writeReference(buf, obj as RemoteObject, receiverSession)
				} else if (obj is List<*>) {
					writeList(buf, obj as List<Any>, receiverSession)
				} else if (obj is Payload) {
					buf.putInt(11)
					// The nested call builds its own exactly sized buffer. Its bytes are copied in
					// after the element count.
					val data = serializeValues(obj.values, receiverSession)
					buf.putInt(4 + data.size)
					buf.putInt(obj.size)
					buf.put(data)
				} else if (obj is ByteArray) {
					buf.putInt(12)
					buf.putInt(obj.size)
					buf.put(obj)
				}
			}

			// The buffer was allocated to the exact total, so the whole backing array is the
			// result.
			return buf.array()
		}

		@JvmStatic
		fun writeString(buf: ByteBuffer, value: String) {
			buf.putInt(8)
			// The length is the UTF-8 byte count, not the character count: "é" is written with
			// length 2.
			val data = value.toByteArray(StandardCharsets.UTF_8)
			buf.putInt(data.size)
			buf.put(data)
		}

		@JvmStatic
		fun sizeOfList(list: List<Any>) = 4 + list.sumOf { sizeOf(it) }

		@JvmStatic
		@Throws(DataTransferObjectException::class)
		fun parseRestrictions(
			restrictionSettings: DataTransferArray?
		): LinkedHashSet<AppConfigRestrictionEntry> {
			val settings = LinkedHashSet<AppConfigRestrictionEntry>()
			// A null array yields an empty set. LinkedHashSet keeps the entries in input order.
			if (restrictionSettings != null) {
				val numOfSettings = restrictionSettings.size()
				for (i in 0 until numOfSettings) {
					// A null element, a missing key, or a missing string value for the choice and
					// string types aborts the whole parse with DataTransferObjectException.
					val s = restrictionSettings.getObject(i)
						?: throw DataTransferObjectException("got null restrictionSettings")
					val key = s.getString("AppConfigRestrictionKey")
						?: throw DataTransferObjectException("null name for AppConfigRestrictionKey")
					val t = s.getInt("AppConfigRestrictionType")
					val type = AppConfigRestrictionType.fromValue(t)
					val value: Any = when (type) {
						AppConfigRestrictionType.BoolType -> s.getBoolean("AppConfigRestrictionBoolValue")
						AppConfigRestrictionType.ChoiceType -> s.getString("AppConfigRestrictionChoiseValue") ?: throw DataTransferObjectException("got null getString")

						AppConfigRestrictionType.MultiSelectType -> {
							val mmArray = s.getArray("AppConfigRestrictionMultiSelectValue")
							val list = mutableListOf<String>()
							// A missing multi-select array gives an empty String array rather than
							// an error.
							if (mmArray != null) {
								val numOfValues = mmArray.size()
								for (j in 0 until numOfValues) {
									list.add(mmArray.getString(j) ?: throw DataTransferObjectException("got null getString"))
								}
							}
							list.toTypedArray()
						}

						AppConfigRestrictionType.IntegerType -> s.getInt("AppConfigRestrictionIntValue")
						AppConfigRestrictionType.StringType -> s.getString("AppConfigRestrictionStringValue") ?: throw DataTransferObjectException("got null getString")
						// Bundle types recurse, so their value is a nested LinkedHashSet. A
						// missing nested array becomes an empty set.
						AppConfigRestrictionType.BundleType -> parseRestrictions(s.getArray("AppConfigRestrictionBundleValue"))
						AppConfigRestrictionType.BundleArrayType -> parseRestrictions(s.getArray("AppConfigRestrictionBundleArrayValue"))
						else -> throw DataTransferObjectException("Type is not a type :$type")
					}

					settings.add(AppConfigRestrictionEntry(key, type, value))
				}
			}
			return settings
		}

		@JvmStatic
		fun KotlinType.isNullableType(): Boolean {
			// Returns true when the classifier is an inline class other than Result. Otherwise it
			// answers only for a type parameter, by applying the same test to its representative
			// upper bound. Any other type gives false.
			val classifier = getConstructor().getDeclarationDescriptor()
			if (classifier == null
				|| !kotlin.reflect.jvm.internal.impl.resolve.InlineClassesUtilsKt.isInlineClass(classifier)
				|| kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt.getFqNameSafe(classifier as ClassDescriptor) == kotlin.reflect.jvm.internal.impl.builtins.StandardNames.RESULT_FQ_NAME
			) {
				// Otherwise a type parameter decides through its upper bound
				val typeParameter = getConstructor().getDeclarationDescriptor() as? TypeParameterDescriptor
				if (typeParameter == null || !kotlin.reflect.jvm.internal.impl.types.typeUtil.TypeUtilsKt.getRepresentativeUpperBound(typeParameter).isNullableType()) return false
			}

			return true
		}

		@JvmStatic
		fun TypeUsage.toAttributes(
			isAnnotation: Boolean = false,
			isRaw: Boolean = false,
			typeParameter: TypeParameterDescriptor? = null
		): kotlin.reflect.jvm.internal.impl.load.java.lazy.types.JavaTypeAttributes {
			// The given type parameter, if any, seeds the visited set. Without one the set is
			// null.
			val visited = if (typeParameter != null) setOf(typeParameter) else null
			return kotlin.reflect.jvm.internal.impl.load.java.lazy.types.JavaTypeAttributes(this, kotlin.reflect.jvm.internal.impl.load.java.lazy.types.JavaTypeFlexibility.INFLEXIBLE, isRaw, isAnnotation, visited, null)
		}

		@JvmStatic
		fun sizeOf(value: Any): Int {
			// The 8 bytes are the tag and the length field that serializeValues writes before
			// every value. The branch adds the data size.
			var res = 8
			res += if (value is Int) {
				4
			} else if (value is String) {
				val data: ByteArray = value.toByteArray(StandardCharsets.UTF_8)
				data.size
			} else if (value is Boolean) {
				4
			} else if (value is Long) {
				8
			} else if (value is Byte) {
				1
			} else if (value is Char) {
				2
			} else if (value is Short) {
				2
			} else if (value is Double) {
				8
			} else if (value is Float) {
				4
			} else if (value.javaClass.name == RemoteObject::class.java.name) {
				8
			} else if (value is List<*>) {
				sizeOfList(value as List<Any>)
			} else if (value is Payload) {
				// The 4 bytes hold the element count written before a Payload's values.
				var r = 4
				for (i in 0 until value.size) {
					r += sizeOf(value.values[i])
				}
				r
			} else if (value is ByteArray) {
				value.size
			} else {
				0
			}
			return res
		}

		@JvmStatic
		fun firebasePerformanceUrl(firebaseProjectId: String, appId: String): String {
			// The ids are concatenated as given, without any encoding, and the app id is prefixed
			// with "android:".
			return "https://console.firebase.google.com/project/" +
					firebaseProjectId +
					"/performance/app/android:" +
					appId
		}

		@JvmStatic
		fun triggerTableName(tableName: String, triggerType: String): String {
			// The name is backtick-quoted for SQL. ("users", "INSERT") gives
			// `room_table_modification_trigger_users_INSERT`.
			return "`room_table_modification_trigger_${tableName}_$triggerType`"
		}

		@JvmStatic
		fun createBrowserIntent(packageName: String, className: String, uri: String): Intent {
			val res = Intent(Intent.ACTION_VIEW)
			// NEW_TASK is needed to start an activity from a non-activity context. setClassName
			// makes the intent explicit, so only that component receives it.
			res.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
			res.setDataAndType(Uri.parse(uri), "text/html")
			res.setClassName(packageName, className)
			res.putExtra("com.android.browser.application_id", packageName)
			return res
		}

		@JvmStatic
		fun fitsInBits(bits: Int, index: Long): Boolean {
			// A negative index throws IllegalStateException.
			check(index >= 0) {"index must not be negative"}
			// Kotlin's shl uses only the low 6 bits of the count. With bits 8, index 255 fits and
			// 256 does not.
			return index < 1L shl bits
		}

		@JvmStatic
		fun parseBoundedDigits(s: String, off: Int, end: Int, radix: Int, maxLength: Int, allowLeadingZeros: Boolean, lowerLim: Int, upperLim: Int): Boolean {
			val subLength = end - off
			// A negative length (end before off) is rejected here too.
			if (subLength > maxLength || subLength < 1) return false
			// With leading zeros disallowed, a first digit of 0 (or a non-digit) fails when there
			// is more than one digit.
			if (subLength > 1 && !allowLeadingZeros && Character.digit(s[off], radix) <= 0) return false
			var acc = 0
			for (i in off until end) {
				val digitVal = Character.digit(s[i], radix)
				if (digitVal < 0) return false
				// maxLength keeps acc small: 3 decimal or 4 hex digits stay below 65536, so it
				// cannot overflow.
				acc = acc * radix + digitVal
			}

			// "255" in radix 10 gives 255, inside 0..255.
			return acc in lowerLim..upperLim
		}

		@JvmStatic
		fun isIPv4Address(s: String): Boolean {
			val len = s.length
			if (len < 7 || len > 15) return false
			var start = 0
			var dot = 0
			for (i in 0 until 3) {
				// A missing dot gives -1, which makes the length negative, so parseBoundedDigits
				// returns false.
				dot = s.indexOf('.', start)
				if (!parseBoundedDigits(s, start, dot, 10, 3, true, 0, 255)) return false
				start = dot + 1
			}

			// The last part runs to the end, so an extra dot fails as a non-digit. Leading zeros
			// are accepted: "010" counts as 10.
			return parseBoundedDigits(s, start, len, 10, 3, true, 0, 255)
		}

		@JvmStatic
		fun isIPv6Address(s: String): Boolean {
			val l = s.length
			if (l == 0) return false
			if (s[0] != ':' && Character.digit(s[0], 16) < 0) return false
			// The appended colon makes every group end with a colon, so each loop step sees one
			// full part.
			val addr = s + ":"
			var groups = 0
			var partStart = 0
			var inCompress = false
			while (partStart < addr.length) {
				val partEnd = addr.indexOf(':', partStart)
				if (partEnd < partStart) break
				if (groups == 8) return false
				if (partStart != partEnd) {
					val part = addr.substring(partStart, partEnd)
					// A dotted part is accepted only as the last one. It counts as two groups: one
					// here, one at the bottom of the loop.
					if (partEnd == addr.length - 1 && part.indexOf('.') > 0) {
						//Contains a dot so is assumed to be an IPv4 part
						if (++groups == 8) return false
						if (!isIPv4Address(part)) return false
					} else if (!parseBoundedDigits(addr, partStart, partEnd, 16, 4, true, 0, 65535)) return false
				} else {
					//Empty section: only one is allowed apart from the front and back ones
					if (partEnd != 1 && partEnd != addr.length - 1 && inCompress) return false
					inCompress = true
				}
				partStart = partEnd + 1
				groups++
			}

			// Without "::" all 8 groups must be present.
			return groups == 8 || inCompress
		}

		@JvmStatic
		fun longToBytes(length: Int, value: Long): ByteArray {
			val res = ByteArray(length)

			var v = value

			// Writes big-endian from the last byte back. Length 2 with value 258 gives [1, 2].
			// Shorter lengths drop the high bytes, and longer ones pad with zeros.
			for (i in res.indices.reversed()) {
				res[i] = (v and 0xFF).toByte()
				v = v ushr 8
			}

			return res
		}

		@JvmStatic
		fun bytesToLong(c: Int, b: ByteArray?): Long {
			if (b == null) {
				throw NullPointerException("in == null")
			}
			var res: Long = 0
			// Reads the first c bytes big-endian, so [1, 2] with c 2 gives 258. A c larger than
			// the array throws IndexOutOfBoundsException.
			for (i in 0 until c) {
				// mask 255 sign fix
				res = res shl 8 or (b[i].toLong() and 255L)
			}
			return res
		}

		@JvmStatic
		fun cloneBytes(`in`: ByteArray?): ByteArray {
			if (`in` == null) {
				throw NullPointerException("in == null")
			}
			// clone gives a new array of the same bytes, so later writes to either array do not
			// affect the other.
			return `in`.clone()
		}

		@JvmStatic
		fun deepCopyBytes(`in`: Array<ByteArray?>?): Array<ByteArray> {
			// Every inner array is checked before copying, so a null anywhere throws before any
			// copy is made.
			if (`in` == null || `in`.any { it == null }) {
				throw NullPointerException("in has null pointers")
			}
			return `in`.map { it!!.clone() }.toTypedArray()
		}

		@JvmStatic
		fun writeBytesAt(offset: Int, dest: ByteArray, src: ByteArray?) {
			if (src == null) {
				throw NullPointerException("src == null")
			}
			require(offset >= 0) { "offset hast to be >= 0" }
			// Dest size 4, offset 2 and src size 3 fail here because 5 > 4. These checks throw
			// IllegalArgumentException.
			require(offset + src.size <= dest.size) { "src length + offset must not be greater than size of destination" }
			for (i in src.indices) {
				dest[offset + i] = src[i]
			}
		}

		@JvmStatic
		@Throws(IOException::class, ClassNotFoundException::class)
		fun deserialize(buf: ByteArray, expectedClass: Class<*>): Any {
			val byteArrayIS = ByteArrayInputStream(buf)
			val objIS = TypedObjectInputStream(expectedClass, byteArrayIS)
			val readObject = objIS.readObject()
			// Leftover bytes after the first object, or an object of another class, both raise
			// IOException.
			if (objIS.available() != 0) {
				throw IOException("unexpected data found at end of ObjectInputStream")
			} else if (!expectedClass.isInstance(readObject)) {
				throw IOException("unexpected class found in ObjectInputStream")
			}

			return readObject
		}

		@JvmStatic
		fun copyRange(offset: Int, src: ByteArray?, length: Int): ByteArray {
			if (src == null) {
				throw NullPointerException("src == null")
			}
			require(offset >= 0) { "offset hast to be >= 0" }
			require(length >= 0) { "length hast to be >= 0" }
			require(offset + length <= src.size) { "offset + length must not be greater then size of source array" }
			// Length 0 returns an empty array. Offset 1 and length 2 on [5, 6, 7] give [6, 7].
			return ByteArray(length) { src[offset + it] }
		}
	}
}
