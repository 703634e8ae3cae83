package app.daldavik

import B3.AvEngine as Slot
import app.browser.BaseLauncher as BrowserHandler
import app.accessibility2.BaseEventHandler as DefaultBrowserHandler
import app.accessibility2.BaseEventHandler as FirefoxHandler
import app.browser.AppServices as HandlerCallback
import app.accessibility2.BaseEventHandler as HtcBrowserHandler
import app.accessibility2.BaseEventHandler as HuaweiBrowserHandler
import accessibility3.MappedLookupHandler as MessengerHandler
import app.accessibility2.BaseEventHandler as ChromeHandler
import app.updater.NonDirectoryFilter
import app.status.ConfigFileNames
import app.accessibility2.BaseEventHandler as SamsungBrowserHandler
import galrerix.UrlBarAccessibilityWatcher as YandexHandler
import org.bouncycastle.operator.DigestCalculator
import Ke.HashingStream
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinClassFinder.Result.KotlinClass
import androidx.work.impl.model.WorkGenerationalId
import accessibility2.EventListener
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.MetadataVersion
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import org.bouncycastle.asn1.x509.AlgorithmIdentifier
import app.core2.StorePath as ContextHolder
import Y1.EventLogger
import Y1.FeatureFlags
import Y1.MeasurementHost
import Y1.RetryTask
import Y1.TriggerWorker
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.builtins.BuiltInsResourceLoader
import android.accessibilityservice.AccessibilityService
import android.content.Context
import android.os.Build
import android.view.Menu
import android.view.MenuItem
import android.view.accessibility.AccessibilityEvent
import androidx.core.view.ViewCompat
import androidx.work.impl.StartStopToken
import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.introspect.TypeResolutionContext
import com.fasterxml.jackson.databind.type.TypeBindings
import com.fasterxml.jackson.databind.type.TypeFactory
import com.google.android.gms.measurement.internal.zzmu
import androidx.appcompat.view.ActionMode
import com.norsavia.sdkstatus.ComponentStatus
import com.norsavia.settings.CrashInfo
import e5.FileStore
import e5.StreamUtils
import app.savedstate.AnimationEndListener
import app.savedstate.WindowDelegate
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream
import java.lang.reflect.Type
import java.security.MessageDigest
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Vector
import java.util.concurrent.atomic.AtomicInteger
import androidx.appcompat.view.ActionMode.Callback
import kotlin.reflect.jvm.internal.impl.load.kotlin.b_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.AbstractBinaryClassAnnotationAndConstantLoader
import kotlin.reflect.jvm.internal.impl.load.kotlin.w_2
import org.bouncycastle.cms.CMSTypedData
import app.util5.ClassLoading
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectKotlinClass.Factory
import org.bouncycastle.asn1.ASN1Encodable
import org.bouncycastle.asn1.ASN1Sequence
import org.bouncycastle.asn1.ASN1ObjectIdentifier

class ScanHelper : DigestCalculator, TypeResolutionContext, Callback, CMSTypedData, EventListener {
    @JvmField
    val primary: Any?
    @JvmField
    var secondary: Any? = null

    constructor(callback: HandlerCallback) {
        val handlers = HashMap<String, Any>()
        secondary = handlers
        primary = DefaultBrowserHandler(callback)
        val chrome = ChromeHandler(callback)
        // One handler instance serves all three package names.
        handlers["com.android.chrome"] = chrome
        handlers["com.chrome.beta"] = chrome
        handlers["com.chrome.dev"] = chrome
        handlers["com.huawei.browser"] = HuaweiBrowserHandler(callback)
        handlers["org.mozilla.firefox"] = FirefoxHandler(callback)
        val yandex = YandexHandler(callback)
        // The view id is set on the handler before it is registered.
        yandex.addressBarId = "com.yandex.browser:id/bro_omnibar_address_title_text"
        handlers["com.yandex.browser"] = yandex
        handlers["com.sec.android.app.sbrowser"] = SamsungBrowserHandler(callback)
        val messenger = MessengerHandler(callback, 3)
        ArrayList<Any?>(2)
        handlers["com.facebook.orca"] = messenger
        // The stock browser package gets a handler only on devices whose manufacturer is "htc", in
        // any letter case.
        if (Build.MANUFACTURER.equals("htc", ignoreCase = true)) {
            handlers["com.android.browser"] = HtcBrowserHandler(callback)
        }
    }

