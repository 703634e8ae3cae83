/*
 * Implements thirteen callback, mapper and parser interfaces in one class, and the constructor
 * argument kind picks what apply(Any), create and parse do; the other overrides never read kind.
 * apply maps compliance issues, lists, longs and policy data. By default it turns a saved Wi-Fi
 * configuration into a typed network data object that carries its proxy settings. create delegates
 * to FirebaseSessionsRegistrar or hands out executors. parse reads JSON objects into build-id,
 * payload-file, rollout, thread and binary-image entries, and for thread frames it creates another
 * instance with kind 29 so that each frame falls through to the default frame parser. The
 * remaining overrides log failures, pad a view by its window insets or clamp absolute corner
 * sizes.
 */
package com.google.firebase.sessions

import android.os.Build
import android.util.Base64
import android.util.JsonReader
import android.view.View
import androidx.core.view.WindowInsetsCompat as E0_2
import app.logging.Logger2
import com.google.android.gms.tasks.OnFailureListener as FailureListener
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.firebase.concurrent.RegistrarExecutors
import com.google.firebase.concurrent.UiExecutor
import com.dorrarex.fcm.FcmRegistrationTask
import app.util4.RolloutAssignment
import com.fenvevel.kiosk.launcher.KioskLauncherActivity
import com.evvania.endpoint.appfiltering.ApplicationControl
import com.evvania.endpoint.compliance.Policy
import com.evvania.endpoint.compliance.PolicyChecker
import com.evvania.endpoint.compliance.Punishment
import com.evvania.issues.AppControlGroupIssue
import com.evvania.issues.ForbiddenApplicationIssue
import com.evvania.issues.Issue
import com.evvania.kmsshared.MessageProvider
import com.evvania.kmsshared.MissingComponentCheck
import com.evvania.libadminkit.settings.wifi.OpenNetworkData
import com.evvania.libadminkit.settings.wifi.WepWifiNetworkData
import com.evvania.libadminkit.settings.wifi.WifiNetworkProxyData
import com.evvania.libadminkit.settings.wifi.WpaEapPeapNetworkData
import com.evvania.libadminkit.settings.wifi.WpaEapTlsNetworkData
import com.evvania.libadminkit.settings.wifi.WpaEapTtlsNetworkData
import com.evvania.libadminkit.settings.wifi.WpaPskNetworkData
import com.evvania.permissions.RequestCompletedListener
import com.evvania.permissions.Tag
import com.dorrarex.components.wifi.WifiConfigurationException
import com.dorrarex.components.wifi.WifiNetworkType
import com.evvania.wifi.proxy.WifiProxyConfigurator
import com.google.firebase.components.ComponentFactory
import com.google.android.gms.common.api.Result as ResultValue
import com.google.android.gms.common.api.ResultCallback as ProvideCallback
import app.text.AlarmEventUtils
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.ClampedCornerSize
import com.google.android.material.shape.CornerSize
import com.google.android.material.shape.ShapeAppearanceModel.CornerSizeUnaryOperator
import app.wizard2.PermissionTags
import app.util4.BinaryImageEntry
import app.util4.BuildIdEntry
import app.util4.PayloadFile
import app.util4.RolloutVariantInfo
import app.util4.TextEncoding
import app.util4.ThreadEntry
import m3.JsonParsing
import com.norsavia.license.LicenseChecker
import performance.logging.WifiSecurityHelper
import com.google.firebase.components.ComponentContainer
import io.reactivex.Flowable
import io.reactivex.functions.Function as Mapper
import app.trust.CertificateHashChecker
import app.wifi.model.WifiNetworkWrapper
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.internal.util.ArrayListSupplier
import java.io.IOException
import java.security.cert.X509Certificate
import java.util.Collections
import java.util.concurrent.ScheduledExecutorService

/**
 * Shared implementation of several callbacks; [kind] selects which behaviour a given instance has.
 */
class m_2(val kind: Int) : ComponentFactory<Any>, FailureListener, Mapper<Any, Any?>, androidx.core.view.OnApplyWindowInsetsListener, CertificateHashChecker, com.google.common.base.Function<Any, Any?>, MessageProvider, ru.rustore.sdk.core.tasks.d_2, ru.rustore.sdk.core.tasks.c_2, ProvideCallback<ResultValue>, RequestCompletedListener, CornerSizeUnaryOperator, JsonParsing.ObjectParser<Any> {
    override fun onResult(result: ResultValue) {
    }

