/*
 * Serves several unrelated roles through one base: license recheck scheduling, settings node
 * parsing with an error result, alert notification building, indexed value copying, work request
 * building and annotation argument collection. The untyped fields owner, storage and provider hold
 * each role's collaborators. Each constructor fills them for one role, so a method only works on
 * an instance built by the matching constructor. For license intervals, scheduleNext picks the
 * next DelayedEvent and setAlarm schedules it. saveInterval then stores the end time, interval
 * JSON, request type and result code in preferences, which shouldRecheck later reads to decide
 * whether a recheck is due.
 */
package app.work

import androidx.core.app.NotificationCompat
import androidx.work.impl.model.WorkSpec as p_2
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.work.WorkRequest as F_2
import app.antivirus2.PendingIntentFlags
import app.actions.CallbackHolder
import app.codec.TransactionCodec
import app.commands.ParamError
import app.commands.ResultProvider
import app.licensing.scheduling.DefaultDelayedEvent
import app.licensing.scheduling.DelayedEvent
import app.licensing.scheduling.TerminalDelayedEvent
import app.licensing.scheduling.TimeStorage
import app.logging.Logger2
import app.log.LogSink
import app.core3.AppContextHolder as NotificationContext
import app.time.TimeProvider
import com.fasterxml.jackson.core.JsonProcessingException
import com.dorrarex.view.DrawableResources
import com.dorrarex.view.StringResourceIds
import com.evvania.gui.notifications.NotificationId
import com.evvania.kmsshared.alarmscheduler.AlarmEvent
import com.evvania.kmsshared.alarmscheduler.EventScheduler
import com.evvania.libadminkit.cmdprocess.CommandProcessException
import com.evvania.licensing.LicenseController
import com.evvania.licensing.LicenseRequest
import org.w3c.dom.Node
import java.io.StringWriter
import java.lang.reflect.Array as JArray
import java.util.UUID
import java.util.concurrent.TimeUnit
import app.daldavik.ScanHelper
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.load.kotlin.AbstractBinaryClassAnnotationLoader as c_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass.AnnotationArgumentVisitor as q_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass.AnnotationVisitor as s_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.w_2
import kotlin.reflect.jvm.internal.impl.name.ClassId

/**
 * Implements the annotation visitor so that visitAnnotation and visitEnd can collect arguments.
 * Implements ResultProvider so that parsed settings expose their error node through getResult.
 */
abstract class LicenseIntervalWorker : s_2, ResultProvider {

    open fun createAlarm(i: Long): AlarmEvent = unsupported()
    open fun createInterval(i: Int): DelayedEvent? = unsupported()
    open fun createNotification(): Notification? = unsupported()
    open fun getTag(): String = unsupported()
    open fun getWorkerClass(): Class<*> = unsupported()
    open fun getNotificationId(): NotificationId = unsupported()
    open fun onStop(): Unit = unsupported()
    @Throws(CommandProcessException::class)
    open fun readNode(node: Node): Unit = unsupported()
    open fun copyBuilder(): LicenseIntervalWorker = unsupported()
    open fun getRequestType(): LicenseRequest.Type = unsupported()
    open fun createBuilder(): F_2 = unsupported()
    open fun removeAt(index: Int): Unit = unsupported()
    open fun getItem(i: Int, def: Any?): Any? = unsupported()
    open fun getAttributes(): Map<*, *> = unsupported()
    open fun getSize(): Int = unsupported()
    open fun getValueAt(i: Int, i2: Int): Any? = unsupported()
    open fun indexOf(value: Any?): Int = unsupported()
    open fun lastIndexOf(value: Any?): Int = unsupported()
    open fun putValue(value: Any?, value2: Any?): Unit = unsupported()

    /** The notification this worker shows; see [createNotification]. */
    fun notification(): Notification? = createNotification()

    /** The screen this worker's notification opens; see [getWorkerClass]. */
    fun startActivity(): Class<*> = getWorkerClass()

    /** Each role of this class implements only its own members; the others must not be called. */
    private fun unsupported(): Nothing =
        throw UnsupportedOperationException("Not a member of ${javaClass.name}'s role")

    /**
     * Depending on the constructor, this holds the EventScheduler, the PendingIntentFlags, the
     * settings owner string, the work UUID, or the map key used by visitEnd.
     */
    @JvmField
    var owner: Any? = null
    /**
     * Holds the TimeStorage, the Context, the settings storage string, the WorkSpec, or the
     * ArrayList of annotation arguments.
     */
    @JvmField
    var storage: Any? = null
    /**
     * Holds the TimeProvider, the lazy notification context, a ParamError, a set holding the
     * worker class name, or a ScanHelper.
     */
    @JvmField
    var provider: Any? = null

