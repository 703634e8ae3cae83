/*
 * Stateless static helpers in five groups: protobuf varint size sums, StringBuilder concatenation,
 * insertion into collections and maps, checks that throw ClassCastException, and one
 * network-metric recording step. Each helper depends only on its arguments and shares no state
 * with the others. The helpers that take a StringBuilder append to that caller-owned builder and
 * return its full contents, so repeated calls on one builder accumulate text.
 */
package app.util

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider.Factory
import app.defaults.DefaultEntry
import app.entries.ValueEntry
import androidx.lifecycle.viewmodel.CreationExtras
import app.mapping.ClassMapping
import com.google.firebase.perf.metrics.NetworkRequestMetricBuilder
import app.metricsreport.MetricReporter
import kotlin.reflect.KClass
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import com.google.android.gms.internal.measurement.X1
import com.google.firebase.perf.util.Timer
import com.huawei.hms.support.log.HMSLog
import java.io.IOException

object SharedHelpers {
    @JvmStatic
    fun sumDatastoreIntSizes(firstSize: Int, secondSize: Int, thirdSize: Int, fourthSize: Int): Int {
        // Only firstSize becomes a varint byte count, and the other three are added unchanged. For
        // example, (300, 5, 0, 0) gives 2 + 5 = 7. A negative firstSize counts as unsigned and
        // needs 5 bytes.
        return androidx.datastore.preferences.protobuf.CodedOutputStream.computeUInt32SizeNoTag(firstSize) + secondSize + thirdSize + fourthSize
    }

    @JvmStatic
    fun rejectNonNullObject(obj: Any?) {
        // Only null returns normally.
        if (obj != null) {
            throw ClassCastException()
        }
    }

    @JvmStatic
    fun sumProtoIntSizes(firstSize: Int, secondSize: Int, thirdSize: Int, fourthSize: Int): Int {
        // Works the same way, using the protobuf-java CodedOutputStream: 127 takes 1 byte and 128
        // takes 2, so (128, 1, 1, 1) gives 5.
        return com.google.protobuf.CodedOutputStream.computeUInt32SizeNoTag(firstSize) + secondSize + thirdSize + fourthSize
    }

    @JvmStatic
    fun createViewModel(owner: Factory, modelClass: KClass<*>, defaultArgs: CreationExtras): ViewModel {
        // Generics are erased, so the cast to Class<ViewModel> is not checked at runtime and
        // cannot fail here.
        return owner.create(ClassMapping.resolve(modelClass) as Class<ViewModel>, defaultArgs)
    }

    @JvmStatic
    fun sumInts(firstValue: Int, secondValue: Int, thirdValue: Int, fourthValue: Int): Int {
        // Overflow wraps without an error: (Int.MAX_VALUE, 1, 0, 0) gives Int.MIN_VALUE.
        return firstValue + secondValue + thirdValue + fourthValue
    }

    @JvmStatic
    fun multiplyAndAddLongs(
        firstValue: Long,
        firstDivisor: Long,
        firstOffset: Long,
        secondOffset: Long
    ): Long {
        // The first two arguments are multiplied, not divided. For example, (3, 4, 5, 6) gives 12
        // + 5 + 6 = 23, and overflow wraps silently.
        return firstValue * firstDivisor + firstOffset + secondOffset
    }

    @JvmStatic
    fun concatIntsAndStrings(
        firstInt: Int,
        firstString: String,
        secondInt: Int,
        secondString: String
    ): String {
        // Each string comes before its number: (1, "a", 2, "b") gives "a1b2".
        return StringBuilder(firstString).append(firstInt).append(secondString).append(secondInt).toString()
    }

    @JvmStatic
    fun concatIntAndStrings(number: Int, prefix: String, suffix: String): String {
        // (7, "id=", ";") gives "id=7;".
        return StringBuilder(prefix).append(number).append(suffix).toString()
    }

    @JvmStatic
    fun appendExceptionMessage(exception: IOException, sb: StringBuilder): String {
        // A null message is appended as the text "null".
        sb.append(exception.message)
        return sb.toString()
    }

    @JvmStatic
    fun appendClassName(clazz: Class<*>, sb: StringBuilder, suffix: String): String {
        // Class.name is the binary name, so a nested class appears with a '$' separator.
        sb.append(clazz.name)
        sb.append(suffix)
        return sb.toString()
    }

    @JvmStatic
    fun concatStrings3(first: String, second: String, third: String): String {
        return StringBuilder(first).append(second).append(third).toString()
    }

    @JvmStatic
    fun concatStrings4(
        first: String,
        second: String,
        third: String,
        fourth: String
    ): String {
        return StringBuilder(first).append(second).append(third).append(fourth).toString()
    }

    @JvmStatic
    fun appendIntAndChar(sb: StringBuilder, number: Int, char: Char): String {
        sb.append(number)
        sb.append(char)
        return sb.toString()
    }