    override fun checkChain(chain: Array<X509Certificate>) {
    }

    /**
     * Dispatches on kind. Kinds 3 to 8, 11 and 12 are small one-step mappings, and every other
     * kind, including 0 to 2, takes the Wi-Fi branch at the end.
     */
    override fun apply(lambdaArgs: Any): Any? {
        when (this.kind) {
            // Returns the runtime class of the issue, i.e. its concrete subclass rather than Issue
            // itself.
            3 -> return (lambdaArgs as Issue).javaClass
            // A forbidden app with a null category yields BanReason.List, and any non-null
            // category yields BanReason.Category.
            4 -> return if ((lambdaArgs as ForbiddenApplicationIssue).forbiddenApp.category == null) ApplicationControl.BanReason.List else ApplicationControl.BanReason.Category
            // Either way the result is an Observable that emits exactly one list, so callers see
            // the same shape for group and single issues.
            5 -> {
                val issue: Issue = lambdaArgs as Issue
                val collected = if (issue is AppControlGroupIssue) {
                    // The stream iterates a read-only view of the group's apps, in their stored
                    // order.
                    val list = Collections.unmodifiableList(issue.apps)
                    ObjectHelper.requireNonNull(list, "source is null")
                    val source = io.reactivex.Observable.fromIterable(list)
                    // Checks that the capacity hint is positive. The supplier below creates the
                    // ArrayList that the items are gathered into.
                    ObjectHelper.verifyPositive(16, "capacityHint")
                    val supplier = ArrayListSupplier.asCallable<Any?>()
                    // toList waits for the source to complete and then emits the gathered list
                    // once. toObservable turns that Single back into an Observable.
                    source.toList(supplier).toObservable()
                } else {
                    // A non-group issue becomes a one-element list that holds the issue itself.
                    ObjectHelper.requireNonNull(issue, "item is null")
                    val source = io.reactivex.Observable.just(issue)
                    ObjectHelper.verifyPositive(16, "capacityHint")
                    val supplier = ArrayListSupplier.asCallable<Any?>()
                    source.toList(supplier).toObservable()
                }
                return collected
            }
            // Emits each issue in list order as a Flowable. An empty list completes with no items.
            6 -> return Flowable.fromIterable(lambdaArgs as List<Issue>)
            7 -> return (lambdaArgs as List<*>).size
            // toInt keeps only the low 32 bits, so for example 2147483648L becomes -2147483648.
            8 -> return (lambdaArgs as Long).toInt()
            // Kinds 11 and 12 build a new PolicyChecker or Punishment around the given data on
            // every call.
            11 -> return PolicyChecker(lambdaArgs as com.evvania.endpoint.compliance.Policy.Data)
            12 -> return Punishment(lambdaArgs as com.evvania.endpoint.compliance.Policy.PunishmentData)
            else -> {
                // The cast throws ClassCastException when a kind that reaches this branch is given
                // anything other than a WifiNetworkWrapper.
                val wifiEntry: WifiNetworkWrapper = lambdaArgs as WifiNetworkWrapper
                // The license check runs before any configuration is read, and nothing here
                // catches what it throws.
                LicenseChecker.check()
                val securityHelper = WifiSecurityHelper(25)
                var proxyData: WifiNetworkProxyData? = null
                // If the security type cannot be determined, the error is logged and apply returns
                // null for this entry, so callers must allow a null result.
                val type: WifiNetworkType = try {
                    securityHelper.getNetworkType(wifiEntry)
                } catch (e: WifiConfigurationException) {
                    Logger2.logException("WifiNetworksData", e)
                    return null
                }
                val configuration = wifiEntry.configuration
                // Android's WifiConfiguration keeps text SSIDs in double quotes, so they are
                // removed before the data object is built.
                val ssid = securityHelper.stripQuotes(configuration.SSID)
                val hiddenSSID: Boolean = configuration.hiddenSSID
                // API levels below 26 use configurator 0 and Android 8.0 and later use
                // configurator 1. For example, SDK_INT 25 selects create(0).
                val proxyConfigurator = if (Build.VERSION.SDK_INT < 26) WifiProxyConfigurator.create(0) else WifiProxyConfigurator.create(1)
                // A failed proxy read is only logged. The network is still returned, with an empty
                // proxy record.
                try {
                    proxyData = WifiNetworkProxyData(proxyConfigurator.readProxy(wifiEntry))
                } catch (e: WifiConfigurationException) {
                    Logger2.logException("WifiNetworksData", e)
                }
                // This fallback means every returned network carries a non-null proxy record.
                if (proxyData == null) {
                    proxyData = WifiNetworkProxyData.newEmpty()
                }
                // The third constructor argument is false for every type. An unmatched type throws
                // IllegalArgumentException, unlike the null returned when the type lookup itself
                // fails.
                return when (type) {
                    WifiNetworkType.Open -> OpenNetworkData(ssid, hiddenSSID, false, proxyData)
                    WifiNetworkType.Wep -> {
                        // Only the first WEP key slot is read, and it is unquoted the same way as
                        // the SSID.
                        val wepKey = securityHelper.stripQuotes(configuration.wepKeys[0])
                        WepWifiNetworkData(ssid, hiddenSSID, false, proxyData, wepKey)
                    }
                    // The pre-shared key is passed on as stored, without stripQuotes.
                    WifiNetworkType.WpaPsk -> WpaPskNetworkData(ssid, hiddenSSID, false, proxyData, configuration.preSharedKey)
                    // EAP-TLS gets no password argument, whereas PEAP and TTLS below take theirs
                    // from enterpriseConfig.
                    WifiNetworkType.WpaEapTls -> WpaEapTlsNetworkData(ssid, hiddenSSID, false, proxyData)
                    WifiNetworkType.WpaEapPeap -> {
                        val password = configuration.enterpriseConfig.password
                        WpaEapPeapNetworkData(ssid, hiddenSSID, false, proxyData, password)
                    }
                    WifiNetworkType.WpaEapTtls -> {
                        val password = configuration.enterpriseConfig.password
                        WpaEapTtlsNetworkData(ssid, hiddenSSID, false, proxyData, password)
                    }
                    else -> throw IllegalArgumentException("Unsupported security type")
                }
            }
        }
    }