    /** The error of the server's reply (its oError node), which parsing keeps in [provider]. */
    val error: Any?
        get() = provider

    /** Whether the server's reply carried an error with a non-zero code. */
    fun hasError(): Boolean = (provider as ParamError?)?.let { it.code != 0 } ?: false

    /**
     * Scheduling role, used by shouldRecheck, saveInterval, scheduleNext and setAlarm.
     */
    constructor(scheduler: EventScheduler?, intervalStorage: TimeStorage, timeProvider: TimeProvider) {
        this.owner = scheduler
        this.storage = intervalStorage
        this.provider = timeProvider
    }

    /**
     * Notification role: buildNotification reads the Context from storage and the lazy
     * notification context from provider.
     */
    constructor(context: Context?, provider: dagger.Lazy<*>?, pendingIntentFlags: PendingIntentFlags?) {
        this.owner = pendingIntentFlags
        this.storage = context
        this.provider = provider
    }

    /**
     * Settings role: provider starts as a new ParamError, which getResult, hasError and
     * hasActiveState read.
     */
    constructor(storage: String?, owner: String?) {
        this.provider = ParamError()
        this.owner = owner
        this.storage = storage
    }

    /**
     * Leaves all three fields null, so visitAnnotation and visitEnd need them assigned before use.
     */
    constructor()

    /**
     * Work role: a random UUID becomes the id of a new WorkSpec for the worker class, and the
     * class name also seeds the set kept in provider.
     */
    constructor(cls: Class<*>) {
        val uuid = UUID.randomUUID()
        this.owner = uuid
        this.storage = p_2(uuid.toString(), cls.name)
        this.provider = mutableSetOf(cls.name)
    }

    open fun buildNotification(sequence: CharSequence?, contentIntent: PendingIntent?, vararg actions: NotificationCompat.Action?): NotificationCompat.Builder {
        // The cast requires the notification constructor. Dagger's Lazy.get resolves the holder on
        // first use and returns the same instance afterwards.
        val notificationContext = (provider as dagger.Lazy<*>).get() as NotificationContext
        val channelId = getNotificationId().channelId
        val builder = NotificationCompat.Builder(notificationContext.context, channelId)
        // Defaults are applied first, so the setters below win for any field that both touch.
        TransactionCodec.applyDefaults(builder)
        builder.setContentTitle((storage as Context).getString(StringResourceIds.app_name))
        builder.setContentText(sequence)
        // Error category, auto-cancel and high-priority flags
        builder.setCategory(NotificationCompat.CATEGORY_ERROR)
        builder.setSmallIcon(DrawableResources.ic_notification_alert)
        builder.setAutoCancel(true)
        builder.setFullScreenIntent(contentIntent, true)
        // Null actions are skipped, so callers may pass optional actions without filtering them.
        for (action in actions) {
            if (action != null) {
                builder.addAction(action)
            }
        }
        return builder
    }

    /**
     * Follows the Collection.toArray(T[]) contract, copying getValueAt(index, i) for each index
     * below getSize(). A too-small array is replaced by a new one with the same component type,
     * and a larger one gets null right after the last copied element. For example, size 3 with a
     * 5-slot array fills slots 0 to 2, nulls slot 3 and leaves slot 4 untouched.
     */
    open fun toArray(i: Int, objArr: Array<Any?>): Array<Any?> {
        val size = getSize()
        val resultArr = if (objArr.size < size) {
            JArray.newInstance(objArr.javaClass.componentType, size) as Array<Any?>
        } else {
            objArr
        }

        for (i2 in 0 until size) {
            resultArr[i2] = getValueAt(i2, i)
        }
        if (resultArr.size > size) {
            resultArr[size] = null
        }

        return resultArr
    }

    /**
     * Calls the loader's private method by reflection, with the ScanHelper's primary loader as
     * receiver and storage's ArrayList as the list argument. It returns the argument visitor or
     * null.
     */
    override fun visitAnnotation(
        config: ClassId,
        annotation: SourceElement
    ): q_2? {
        return loadAnnotationIfNotSpecial.invoke(
            (provider as ScanHelper).primary as c_2<*, *>,
            config,
            annotation,
            storage as ArrayList<*>?
        ) as q_2?
    }

