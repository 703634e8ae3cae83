/*
 * Reconciles a stored app-config value set against a live list of RestrictionEntry schema items,
 * and turns the reconciled entries into a Bundle. mergeRestrictions walks the schema entries and
 * hands each one with its config entry to toRestrictionResult. For bundle-typed pairs,
 * toRestrictionResult calls mergeRestrictions again, so nested bundles are checked level by level.
 * The result's state holds the kept entries and its target holds readable mismatch messages.
 * toBundle then writes the kept entries out, calling itself for nested bundles and bundle arrays.
 */
package app.policy2

import android.content.RestrictionEntry
import android.os.Build
import android.os.Bundle
import com.dorrarex.view.StringResourceIds
import com.evvania.libadminkit.settings.appconfig.AppConfigRestrictionEntry
import com.evvania.libadminkit.settings.appconfig.AppConfigRestrictionType
import com.evvania.templateProcessor.Scenario
import com.evvania.templateProcessor.TemplateCallback
import com.evvania.templateProcessor.TemplateListener
import com.evvania.templateProcessor.processAndNotify
import com.evvania.resources.ResourceProvider
import app.common.RestrictionMergeResult
import app.log.AppLog
import app.log.LogSink
import mdm.samsung.ListFactory

class AppConfigRestrictionMapper(
    private val templateProcessor: TemplateListener,
    private val templateProcessorReporter: TemplateCallback,
    private val resourceProvider: ResourceProvider
) {

    fun toRestrictionResult(
        source: AppConfigRestrictionEntry,
        target: RestrictionEntry
    ): RestrictionMergeResult<List<String>, Set<AppConfigRestrictionEntry>> {
        // The config type's value is compared with the schema's integer type code. When they
        // differ, the config value is dropped and a single message names the schema key and the
        // schema's type label.
        if (source.type.value == target.type) {
            // Bundle values are sets of child entries, so the children are matched against the
            // schema's own child restrictions rather than kept whole.
            if (source.type === AppConfigRestrictionType.BundleType || source.type === AppConfigRestrictionType.BundleArrayType) {
                return mergeRestrictions(
                    target.restrictions.toList(),
                    source.value as Set<AppConfigRestrictionEntry>
                )
            }
            // A scalar whose type matches is kept as it is, with no messages.
            return RestrictionMergeResult(
                emptyList(),
                linkedSetOf(source)
            )
        } else {
            return RestrictionMergeResult(
                ListFactory.singleton(
                    String.format(
                        resourceProvider.getString(StringResourceIds.str_appconfig_differing_schema_type_differing),
                        target.key,
                        AppConfigRestrictionType.fromValue(target.type).nonLocalizedLabel
                    )
                ),
                emptySet()
            )
        }
    }

    fun toBundle(values: Set<AppConfigRestrictionEntry>): Bundle {
        val bundle = Bundle()
        values.forEach { value ->
            when (value.type) {
                AppConfigRestrictionType.BoolType -> bundle.putBoolean(
                    value.key,
                    value.value as Boolean
                )

                AppConfigRestrictionType.IntegerType -> bundle.putInt(
                    value.key,
                    value.value as Int
                )

                // Only string values go through the template processor with the AppConfig scenario
                // before being stored. Choice values, though also strings, are stored unchanged.
                AppConfigRestrictionType.StringType -> bundle.putString(
                    value.key,
                    processAndNotify(
                        templateProcessor,
                        value.value as String,
                        Scenario.AppConfig,
                        templateProcessorReporter
                    )
                )

                AppConfigRestrictionType.MultiSelectType -> bundle.putStringArray(
                    value.key,
                    value.value as Array<String>
                )

                AppConfigRestrictionType.ChoiceType -> bundle.putString(
                    value.key,
                    value.value as String
                )
                AppConfigRestrictionType.BundleType -> {
                    // Before API 23 a nested bundle is not written. The key is left out of the
                    // bundle and every log sink gets a warning.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        bundle.putBundle(
                            value.key,
                            toBundle(value.value as Set<AppConfigRestrictionEntry>)
                        )
                    }
                    else {
                        val tag = AppLog.tag("i")
                        for (sink in AppLog.getInstance().sinks as Set<*>) {
                            (sink as LogSink).warn(tag, "addBundleRestrictionToBundle is called in pre-M", null)
                        }
                    }
                }
                AppConfigRestrictionType.BundleArrayType -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Each element of the outer set is an entry whose own value is the child
                        // set for one array slot. The slots follow the set's iteration order.
                        val bundles = Array<Bundle?>(
                            (value.value as Set<AppConfigRestrictionEntry>).size
                        ) { null }
                        for (i in bundles.indices) {
                            bundles[i] = toBundle((value.value as Set<AppConfigRestrictionEntry>).elementAt(i).value as Set<AppConfigRestrictionEntry>)
                        }
                        bundle.putParcelableArray(value.key, bundles)
                    } else {
                        val tag = AppLog.tag("i")
                        for (sink in AppLog.getInstance().sinks as Set<*>) {
                            (sink as LogSink).warn(tag, "addBundleArrayRestrictionToBundle is called in pre-M", null)
                        }
                    }
                }
                else -> throw IllegalArgumentException("Unsupported AppConfigRestrictionEntry type: ${value.type}")
            }
        }
        return bundle
    }

    /**
     * Here source is the schema list and target is the config set. The result lists the config
     * entries to keep and a message for every schema key missing from the config and every config
     * key missing from the schema.
     */
    fun mergeRestrictions(
        source: List<RestrictionEntry>,
        target: Set<AppConfigRestrictionEntry>
    ): RestrictionMergeResult<List<String>, Set<AppConfigRestrictionEntry>> {
        val resultRestrictions: MutableSet<AppConfigRestrictionEntry> =
            LinkedHashSet()
            val messages: MutableList<String> =
                ArrayList()
            val processedKeys: MutableList<String?> =
                ArrayList()
            source.forEach { t ->
                try {
                    // first throws NoSuchElementException when no config entry has this key. The
                    // catch below turns that into a key-missing message. With duplicate config
                    // keys, only the first match is used.
                    val s = target.first { it.key == t.key }

                    val n = toRestrictionResult(s, t)
                    processedKeys.add(s.key)
                    val isBundle = s.type == AppConfigRestrictionType.BundleType || s.type == AppConfigRestrictionType.BundleArrayType
                    if (isBundle) {
                        // A bundle whose children were all dropped is left out entirely, not kept
                        // as empty. Child messages get the parent key as a prefix, for example
                        // "net: …".
                        if (n.state.isNotEmpty()) {
                            resultRestrictions.add(
                                AppConfigRestrictionEntry(s.key, s.type, n.state)
                            )
                        }
                        n.target.forEach {
                            messages.add("${s.key}: $it")
                        }
                    }
                    else {
                        resultRestrictions.addAll(n.state)
                        messages.addAll(n.target)
                    }
                    // Returning here skips the key-missing message, which should only be added
                    // when the lookup threw.
                    return@forEach
                } catch (e: NoSuchElementException) {
                    // the configuration has no restriction with this key
                }

                messages.add(
                    String.format(
                        resourceProvider.getString(StringResourceIds.str_appconfig_differing_schema_key_missing),
                        t.key
                    )
                )
            }

        // Example: schema keys [a, b] and config keys {a, c}, where a's types match. Then a is
        // kept, b gets a key-missing message, and c gets the differing-schema message here.
        target.filter { !processedKeys.contains(it.key) }.forEach {
            messages.add(resourceProvider.getString(
                StringResourceIds.str_event_error_message_appconfig_differing_schema,
                it.key)
            )
        }
        
        return RestrictionMergeResult(messages, resultRestrictions)
    }
}