    /**
     * Kinds 0 and 1 delegate to FirebaseSessionsRegistrar. Kinds 18, 19 and 20 return the
     * background, blocking and lite scheduled executors. Any other kind returns
     * UiExecutor.INSTANCE.
     */
    override fun create(container: ComponentContainer): Any {
        when (this.kind) {
            0 -> return FirebaseSessionsRegistrar.a(container)
            1 -> return FirebaseSessionsRegistrar.b(container)
            // Each lazy executor must yield a ScheduledExecutorService, or the cast throws
            // ClassCastException.
            18 -> return RegistrarExecutors.BACKGROUND.get() as ScheduledExecutorService
            19 -> return RegistrarExecutors.BLOCKING.get() as ScheduledExecutorService
            20 -> return RegistrarExecutors.LITE.get() as ScheduledExecutorService
            else -> {
                val executorsLazy = RegistrarExecutors.BACKGROUND
                return UiExecutor.INSTANCE
            }
        }
    }

    /**
     * Kinds 24, 25, 27 and 28 each read one JSON object. They accept fields in any order, skip
     * unknown names, and after endObject throw IllegalStateException that names every required
     * field that never appeared. Any other kind delegates to JsonParsing.parseFrame.
     */
    @Throws(IOException::class)
    override fun parse(reader: JsonReader): Any {
        when (this.kind) {
            24 -> {
                reader.beginObject()
                var arch: String? = null
                var libraryName: String? = null
                var buildId: String? = null
                // skipValue consumes the value of an unknown key, keeping the reader positioned on
                // the next name.
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "libraryName" -> {
                            libraryName = reader.nextString()
                            if (libraryName == null) {
                                throw NullPointerException("Null libraryName")
                            }
                        }
                        "arch" -> {
                            arch = reader.nextString()
                            if (arch == null) {
                                throw NullPointerException("Null arch")
                            }
                        }
                        "buildId" -> {
                            buildId = reader.nextString()
                            if (buildId == null) {
                                throw NullPointerException("Null buildId")
                            }
                        }
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
                // Missing names are appended in a fixed order. For example, an object holding only
                // buildId fails with "Missing required properties: arch libraryName".
                var errors = ""
                if (arch == null) {
                    errors = " arch"
                }
                if (libraryName == null) {
                    errors = errors + " libraryName"
                }
                if (buildId == null) {
                    errors = AlarmEventUtils.concat2(errors, " buildId")
                }
                if (!errors.isEmpty()) {
                    throw IllegalStateException("Missing required properties:" + errors)
                }
                // This is reached only after all three fields were seen, so none of them is null
                // here.
                return BuildIdEntry(arch, libraryName, buildId)
            }
            25 -> {
                reader.beginObject()
                var filename: String? = null
                var contents: ByteArray? = null
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "filename" -> {
                            filename = reader.nextString()
                            if (filename == null) {
                                throw NullPointerException("Null filename")
                            }
                        }
                        "contents" -> {
                            // The text is Base64 decoded with NO_WRAP into raw bytes. Malformed
                            // input makes Base64.decode throw IllegalArgumentException.
                            contents = Base64.decode(reader.nextString(), Base64.NO_WRAP)
                            if (contents == null) {
                                throw NullPointerException("Null contents")
                            }
                        }
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
                var errors = ""
                if (filename == null) {
                    errors = " filename"
                }
                if (contents == null) {
                    errors = errors + " contents"
                }
                if (!errors.isEmpty()) {
                    throw IllegalStateException("Missing required properties:" + errors)
                }
                return PayloadFile(filename, contents)
            }
            26 -> {
                // The outer fields go straight into the builder. This branch itself checks only
                // the nested rolloutVariant for missing fields.
                val builder = RolloutAssignment.Builder()
                reader.beginObject()
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "parameterKey" -> {
                            val parameterKey: String? = reader.nextString()
                            if (parameterKey == null) {
                                throw NullPointerException("Null parameterKey")
                            }
                            builder.parameterKey = parameterKey
                        }
                        "templateVersion" -> builder.templateVersion = reader.nextLong()
                        "rolloutVariant" -> {
                            // rolloutVariant is a nested object parsed inline. Lacking either
                            // rolloutId or variantId fails the whole parse.
                            reader.beginObject()
                            var rolloutId: String? = null
                            var variantId: String? = null
                            while (reader.hasNext()) {
                                when (reader.nextName()) {
                                    "variantId" -> {
                                        variantId = reader.nextString()
                                        if (variantId == null) {
                                            throw NullPointerException("Null variantId")
                                        }
                                    }
                                    "rolloutId" -> {
                                        rolloutId = reader.nextString()
                                        if (rolloutId == null) {
                                            throw NullPointerException("Null rolloutId")
                                        }
                                    }
                                    else -> reader.skipValue()
                                }
                            }
                            reader.endObject()
                            var errors: String
                            if (rolloutId == null) {
                                errors = " rolloutId"
                            } else {
                                errors = ""
                            }
                            if (variantId == null) {
                                errors = errors + " variantId"
                            }
                            if (!errors.isEmpty()) {
                                throw IllegalStateException("Missing required properties:" + errors)
                            }
                            builder.rolloutVariant = RolloutVariantInfo(rolloutId, variantId)
                        }
                        "parameterValue" -> {
                            val parameterValue: String? = reader.nextString()
                            if (parameterValue == null) {
                                throw NullPointerException("Null parameterValue")
                            }
                            builder.parameterValue = parameterValue
                        }
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
                // The assignment is built after the closing brace is consumed, so the reader is
                // left positioned after this object.
                return builder.build()
            }
            27 -> {
                reader.beginObject()
                var name: String? = null
                // A boxed Int lets an absent importance stay null and be reported as missing
                // instead of defaulting to 0.
                var importance: Int? = null
                var frames: List<*>? = null
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "frames" -> {
                            // A new m_2(29) parses each array element, and kind 29 falls through
                            // to JsonParsing.parseFrame.
                            frames = JsonParsing.parseArray(reader, m_2(29))
                            if (frames == null) {
                                throw NullPointerException("Null frames")
                            }
                        }
                        "name" -> {
                            name = reader.nextString()
                            if (name == null) {
                                throw NullPointerException("Null name")
                            }
                        }
                        "importance" -> importance = reader.nextInt()
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
                // Starts with " name" and is cleared once a name was seen, which keeps the same
                // fixed order as the other branches.
                var errors = " name"
                if (name != null) {
                    errors = ""
                }
                if (importance == null) {
                    errors = errors + " importance"
                }
                if (frames == null) {
                    errors = AlarmEventUtils.concat2(errors, " frames")
                }
                if (!errors.isEmpty()) {
                    throw IllegalStateException("Missing required properties:" + errors)
                }
                return ThreadEntry(name, importance, frames)
            }
            28 -> {
                reader.beginObject()
                // Boxed Longs let a missing baseAddress or size be detected instead of reading as
                // 0.
                var baseAddress: Long? = null
                var size: Long? = null
                var name: String? = null
                var uuid: String? = null
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "name" -> {
                            name = reader.nextString()
                            if (name == null) {
                                throw NullPointerException("Null name")
                            }
                        }
                        "size" -> size = reader.nextLong()
                        "uuid" -> {
                            // uuid is Base64 decoded and the bytes are read as text in
                            // TextEncoding.charset.
                            val bytes = Base64.decode(reader.nextString(), Base64.NO_WRAP)
                            uuid = String(bytes, TextEncoding.charset)
                        }
                        "baseAddress" -> baseAddress = reader.nextLong()
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
                // uuid is not checked here, so it is optional and stays null when the key is
                // absent.
                var errors = ""
                if (baseAddress == null) {
                    errors = " baseAddress"
                }
                if (size == null) {
                    errors = errors + " size"
                }
                if (name == null) {
                    errors = AlarmEventUtils.concat2(errors, " name")
                }
                if (!errors.isEmpty()) {
                    throw IllegalStateException("Missing required properties:" + errors)
                }
                return BinaryImageEntry(baseAddress, size, name, uuid)
            }
            else -> return JsonParsing.parseFrame(reader)
        }
    }