    /**
     * Every reason other than INTERNAL asks for a recheck. For INTERNAL, a recheck is also due
     * when the clock is not ready, no request type was saved, or the saved type differs. Otherwise
     * it compares the current time with the saved END_TIME: with END_TIME 1000, time 999 gives
     * false and time 1000 gives true.
     */
    open fun shouldRecheck(reason: LicenseController.Reason): Boolean {
        if (reason !== LicenseController.Reason.INTERNAL) {
            return true
        }

        val timeProvider = provider as TimeProvider
        if (!timeProvider.isReady()) {
            val tag = getTag()
            val str = "$timeProvider is not ready!"
            val formattedTag = Logger2.formatTag(tag)
            // The message goes to every registered sink under this role's tag, and then a recheck
            // is still requested.
            val iterator = (Logger2.registry().sinks as Set<*>).iterator()
            while (iterator.hasNext()) {
                (iterator.next() as LogSink).log(formattedTag, str, null)
            }
            return true
        }

        val timeStorage = storage as TimeStorage

        if (timeStorage.getRequestType() == null) {
            return true
        }

        // A different saved type means another role's interval is stored. A callback is queued for
        // this tag, and the recheck proceeds.
        if (timeStorage.getRequestType() != getRequestType()) {
            Logger2.runWhenReady(getTag(), CallbackHolder(this, 12))
            return true
        }

        // A missing END_TIME reads as 0, and terminal intervals store 0, so in both cases any
        // non-negative current time passes.
        return timeProvider.currentTime() >= timeStorage.preferences.getLong("END_TIME", 0L)
    }

    /**
     * Writes the state that shouldRecheck and scheduleNext read back: END_TIME, the interval as
     * JSON, this role's request type name and the result code, all committed by one asynchronous
     * apply.
     */
    open fun saveInterval(interval: DelayedEvent, endTime: Long, resultCode: Int) {
        val requestType = getRequestType()
        val timeStorage = storage as TimeStorage

        val editor = timeStorage.preferences.edit()
            .putLong("END_TIME", endTime)

        val writer = StringWriter()
        // If serialization throws, nothing is stored, because the editor is only applied at the
        // end.
        DelayedEvent.mapper.writeValue(writer, interval)
        val intervalStr = writer.toString()

        editor.putString("INTERVAL", intervalStr)
            .putString("REQUEST_TYPE", requestType.name)
            .putInt("RESULT_CODE", resultCode)
            .apply()
    }

    /**
     * Stores the collected argument list in the ScanHelper's secondary map under owner. An empty
     * list leaves the map unchanged.
     */
    override fun visitEnd() {
        val arrayList = storage as ArrayList<*>
        if (!arrayList.isEmpty()) {
            ((provider as ScanHelper).secondary as HashMap<Any?, Any?>)[owner as w_2?] = arrayList
        }
    }

    /**
     * Acts only for an INTERNAL reason or when no request type was saved; other calls return
     * without scheduling. The saved interval is advanced with next() only when both the saved type
     * and the result code match. Otherwise scheduling starts over from createInterval, or from a
     * DefaultDelayedEvent when that returns null.
     */
    open fun scheduleNext(reason: LicenseController.Reason, resultCode: Int) {
        val timeStorage = storage as TimeStorage
        if (reason === LicenseController.Reason.INTERNAL || timeStorage.getRequestType() == null) {
            val intervalStr = timeStorage.preferences.getString("INTERVAL", "") ?: ""
            // An empty or malformed INTERVAL string makes readValue throw. The exception is logged
            // and treated as having no previous interval.
            val lastInterval: DelayedEvent? = try {
                DelayedEvent.mapper.readValue(intervalStr, DelayedEvent::class.java)
            } catch (e: JsonProcessingException) {
                Logger2.logException("Interval", e)
                null
            }

            val nextInterval: DelayedEvent
            if (lastInterval == null) {
                nextInterval = createInterval(resultCode) ?: DefaultDelayedEvent()
            } else if (getRequestType() != timeStorage.getRequestType()) {
                nextInterval = createInterval(resultCode) ?: DefaultDelayedEvent()
            } else if (timeStorage.preferences.getInt("RESULT_CODE", Int.MIN_VALUE) != resultCode) {
                nextInterval = createInterval(resultCode) ?: DefaultDelayedEvent()
            } else {
                nextInterval = lastInterval.next()
            }

            // A terminal interval sets no alarm and saves END_TIME 0, so the next time check in
            // shouldRecheck passes at once.
            if (nextInterval is TerminalDelayedEvent) {
                saveInterval(nextInterval, 0L, resultCode)
            } else {
                setAlarm(nextInterval.delayTs, nextInterval, resultCode)
            }
        }
    }