    constructor(first: Any?, second: Any?) {
        primary = first
        secondary = second
    }

    // stores the arguments in reverse order
    constructor(first: Any?, second: Any?, swapped: Boolean) {
        primary = second
        secondary = first
    }

    constructor(classLoader: ClassLoader?) {
        primary = classLoader
        secondary = BuiltInsResourceLoader()
    }

    /**
     * Kind 9 holds two counters; any other kind holds a lock object and a map of tokens keyed by
     * WorkGenerationalId.
     */
    constructor(kind: Int) {
        when (kind) {
            9 -> {
                primary = AtomicInteger()
                secondary = AtomicInteger()
            }
            else -> {
                primary = Any()
                secondary = LinkedHashMap<WorkGenerationalId, StartStopToken>()
            }
        }
    }

    constructor(kind: Int, context: Context) {
        when (kind) {
            4 -> {
                primary = Slot(22)
                secondary = ContextHolder(context)
            }
            else -> {
                primary = context
                // The exclusion list is loaded while holding this object's lock.
                synchronized(this) {
                    val dir = context.getDir("", 0)
                    secondary = FileStore.readObject(File(dir, "wfexcl.dat")) as Vector<*>?
                    if (secondary == null) {
                        // A read that yields null leaves an empty list, so secondary is never null
                        // after this branch.
                        secondary = Vector<Any?>()
                    }
                }
            }
        }
    }

    constructor(dir: File, settings: com.norsavia.settings.Settings2) {
        ConfigFileNames.statusHolder
        primary = settings
        val reportDir = File(dir, "bugreport")
        File(reportDir, "bases_crash.info")
    }

    constructor(loader: AbstractBinaryClassAnnotationAndConstantLoader<*, *>, members: HashMap<*, *>?, extra: HashMap<*, *>?) {
        primary = loader
        secondary = members
    }

    override fun getOutputStream(): OutputStream? = secondary as HashingStream?

    override fun getAlgorithmIdentifier(): AlgorithmIdentifier? = primary as AlgorithmIdentifier?

    override fun onDestroyActionMode(mode: ActionMode?) {
        (primary as Callback).onDestroyActionMode(mode)
        val delegate = secondary as WindowDelegate
        if (delegate.actionModePopup != null) {
            // Cancels a pending popup show so that it cannot appear after the mode ends.
            delegate.window.decorView.removeCallbacks(delegate.showActionModePopup)
        }
        if (delegate.actionModeView != null) {
            // Any running fade is cancelled before the fade-out replaces it.
            delegate.fadeAnimator?.cancel()
            val animator = ViewCompat.animate(delegate.actionModeView)
            animator.alpha(0.0f)
            delegate.fadeAnimator = animator
            animator.setListener(AnimationEndListener(this, 2))
        }
        delegate.actionMode = null
        ViewCompat.requestApplyInsets(delegate.subDecor)
        delegate.updateBackCallback()
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // Insets are requested before the callback prepares the mode.
        ViewCompat.requestApplyInsets((secondary as WindowDelegate).subDecor)
        return (primary as Callback).onPrepareActionMode(mode, menu)
    }

    override fun getContentType(): ASN1ObjectIdentifier? = primary as ASN1ObjectIdentifier?

    override fun resolveType(type: Type?): JavaType? =
        (primary as TypeFactory).resolveMemberType(type, secondary as TypeBindings?)

    override fun getContent(): Any? = secondary as ASN1Encodable?

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean =
        (primary as Callback).onCreateActionMode(mode, menu)

    // events are not handled here
    override fun onAccessibilityEvent(service: AccessibilityService?, event: AccessibilityEvent?) {}

    @Throws(IOException::class)
    override fun write(stream: OutputStream) {
        val structure = secondary as ASN1Encodable?
        if (structure is ASN1Sequence) {
            val iterator = ASN1Sequence.getInstance(structure).iterator()
            while (iterator.hasNext()) {
                stream.write((iterator.next() as ASN1Encodable).toASN1Primitive().encoded)
            }
            return
        }
        // Throws when secondary is null.
        val encoded = structure!!.toASN1Primitive().encoded
        // skip the tag and length octets of the encoding
        var index = 1
        // Worked example: for the encoding 04 03 AA BB CC, index 1 holds 03, which is not above
        // 127, so start is 2 and only AA BB CC is written.
        while ((encoded[index].toInt() and 0xff) > 127) {
            index++
        }
        val start = index + 1
        stream.write(encoded, start, encoded.size - start)
    }

