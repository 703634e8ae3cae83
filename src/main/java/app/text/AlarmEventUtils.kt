/*
 * Static helpers that run alarm events and decide whether to reschedule them, join values into
 * strings with StringBuilder, build or copy maps, and register a key info converter on a
 * BouncyCastle provider. runAlarm creates an event from the source, runs it, then hands the
 * scheduler and event back to the source. rescheduleEvent acts only on non-periodic events: it
 * asks the event for its next time and either reschedules it or tells it that it was cancelled.
 */
package app.text

import androidx.recyclerview.widget.RecyclerView
import app.alarm.AlarmEventSource
import app.crypto.ConverterFactory
import app.model.ValueNode
import com.evvania.kmsshared.alarmscheduler.AlarmCancelListener
import com.evvania.kmsshared.alarmscheduler.AlarmEvent
import com.evvania.kmsshared.alarmscheduler.EventScheduler
import com.evvania.kmsshared.alarmscheduler.PeriodicEvent
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.jce.provider.BouncyCastleProvider
import com.google.protobuf.MessageLite
import java.util.Collections

object AlarmEventUtils {
    @JvmStatic
    fun runAlarm(source: AlarmEventSource, scheduler: EventScheduler) {
        val event = source.createEvent()
        // The event runs before the source is notified, so the source sees it after it has run.
        event.run()
        source.onEventRun(scheduler, event)
    }

    @JvmStatic
    fun rescheduleEvent(scheduler: EventScheduler, event: AlarmEvent) {
        // Periodic events are left untouched here.
        if (event !is PeriodicEvent) {
            // True means a next time was set and the event is queued again; on false, only events
            // that are AlarmCancelListener get onCancelled, and others are dropped without notice.
            if (event.updateNextTime(true)) {
                scheduler.schedule(event)
            } else if (event is AlarmCancelListener) {
                event.onCancelled()
            }
        }
    }

    @JvmStatic
    fun scaleOffset(a: Float, b: Float, c: Float, d: Float): Float = (a - b) * c + d

    @JvmStatic
    fun hashCombine(`object`: Int, index: Int, str: String): Int {
        val hash = str.hashCode()
        // Int arithmetic wraps on overflow; for example, hash 10, object 2 and index 3 give 36.
        return (hash + `object`) * index
    }

    @JvmStatic
    fun getFromEnd(list: ArrayList<Any?>, index: Int): Any? = list[list.size - index]

    @JvmStatic
    fun appendInt(value: Int, prefix: String): String {
        return StringBuilder(prefix).append(value).toString()
    }

    @JvmStatic
    fun appendIntAndString(`object`: Int, str: String?, sb: StringBuilder): String {
        // The caller's builder is changed in place and keeps the appended text; a null str is
        // appended as "null".
        sb.append(`object`)
        sb.append(str)
        return sb.toString()
    }

    @JvmStatic
    fun appendLong(l: Long, str: String): String = StringBuilder(str).append(l).toString()

    @JvmStatic
    fun appendViewCount(s: RecyclerView, sb: StringBuilder): String {
        sb.append(s.childCount)
        return sb.toString()
    }

    @JvmStatic
    fun concatWithFragment(str: String, `object`: androidx.fragment.app.Fragment?, str2: String?): String {
        return StringBuilder(str).append(`object`).append(str2).toString()
    }

    @JvmStatic
    fun concat2(str: String?, str2: String?): String = str + str2

    @JvmStatic
    fun concat3(str: String?, str2: String?, str3: String?): String = str + str2 + str3

    @JvmStatic
    fun concat5(str: String, str2: String?, str3: String?, str4: String?, str5: String?): String {
        return StringBuilder(str).append(str2).append(str3).append(str4).append(str5).toString()
    }

    @JvmStatic
    fun appendClassName(f: kotlin.jvm.internal.ReflectionFactory, clazz: Class<*>, sb: StringBuilder): String {
        sb.append(f.getOrCreateKotlinClass(clazz))
        return sb.toString()
    }

    @JvmStatic
    fun newBuilder(str: String?): StringBuilder = StringBuilder().append(str)

    @JvmStatic
    fun newBuilderWith(s1: String?, s2: String?): StringBuilder {
        return StringBuilder().append(s1).append(s2)
    }

    @JvmStatic
    fun newSingletonMap(clazz: Class<*>, `object`: MessageLite): HashMap<Class<*>, MessageLite> {
        // The returned map is mutable, so callers can add more entries.
        val map = HashMap<Class<*>, MessageLite>()
        map[clazz] = `object`
        return map
    }

    @JvmStatic
    fun <K, V> unmodifiableCopy(m: HashMap<K, V>): Map<K, V> {
        // Copying first means later changes to m do not show through the returned view.
        return Collections.unmodifiableMap(HashMap(m))
    }

    @JvmStatic
    fun putNewEntry(`object`: Int, `object2`: Int, oid: ASN1ObjectIdentifier, hashMap: HashMap<Int, AlarmEntry>, num: Int) {
        // Any entry already stored under num is replaced.
        hashMap[num] = AlarmEntry(`object`, `object2`, oid)
    }

    // Reached only where a cast of the value is known to fail.
    @JvmStatic
    fun throwCast(value: ValueNode): Nothing = throw ClassCastException()

    @JvmStatic
    fun registerKeyInfoConverter(bouncyCastleProvider: BouncyCastleProvider, oid: ASN1ObjectIdentifier) {
        bouncyCastleProvider.addKeyInfoConverter(oid, ConverterFactory(8))
    }

    @JvmStatic
    fun joinStrings(char: String, str: String?): String {
        return StringBuilder(char).append(str).toString()
    }
}