    /**
     * Saving comes before scheduling, so the stored END_TIME equals the alarm's next UTC fire
     * time. A null next date throws before anything is saved or scheduled.
     */
    private fun setAlarm(delayTs: Long, interval: DelayedEvent, resultCode: Int) {
        val alarmEvent = createAlarm(delayTs)
        val nextUtcDate = alarmEvent.nextUtcDate
            ?: throw IllegalArgumentException("Required value was null.")

        saveInterval(interval, nextUtcDate.time, resultCode)
        (owner as EventScheduler).schedule(alarmEvent)
    }

    /**
     * Only the settings role stores a ParamError here. In other roles the cast throws unless
     * provider is null.
     */
    override fun getResult(): ParamError? {
        return provider as ParamError?
    }

    /**
     * Applies the same test as hasError: true only for a non-null ParamError whose code is
     * non-zero.
     */
    open fun hasActiveState(): Boolean {
        val paramError = provider as ParamError?
        return paramError != null && paramError.code != 0
    }

    /**
     * Converts the delay to milliseconds on the WorkSpec, then rejects any value that would pass
     * Long.MAX_VALUE once added to the current time. For example, one day becomes 86400000 ms and
     * passes, while toMillis saturates huge inputs at Long.MAX_VALUE, which fails.
     */
    open fun withInitialDelay(duration: Long, timeUnit: TimeUnit): LicenseIntervalWorker {
        val builder = storage as p_2
        builder.initialDelay = timeUnit.toMillis(duration)

        if (Long.MAX_VALUE - System.currentTimeMillis() > builder.initialDelay) {
            return copyBuilder()
        }

        throw IllegalArgumentException("The given initial delay is too large and will cause an overflow!")
    }

    /**
     * Builds the request through createBuilder and validates an expedited WorkSpec. It then gives
     * this instance a fresh UUID and a copy of the WorkSpec under that id, so the next build gets
     * a distinct id.
     */
    open fun prepareWorkRequest(): F_2 {
        val f2 = createBuilder()
        val workSpec = storage as p_2
        val constraints = workSpec.constraints
        // && binds tighter than ||, so the SDK checks guard only the content URI triggers and
        // device idle, while battery-not-low and charging count on every version.
        val hasUnsupportedConstraints = Build.VERSION.SDK_INT >= 24 && constraints.hasContentUriTriggers() ||
            constraints.requiresBatteryNotLow() || constraints.requiresCharging() || (Build.VERSION.SDK_INT >= 23 && constraints.requiresDeviceIdle())
        // Expedited work may only carry network and storage constraints and no initial delay.
        // Either breach throws before the id is renewed.
        if (workSpec.expedited) {
            if (hasUnsupportedConstraints) {
                throw IllegalArgumentException("Expedited jobs only support network and storage constraints")
            }
            if (workSpec.initialDelay > 0L) {
                throw IllegalArgumentException("Expedited jobs cannot be delayed")
            }
        }

        val uuid = UUID.randomUUID()
        this.owner = uuid
        this.storage = p_2(uuid.toString(), workSpec)
        return f2
    }

    companion object {
        /** The loader's own annotation reader, which it keeps to itself and its subclasses. */
        private val loadAnnotationIfNotSpecial = c_2::class.java.getDeclaredMethod(
            "loadAnnotationIfNotSpecial", ClassId::class.java, SourceElement::class.java, List::class.java
        ).apply { isAccessible = true }

        /**
         * Tests set equality by size plus containsAll: the same reference gives true and a non-Set
         * gives false. A null first set against a Set, or an element type the set rejects, gives
         * false through the caught exceptions.
         */
        @JvmStatic
        fun setsEqual(set: Set<*>?, set2: Any?): Boolean {
            if (set === set2) {
                return true
            }
            if (set2 !is Set<*>) {
                return false
            }
            try {
                val size = set!!.size
                val size2 = set2.size
                return size == size2 && set.containsAll(set2)
            } catch (e: NullPointerException) {
                return false
            } catch (e2: ClassCastException) {
                return false
            }
        }
    }
}