    override fun getDigest(): ByteArray =
        ((secondary as HashingStream).messageDigest as MessageDigest).digest()

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean =
        (primary as Callback).onActionItemClicked(mode, item)

    fun contains(id: WorkGenerationalId?): Boolean {
        // Every access to the token map holds the lock on primary, so these methods need the
        // constructor that builds the lock and the map.
        synchronized(primary!!) {
            return (secondary as LinkedHashMap<WorkGenerationalId?, StartStopToken>).containsKey(id)
        }
    }

    fun findClass(classId: ClassId, jvmMetadataVersion: MetadataVersion): KotlinClass? {
        // Dots in a nested name become '$', e.g. Outer.Inner in package a.b gives
        // "a.b.Outer$Inner"; the root package adds no prefix.
        val relativeName = classId.relativeClassName.asString().replace('.', '$')
        val className = if (!classId.packageFqName.isRoot()) "${classId.packageFqName}.$relativeName" else relativeName
        val loaded = ClassLoading.tryLoadClass(primary as ClassLoader?, className)
        if (loaded != null) {
            val binaryClass = Factory.create(loaded)
            if (binaryClass != null) {
                return KotlinClass(binaryClass, null)
            }
        }
        // Null when the class cannot be loaded or cannot be read as a Kotlin class.
        return null
    }

    fun handlerFor(packageName: String?): BrowserHandler? {
        val handlers = secondary as HashMap<String?, Any?>
        if (handlers.containsKey(packageName)) {
            return handlers[packageName] as BrowserHandler?
        }
        // Any package without its own entry, including null, gets the default handler.
        return primary as DefaultBrowserHandler?
    }

    fun onTriggerFailure(throwable: Throwable) {
        val worker = secondary as TriggerWorker
        worker.checkOnWorkerThread()
        // Cleared first so that another registration may start after this failure.
        worker.registering = false
        val host = worker.host as MeasurementHost
        // With the retry flag off, all pending triggers are dropped and the failure is only
        // logged.
        if (!host.config.isEnabled(null, FeatureFlags.triggerRetry)) {
            worker.dropPendingTriggers()
            worker.logger().error.log(throwable, "registerTriggerAsync failed with throwable")
            return
        }
        // The failed trigger is queued before the delay check, so it stays queued even when no
        // retry is scheduled.
        worker.retryQueue().add(primary as zzmu)
        // Each failure doubles the delay, so starting from 1 the retries wait 1, 2, 4, 8, 16, 32
        // and 64 seconds; the next failure sees 128, resets the delay to 1 and only logs,
        // scheduling nothing.
        if (worker.retryDelaySeconds > 64) {
            worker.retryDelaySeconds = 1
            val logger = worker.logger()
            val appId = EventLogger.wrap(host.appInfo().appId())
            val error = EventLogger.wrap(throwable.toString())
            logger.warning.log("registerTriggerAsync failed. May try later. App ID, throwable", appId, error)
            return
        }
        val logger = worker.logger()
        val appId = EventLogger.wrap(host.appInfo().appId())
        val delay = EventLogger.wrap(worker.retryDelaySeconds.toString())
        val error = EventLogger.wrap(throwable.toString())
        logger.warning.log("registerTriggerAsync failed. App ID, delay in seconds, throwable", appId, delay, error)
        val delaySeconds = worker.retryDelaySeconds
        if (worker.retryTask == null) {
            worker.retryTask = RetryTask(worker, host, 0)
        }
        // Seconds become milliseconds, e.g. 64 becomes 64000.
        worker.retryTask.schedule((delaySeconds * 1000).toLong())
        worker.retryDelaySeconds = worker.retryDelaySeconds shl 1
    }

    fun resetCrashCount() {
        val current = secondary as CrashInfo?
        val settings = primary as com.norsavia.settings.SettingsHolder?
        if (current == null) {
            // Crash info is loaded on first use and then kept in secondary.
            secondary = CrashInfo.load(settings)
        }
        val crashInfo = secondary as CrashInfo
        val maxAppCrashCount = crashInfo.getMaxAppCrashCount()
        crashInfo.setRegularCrashCount(0)
        // The status is set to OK only when the max app crash count is below 3, and only if it
        // differs from the current status.
        if (maxAppCrashCount < 3) {
            val holder = ConfigFileNames.statusHolder
            val currentStatus = holder.target as ComponentStatus?
            val status = ComponentStatus.OK
            if (currentStatus != status) {
                holder.setStatus(status)
            }
        }
        // Saved in every case, so the zeroed regular count persists.
        CrashInfo.save(settings, crashInfo)
    }