    @JvmStatic
    fun appendStringAndChar(sb: StringBuilder, text: String, char: Char): String {
        sb.append(text)
        sb.append(char)
        return sb.toString()
    }

    @JvmStatic
    fun appendTwoStrings(sb: StringBuilder, first: String, second: String): String {
        sb.append(first)
        sb.append(second)
        return sb.toString()
    }

    @JvmStatic
    fun newBuilderIntStrings(number: Int, prefix: String, suffix: String): StringBuilder {
        // Returns the builder itself rather than a String, so the caller can keep appending.
        return StringBuilder(prefix).append(number).append(suffix)
    }

    @JvmStatic
    fun newBuilderStrings3(first: String, second: String, third: String): StringBuilder {
        return StringBuilder(first).append(second).append(third)
    }

    @JvmStatic
    fun newBuilderStrings5(
        first: String,
        second: String,
        third: String,
        fourth: String,
        fifth: String
    ): StringBuilder {
        return StringBuilder(first).append(second).append(third).append(fourth).append(fifth)
    }

    @JvmStatic
    fun newParsedValue(text: String): ASN1ObjectIdentifier {
        // The constructor rejects text that is not a valid dotted OID by throwing
        // IllegalArgumentException. intern returns one shared instance for equal identifiers.
        return ASN1ObjectIdentifier(text).intern()
    }

    @JvmStatic
    fun logInfo(number: Int, message: String, tag: String) {
        // The number follows the message: ("count=", 3) logs "count=3" at info level under tag.
        HMSLog.i(tag, StringBuilder(message).append(number).toString())
    }

    @JvmStatic
    fun putNewEntry(
        value: Int,
        description: String,
        map: HashMap<String, Any>,
        key: String
    ) {
        // put replaces any entry already stored under key.
        map.put(key, ValueEntry(value, description))
    }

    @JvmStatic
    fun rejectNonNullParcelable(obj: Parcelable?) {
        if (obj != null) {
            throw ClassCastException()
        }
    }

    @JvmStatic
    fun rejectNonNullMeasurement(obj: X1?) {
        if (obj != null) {
            throw ClassCastException()
        }
    }

    @JvmStatic
    fun recordTimerDuration(
        timer: Timer,
        builder: NetworkRequestMetricBuilder,
        builderTarget: NetworkRequestMetricBuilder
    ) {
        // The completion time is set on builder before builderTarget is reported.
        builder.setTimeToResponseCompletedMicros(timer.a())
        MetricReporter.report(builderTarget)
    }

    @JvmStatic
    fun throwClassCast(obj: Any?) {
        // Throws for every argument, null included.
        throw ClassCastException()
    }

    @JvmStatic
    fun putDefaultEntry(map: HashMap<ASN1ObjectIdentifier, Any>, identifier: ASN1ObjectIdentifier) {
        // Any earlier value stored for identifier is replaced.
        map.put(identifier, DefaultEntry(18))
    }

    @JvmStatic
    fun addFourStrings(
        set: HashSet<String>,
        first: String,
        second: String,
        third: String,
        fourth: String
    ) {
        // HashSet ignores repeats, so four arguments with two equal strings add at most three
        // entries.
        set.add(first)
        set.add(second)
        set.add(third)
        set.add(fourth)
    }

    /**
     * Duplicates are judged by the equals and hashCode of ASN1ObjectIdentifier.
     */
    @JvmStatic
    fun addFourItems(
        set: HashSet<ASN1ObjectIdentifier>,
        first: ASN1ObjectIdentifier,
        second: ASN1ObjectIdentifier,
        third: ASN1ObjectIdentifier,
        fourth: ASN1ObjectIdentifier
    ) {
        set.add(first)
        set.add(second)
        set.add(third)
        set.add(fourth)
    }

    @JvmStatic
    fun setFourStrings(
        target: MutableCollection<String>,
        first: String,
        second: String,
        third: String,
        fourth: String
    ) {
        // target can be any MutableCollection, so a list keeps all four values, duplicates
        // included, while a set drops repeats.
        target.add(first)
        target.add(second)
        target.add(third)
        target.add(fourth)
    }

    @JvmStatic
    fun concat(first: String, second: String, third: String): String = concatStrings3(first, second, third)

    @JvmStatic
    fun concatToBuilder(first: String, second: String, third: String): StringBuilder =
        newBuilderStrings3(first, second, third)

    @JvmStatic
    fun appendWithSuffix(sb: StringBuilder, text: String?, suffix: String): String {
        // A null text is appended as "null", so (sb, null, "!") appends "null!".
        sb.append(text)
        sb.append(suffix)
        return sb.toString()
    }

    @JvmStatic
    fun appendToString(sb: StringBuilder, text: String?, suffix: String): String = appendWithSuffix(sb, text, suffix)

    /** Same as [rejectNonNullObject]: any non-null argument throws ClassCastException. */
    @JvmStatic
    fun requireType(obj: Any?) = rejectNonNullObject(obj)
}