    override fun invoke(): String {
        val check = MissingComponentCheck.instance
        return "KMS-missing. result is true"
    }

    override fun onApplyWindowInsets(view: View, windowInsets: E0_2): E0_2 {
        val helper: Int = KioskLauncherActivity.INITIAL_INDEX
        val insets = windowInsets.getInsets(7)
        // Only the top and bottom insets become padding. Left and right padding are set to 0,
        // which replaces any existing horizontal padding.
        view.setPadding(0, insets.top, 0, insets.bottom)
        // The same insets object is returned, not a consumed copy.
        return windowInsets
    }

    /**
     * Only an AbsoluteCornerSize is wrapped in a ClampedCornerSize. Any other CornerSize is
     * returned unchanged.
     */
    override fun apply(cornerSize: CornerSize): CornerSize {
        if (cornerSize is AbsoluteCornerSize) {
            return ClampedCornerSize.createFromCornerSize(cornerSize)
        }
        return cornerSize
    }

    /**
     * Warns to every registered sink under tag "c". A null error logs nothing.
     */
    override fun g(error: Throwable?) {
        if (error != null) {
            val tag = Logger2.tag("c")
            for (appLog in Logger2.registry().sinks) {
                appLog.warn(tag, "rustore get referrer complete with error", error)
            }
        }
    }

    /**
     * Sends the same warning as g, but takes a non-null throwable, so no null check is needed.
     */
    override fun e(throwable: Throwable) {
        val tag = Logger2.tag("c")
        for (appLog in Logger2.registry().sinks) {
            appLog.warn(tag, "rustore get referrer complete with error", throwable)
        }
    }

    /**
     * Logs the failure at error level to each registered sink, tagged with
     * FcmRegistrationTask.TAG.
     */
    override fun onFailure(exception: Exception) {
        val tag = Logger2.tag(FcmRegistrationTask.TAG)
        for (appLog in Logger2.registry().sinks) {
            appLog.error(tag, "Failed to receive token", exception)
        }
    }

    override fun onRequestCompleted(reason: com.evvania.permissions.`RequestCompletedListener$Reason`) {
        val tag: Tag = PermissionTags.defaultTag
    }
}