    fun remove(id: WorkGenerationalId): StartStopToken? {
        synchronized(primary!!) {
            return (secondary as LinkedHashMap<WorkGenerationalId, StartStopToken>).remove(id)
        }
    }

    fun remove(workSpecId: String): List<StartStopToken> {
        synchronized(primary!!) {
            val tokens = secondary as LinkedHashMap<WorkGenerationalId, StartStopToken>
            val matching = LinkedHashMap<WorkGenerationalId, StartStopToken>()
            for ((key, value) in tokens) {
                if (key.workSpecId == workSpecId) {
                    matching[key] = value
                }
            }
            // Keys are removed only after the scan, because removing from the map while iterating
            // it would throw ConcurrentModificationException.
            for (key in matching.keys) {
                (secondary as LinkedHashMap<WorkGenerationalId, StartStopToken>).remove(key)
            }
            // The removed tokens come back in the map's insertion order.
            return matching.values.toList()
        }
    }

    fun tokenFor(id: WorkGenerationalId): StartStopToken {
        synchronized(primary!!) {
            val tokens = secondary as LinkedHashMap<WorkGenerationalId, StartStopToken>
            var token = tokens[id]
            if (token == null) {
                // Created once and stored, so repeated calls with an equal id return the same
                // token.
                token = StartStopToken(id)
                tokens[id] = token
            }
            return token
        }
    }

    fun visitMethod(name: Name, desc: String): b_2 {
        val nameString = name.asString()
        // Name and descriptor are joined with no separator, e.g. "foo" and "(I)V" give "foo(I)V".
        val signature = nameString + desc
        return b_2(this, w_2(signature))
    }

    companion object {
        @JvmField
        var instance: ScanHelper? = null
        @JvmField
        var secondaryInstance: ScanHelper? = null
        @JvmField
        var appContext: Context? = null

        @JvmStatic
        fun scanDirectory(path: String?) {
            // listFiles gives null when the path is not a directory or cannot be read; nothing is
            // scanned then.
            val files = File(path).listFiles(NonDirectoryFilter())
            val checksums = HashMap<String, Long>()
            if (files != null) {
                for (file in files) {
                    var stream: FileInputStream? = null
                    try {
                        stream = FileInputStream(file.absolutePath)
                        val buffer = ByteArrayOutputStream()
                        StreamUtils.copy(stream, buffer)
                        val name = file.name
                        val bytes = buffer.toByteArray()
                        // CRC-16 (0xA001) checksum of the file contents
                        var crc = 0
                        for (index in bytes.indices) {
                            crc = crc xor (bytes[index].toInt() and 0xff)
                            for (bit in 0 until 8) {
                                // Reflected polynomial 0xA001, starting value 0; each byte is
                                // folded in one bit at a time, lowest bit first.
                                crc = if ((crc and 1) == 1) (crc ushr 1) xor 0xa001 else crc ushr 1
                            }
                        }
                        // Keyed by file name, so equal names keep only the last checksum.
                        checksums[name] = crc.toLong()
                    } catch (e: IOException) {
                        // unreadable files are skipped
                    } finally {
                        StreamUtils.closeQuietly(stream)
                    }
                    // Files ending in ".stt" are opened a second time to parse their record.
                    if (file.name.endsWith(".stt")) {
                        try {
                            stream = FileInputStream(file)
                            val content = StreamUtils.readText(stream)
                            if (content != null) {
                                // the record holds a number and a timestamp separated by ';'
                                val parts = content.split(";").dropLastWhile { it.isEmpty() }
                                if (parts.size >= 2) {
                                    parts[0].toLong()
                                    SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault()).parse(parts[1])
                                }
                            }
                        } catch (e: IOException) {
                        } catch (e: ParseException) {
                        } catch (e: NumberFormatException) {
                        } finally {
                            StreamUtils.closeQuietly(stream)
                        }
                    }
                }
            }
        }

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): ScanHelper? {
            if (instance == null) {
                // The application context is used so that the singleton holds no shorter-lived
                // context; kind 0 takes the branch that loads "wfexcl.dat".
                instance = ScanHelper(0, context.applicationContext)
            }
            return instance
        }
    }
}
