package app.logging

import android.accessibilityservice.AccessibilityService
import android.content.Context
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.util.SparseIntArray
import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityWindowInfo
import antiphishing.AntiPhishingSettings
import appcontrol.AppChecker
import com.norsavia.antivirus.impl.UrlCheckRequest
import com.fenvevel.featureflags.FeatureFlags
import com.evvania.endpoint.androidforwork.AndroidForWorkManager
import com.evvania.endpoint.androidforwork.WorkProfileAppInfo
import com.evvania.endpoint.appfiltering.AppBlockRequest
import com.evvania.endpoint.appfiltering.MissingApp
import com.evvania.kmsshared.settings.AntiPhishingSectionSettings
import com.evvania.libadminkit.settings.appcontrol.AppControlEntry
import com.evvania.licensing.LicensedAction
import com.google.firebase.crashlytics.internal.Logger as SpiLogger
import app.webfilter.UrlFilter
import crashlog.CrashLogger
import crashsettings.SettingsRequest
import app.di.ComponentHolder as ComponentsHolder
import app.logging.Logger2 as ErrorLogger
import app.logging.Logger2 as ErrorLogs
import app.logging.Logger2 as Logs
import androidx.emoji2.text.TypefaceEmojiRasterizer as EmojiInfo
import emojitext.EmojiProcessCallback
import androidx.emoji2.text.TypefaceEmojiSpan as EmojiSpan
import emojitext.EmojiSpannable
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils as ErrorTypes
import app.featureflags.FeatureFlagChecker
import com.google.firebase.crashlytics.internal.network.HttpGetRequest
import com.google.firebase.crashlytics.internal.network.HttpRequestFactory
import app.antivirus.ProfileSyncCommand as EncodedImage
import com.google.firebase.crashlytics.internal.common.IdManager
import app.io.IoUtils
import app.license.LicenseManager as LicenseControllerImpl
import listeners.ListenerKey
import listeners.RemovalEvent
import listeners.RemovalListener
import app.log.LogSink
import registry.Registry
import runnables.SwitchRunnable
import text.StringUtils
import kotlin.reflect.jvm.internal.impl.types.model.CapturedTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.FlexibleTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.TypeArgumentListMarker
import kotlin.reflect.jvm.internal.impl.types.model.TypeArgumentMarker
import kotlin.reflect.jvm.internal.impl.types.model.TypeConstructorMarker
import variance.VarianceConverter
import webcallbacks.UrlCheckCallback
import webfilter.WebFilter
import webscan.BlockPage
import webscan.UrlCheckListener
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.InvocationTargetException
import java.nio.charset.Charset
import java.util.UUID
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException
import kotlin.reflect.jvm.internal.impl.descriptors.Y_2
import kotlin.reflect.jvm.internal.impl.types.M
import kotlin.reflect.jvm.internal.impl.types.S_2
import kotlin.reflect.jvm.internal.impl.types.U_2
import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlin.reflect.jvm.internal.impl.types.e0_2
import kotlin.reflect.jvm.internal.impl.types.m_2
import kotlin.reflect.jvm.internal.impl.types.q_2
import kotlin.reflect.jvm.internal.impl.types.w_2
import kotlin.reflect.jvm.internal.impl.types.z_2
import kotlin.reflect.jvm.internal.impl.types.checker.a_2
import kotlin.reflect.jvm.internal.impl.types.checker.b_2
import kotlin.reflect.jvm.internal.impl.types.checker.d_2
import kotlin.reflect.jvm.internal.impl.types.checker.h_2
import kotlin.reflect.jvm.internal.impl.types.checker.k_2
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind
import kotlin.reflect.jvm.internal.impl.types.model.ArgumentList
import kotlin.reflect.jvm.internal.impl.types.model.CaptureStatus
import kotlin.reflect.jvm.internal.impl.types.model.TypeVariance
import org.json.JSONException
import org.json.JSONObject

class SupportHelper : RemovalListener, UrlCheckListener, EmojiProcessCallback, AppChecker,
    kotlin.reflect.jvm.internal.impl.types.checker.c_2 {
    @JvmField
    var helper: Any? = null

    @JvmField
    var state: Any? = null

    constructor()

    constructor(t: Any?, s: Any?) {
        state = t
        helper = s
    }

    // 9: accessibility helper, 14: pair of sparse arrays, otherwise a plain lock object
    constructor(capacity: Int) {
        when (capacity) {
            9 -> {
                state = Handler(Looper.getMainLooper())
                ComponentsHolder.daggerComponentsProvider.getAppComponent()
                helper = ErrorLogger.getInstance()
            }
            14 -> {
                state = SparseIntArray()
                helper = SparseIntArray()
            }
            else -> helper = Any()
        }
    }

    /**
     * key goes to helper and value to state, the reverse of the two-argument constructor. swapped
     * only selects this overload.
     */
    constructor(key: Any?, value: Any?, swapped: Boolean) {
        helper = key
        state = value
    }

    constructor(url: String?, requestFactory: HttpRequestFactory?, logger: SpiLogger?) {
        helper = url
        state = requestFactory
    }

    /**
     * The mapping kept in state and the axioms kept in helper are what t0 reads.
     */
    constructor(
        typeConstructorMapping: HashMap<*, *>?,
        equalityAxioms: d_2,
        kotlinTypeRefiner: h_2
    ) {
        state = typeConstructorMapping
        helper = equalityAxioms
    }

    companion object {
        @JvmField
        var instance: SupportHelper? = null

        @JvmStatic
        fun getInstance(): SupportHelper? {
            // The lock on the class keeps concurrent first calls from creating two instances.
            // Capacity 0 gives helper a plain object, which initContext locks on.
            if (instance == null) synchronized(SupportHelper::class.java) {
                if (instance == null) instance = SupportHelper(0)
            }
            return instance
        }

        @JvmStatic
        fun bundleToJson(bundle: LinkedHashMap<*, *>?): JSONObject {
            val json = JSONObject()
            if (bundle != null) {
                try {
                    for ((key, value) in bundle) json.put(key as String?, value)
                } catch (e: JSONException) {
                    Logger2.e("hmsSdk", "Exception occured when transferring bundle to json")
                }
            }
            return json
        }

        @JvmStatic
        fun addCrashlyticsHeaders(httpRequest: HttpGetRequest, appData: SettingsRequest) {
            putHeader(
                httpRequest,
                "X-CRASHLYTICS-GOOGLE-APP-ID",
                appData.googleAppId
            )
            putHeader(
                httpRequest,
                "X-CRASHLYTICS-API-CLIENT-TYPE",
                "android"
            )
            putHeader(
                httpRequest,
                "X-CRASHLYTICS-API-CLIENT-VERSION",
                "19.0.1"
            )
            putHeader(
                httpRequest,
                "Accept",
                "application/json"
            )
            putHeader(
                httpRequest,
                "X-CRASHLYTICS-DEVICE-MODEL",
                appData.deviceModel
            )
            putHeader(
                httpRequest,
                "X-CRASHLYTICS-OS-BUILD-VERSION",
                appData.osBuildVersion
            )
            putHeader(
                httpRequest,
                "X-CRASHLYTICS-OS-DISPLAY-VERSION",
                appData.osDisplayVersion
            )
            putHeader(
                httpRequest,
                "X-CRASHLYTICS-INSTALLATION-ID",
                (appData.installIdProvider as IdManager).getInstallIds().crashlyticsInstallId
            )
        }

        @JvmStatic
        fun putHeader(httpRequest: HttpGetRequest, key: String, value: String?) {
            if (value != null) {
                httpRequest.header(key, value)
            }
        }

        @JvmStatic
        fun createFromEncodedDrawable(image: EncodedImage, resources: Resources): SupportHelper {
            val bytes = Base64.decode(image.icon, Base64.DEFAULT)
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            val drawable = BitmapDrawable(resources, bitmap)

            return SupportHelper(image.label, drawable)
        }

        @JvmStatic
        fun createAppDataMap(appData: SettingsRequest): HashMap<String, String?> {
            val map = HashMap<String, String?>()
            map["build_version"] = appData.buildVersion
            map["display_version"] = appData.displayVersion
            map["source"] = Integer.toString(appData.source)

            val instanceIdentifier: String? = appData.instanceId
            if (!TextUtils.isEmpty(instanceIdentifier)) {
                map["instance"] = instanceIdentifier
            }

            return map
        }

        @JvmStatic
        fun countChunks(length: Int, maxLength: Int): Int {
            var chunks = 0
            var count = 0
            for (i in 0 until length) {
                if (++count == maxLength) {
                    chunks++
                    count = 0
                } else if (count > maxLength) {
                    chunks++
                    count = 1
                }
            }
            return chunks + if (count + 1 > maxLength) 1 else 0
        }

        @JvmStatic
        fun clickDismissButton(node: AccessibilityNodeInfo?): Boolean {
            if (node != null) {
                val resList: List<AccessibilityNodeInfo>? =
                    node.findAccessibilityNodeInfosByViewId("com.android.systemui:id/dismiss")
                if (resList != null && !resList.isEmpty()) return resList[0].performAction(AccessibilityNodeInfo.ACTION_CLICK)
            }
            return false
        }
    }

    /**
     * Only application windows are checked. A window whose root throws IllegalStateException is
     * logged and skipped.
     */
    fun findWindowByPackage(
        service: AccessibilityService,
        packageName: String
    ): AccessibilityWindowInfo? {
        val windows = service.windows ?: return null
        for (window in windows) {
            if (window.type == AccessibilityWindowInfo.TYPE_APPLICATION) {
                val root: AccessibilityNodeInfo?
                root = try {
                    window.root
                } catch (e: IllegalStateException) {
                    Logs.logException("s", e)
                    null
                }
                if (root != null) {
                    val rootPackageName: CharSequence = root.packageName
                    if (packageName.contentEquals(rootPackageName)) return window
                }
            }
        }
        return null
    }

    /**
     * Only codes 200 to 203 are parsed. Any other code, or a body that is not JSON, returns null
     * after logging. state holds the URL, used only in those messages.
     */
    fun parseSettingsResponse(settingsJsonData: HttpResponse): JSONObject? {

        val requestStatusCode: Int = settingsJsonData.code
        val settingsJsonTransform =
            "Settings response code was: $requestStatusCode"
        val logger: CrashLogger = CrashLogger.defaultLogger
        logger.debug(settingsJsonTransform)

        var settingsJson: JSONObject? = null
        val settingsJsonUrl: String? = state as String?
        if (requestStatusCode == 200 || requestStatusCode == 201 || requestStatusCode == 202 || requestStatusCode == 203) {
            val response: String? = settingsJsonData.body
            try {
                settingsJson = JSONObject(response)
            } catch (ex: Exception) {
                logger.error(
                    "Failed to parse settings JSON from $settingsJsonUrl",
                    ex
                )
                logger.error("Settings response $response", null)
            }
        } else {
            val message = "Settings request failed; (status: $requestStatusCode) from $settingsJsonUrl"
            if (logger.canLog(Log.ERROR)) {
                Log.e(
                    "FirebaseCrashlytics",
                    message,
                    null
                )
            }
        }
        return settingsJson
    }

    /**
     * Valid only for the capacity 14 constructor. The array in helper keeps its entries.
     */
    fun clearCache() = (state as SparseIntArray).clear()

    /**
     * Returns false when no application window of the package is found. Below API 26 the state is
     * read through a hidden method by reflection. Any of the three reflection failures is sent to
     * every sink and counted as not in PiP.
     */
    fun isInPipWindow(service: AccessibilityService, packageName: String): Boolean {
        val windowInfo = findWindowByPackage(service, packageName) ?: return false
        var isInPictureInPictureMode = false
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            val clazz: Class<out AccessibilityWindowInfo> = windowInfo.javaClass
            try {
                val m = clazz.getDeclaredMethod("inPictureInPicture")
                m.isAccessible = true
                val result = m.invoke(windowInfo)
                if (result is Boolean) {
                    isInPictureInPictureMode = result
                }
            } catch (e1: NoSuchMethodException) {
                val message = "isInPipMode failed: " + e1.javaClass.simpleName
                val tag = Logs.formatTag("s")
                for (sink in Logs.getInstance().sinks as Set<*>) {
                    (sink as LogSink).error(tag, message, e1)
                }
            } catch (e2: IllegalAccessException) {
                val message = "isInPipMode failed: " + e2.javaClass.simpleName
                val tag = Logs.formatTag("s")
                for (sink in Logs.getInstance().sinks as Set<*>) {
                    (sink as LogSink).error(tag, message, e2)
                }
            } catch (e3: InvocationTargetException) {
                val message = "isInPipMode failed: " + e3.javaClass.simpleName
                val tag = Logs.formatTag("s")
                for (sink in Logs.getInstance().sinks as Set<*>) {
                    (sink as LogSink).error(tag, message, e3)
                }
            }
        } else {
            isInPictureInPictureMode = windowInfo.isInPictureInPictureMode
        }
        return isInPictureInPictureMode
    }

    /**
     * If the window is not in PiP, callback runs at once. Otherwise the window root is clicked and
     * the systemui dismiss button is looked for in the active window. callback runs only once the
     * window is gone, has no root, or left PiP after the click. It runs inside the lock on this.
     */
    fun dismissPipWindow(accessibilityService: AccessibilityService, packageName: String, callback: AppBlockRequest?) {
        if (isInPipWindow(accessibilityService, packageName)) {
            synchronized(this) {
                val windowInfo: AccessibilityWindowInfo? = findWindowByPackage(accessibilityService, packageName)
                if (windowInfo != null) {
                    var root: AccessibilityNodeInfo? = null
                    val windowRoot: AccessibilityNodeInfo?
                    windowRoot = try {
                        windowInfo.root
                    } catch (e: IllegalStateException) {
                        Logs.logException("s", e)
                        null
                    }
                    if (windowRoot != null) {
                        windowRoot.performAction(AccessibilityNodeInfo.ACTION_CLICK)
                        try {
                            root = accessibilityService.rootInActiveWindow
                        } catch (e: IllegalStateException) {
                            ErrorLogs.logError("s", e)
                        }
                        // Retry later while the dismiss button was not clicked or the window is still in PiP
                        if (!clickDismissButton(root) || isInPipWindow(accessibilityService, packageName)) {
                            (state as Handler).postDelayed(
                                SwitchRunnable(this, 8, accessibilityService, packageName, callback), 100
                            )
                            return
                        }
                    }
                }
                callback?.onDone()
            }
        } else callback?.onDone()
    }

    /**
     * Removes the key kept in state from the registry kept in helper.
     */
    override fun onRemoved(event: RemovalEvent) {
        ((helper as Registry).entries as MutableMap<Any?, Any?>).remove(state as ListenerKey)
    }

    override fun onUrlCheck(param: UrlCheckRequest) {
        val participant: UrlFilter = state as UrlFilter
        val location = UrlCheckCallback(param, 4)
        val licenseKey: WebFilter = participant as WebFilter
        synchronized(licenseKey) {
            val webFirewallEnabled: Boolean = (licenseKey.antiPhishingSettings as AntiPhishingSettings).isFeatureEnabled()
            val phishingGuardEnabled: Boolean = (licenseKey.antiPhishingSettings as AntiPhishingSettings).isWebFilterEnabled()
            val antiPhishingEnabled: Boolean =
                ((licenseKey.antiPhishingSettings as AntiPhishingSettings).licenseControllerProvider.get() as LicenseControllerImpl)
                    .licenseInfo.isActionAllowed(LicensedAction.AntiPhishing)

            // Filtering needs all three: the feature on, the web filter on and the license
            // allowing AntiPhishing. Otherwise the request is left untouched. The whole check runs
            // while holding the filter's lock.
            if (webFirewallEnabled && phishingGuardEnabled && antiPhishingEnabled) {
                // Strip left-to-right marks from the address
                val url = (param.url as String?)!!
                    .replace("\u200E", "")
                val modUrl =
                    if (url.endsWith(":443") || url.contains(":443/")) url.replaceFirst(
                        ":443",
                        ""
                    ) else if (url.endsWith(":80") || url.contains(":80/")) url.replaceFirst(
                        ":80",
                        ""
                    ) else url

                val mode: AntiPhishingSectionSettings.WebFilterMode = licenseKey.getFilterMode()

                when (mode) {
                    AntiPhishingSectionSettings.WebFilterMode.Categories -> licenseKey.checkCategories(
                        location,
                        modUrl
                    )
                    AntiPhishingSectionSettings.WebFilterMode.WhiteList, AntiPhishingSectionSettings.WebFilterMode.BlackList -> licenseKey.checkList(
                        location,
                        modUrl,
                        mode
                    )
                    AntiPhishingSectionSettings.WebFilterMode.BlockAll -> {
                        // While blocking is suspended, blockPage stays unset for this request.
                        if (licenseKey.isBlockingSuspended()) return@synchronized
                        // The page is built before the already-blocked check, so a request whose
                        // blockPage is already set still gets a page built and then throws
                        // IllegalStateException.
                        var content: ByteArrayInputStream = licenseKey.createBlockPage(modUrl)
                        if (param.blockPage != null) {
                            throw IllegalStateException("Already blocked")
                        }
                        var reader: BufferedReader? = null
                        var output: ByteArrayOutputStream? = null
                        try {
                            output = ByteArrayOutputStream()
                            reader = BufferedReader(InputStreamReader(content, Charset.defaultCharset()))
                            while (true) {
                                // readLine drops line breaks and none are written back, so the
                                // rewritten page has its lines joined end to end. Bytes are read
                                // and written in the default charset.
                                var line: String = reader.readLine() ?: break
                                // Each block page gets its own fresh token
                                if (line.indexOf("\${ID_TOKEN}") != -1) {
                                    // Each line holding the placeholder gets a new UUID, shared by
                                    // every placeholder on that line. BlockPage keeps the token of
                                    // the last such line.
                                    val token = UUID.randomUUID().toString()
                                    BlockPage.setIdToken(token)
                                    line = line.replace("\${ID_TOKEN}", token)
                                }
                                output.write(line.toByteArray(Charset.defaultCharset()))
                            }
                            content = ByteArrayInputStream(output.toByteArray())
                        } catch (e: IOException) {
                            // keep the page as created
                        } finally {
                            IoUtils.closeQuietly(reader)
                            IoUtils.closeQuietly(output)
                        }
                        param.blockPage = content
                    }
                    else -> throw IllegalArgumentException("Unexpected UrlFilter mode")
                }
            }

        }
    }

    override fun A(type: SimpleTypeMarker): Set<*> = a_2.V(this, type)

    override fun B(type: KotlinTypeMarker) {
        a_2.g(type)
    }

    override fun C(type: KotlinTypeMarker): U_2? = a_2.j(type)

    override fun D(argument: TypeArgumentMarker): e0_2 = a_2.u(argument)

    override fun E(type: SimpleTypeMarker): CapturedTypeMarker? = a_2.e(this, type)

    override fun F(type: SimpleTypeMarker) {
        a_2.O(type)
    }

    override fun G(type: CapturedTypeMarker): CaptureStatus = a_2.l(type)

    override fun H(type: SimpleTypeMarker): Boolean = a_2.G(a_2.Z(type))

    /**
     * Stays null until handleEmoji has added a span.
     */
    override fun getResult(): Any? = state as EmojiSpannable?

    override fun J(type: SimpleTypeMarker, index: Int): TypeArgumentMarker? {
        if (index >= 0 && index < a_2.c(type)) {
            return a_2.q(type, index)
        }
        return null
    }

    override fun L(parameter: Y_2, constructor: TypeConstructorMarker): Boolean = a_2.y(parameter, constructor)

    override fun M(type: KotlinTypeMarker): q_2? = a_2.g(type)

    override fun N(type: SimpleTypeMarker, nullable: Boolean): z_2 = a_2.d0(type, nullable)

    override fun O(type: SimpleTypeMarker, constructor: TypeConstructorMarker) {}

    override fun P(type: FlexibleTypeMarker): z_2 = a_2.Q(type)

    override fun Q(type: SimpleTypeMarker): Boolean = a_2.I(type)

    override fun R(constructor: TypeConstructorMarker): Int = a_2.U(constructor)

    override fun S(type: m_2): z_2 = a_2.T(type)

    override fun T(type: SimpleTypeMarker): Boolean = a_2.E(type)

    override fun U(type: KotlinTypeMarker, index: Int): TypeArgumentMarker = a_2.q(type, index)

    override fun V(type: FlexibleTypeMarker): z_2 = a_2.b0(type)

    override fun W(type: KotlinTypeMarker): z_2 {
        val flexibleType: q_2? = a_2.g(type)
        if (flexibleType != null) {
            val simpleType: z_2? = a_2.b0(flexibleType)
            if (simpleType != null) return simpleType
        }
        return a_2.i(type)!!
    }

    override fun X(type: SimpleTypeMarker): M = a_2.Z(type)

    /**
     * An empty list throws and a single type is returned as is. With several, an error type
     * anywhere yields one error type named after the list. Without any q_2 item the z_2 items are
     * intersected directly. With a q_2 item, a w_2 is built from two intersections.
     */
    override fun Y(types: ArrayList<*>): e0_2 {
        val size = types.size
        if (size == 0) {
            throw IllegalStateException("Expected some types")
        }
        val result: e0_2
        if (size != 1) {
            val lowerBounds = ArrayList<z_2>(types.size)
            var hasErrorType = false
            var hasFlexibleTypes = false
            for (item in types) {
                val type = item as e0_2
                hasErrorType = hasErrorType || kotlin.reflect.jvm.internal.impl.types.c_2.j(type)
                // A z_2 is used as is and a q_2 contributes its b field. Any other e0_2 throws,
                // even when an error type was already seen.
                val lowerBound: z_2 = when (type) {
                    is z_2 -> type
                    is q_2 -> {
                        hasFlexibleTypes = true
                        type.b
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                lowerBounds.add(lowerBound)
            }
            if (hasErrorType) {
                result = ErrorTypes.createErrorType(ErrorTypeKind.INTERSECTION_OF_ERROR_TYPES, types.toString())
            } else {
                val intersector = kotlin.reflect.jvm.internal.impl.types.checker.q_2.a
                if (!hasFlexibleTypes) {
                    result = intersector.b(lowerBounds)
                } else {
                    val upperBounds = ArrayList<z_2>(types.size)
                    for (item in types) {
                        upperBounds.add(kotlin.reflect.jvm.internal.impl.types.c_2.z(item as e0_2))
                    }
                    result = w_2.a(intersector.b(lowerBounds), intersector.b(upperBounds))
                }
            }
        } else {
            result = types.single() as e0_2
        }
        return result
    }

    override fun matches(entry: AppControlEntry): Boolean = false

    override fun a0(type: KotlinTypeMarker): e0_2 = a_2.S(type)

    override fun b(type: SimpleTypeMarker) {
        a_2.P(type)
    }

    override fun b0(type: e0_2): Boolean = a_2.I(z(type)) != a_2.I(W(type))

    override fun c(type: SimpleTypeMarker): m_2? = a_2.f(type)

    override fun c0(type: CapturedTypeMarker): k_2 = a_2.a0(type)

    override fun d(type: SimpleTypeMarker): b_2 = a_2.X(this, type)

    override fun d0(type: SimpleTypeMarker, status: CaptureStatus): z_2 = a_2.k(type, status)

    override fun e(type: CapturedTypeMarker): Boolean = a_2.M(type)

    override fun e0(constructor: TypeConstructorMarker): Boolean = a_2.J(constructor)

    override fun f(constructor: TypeConstructorMarker): Boolean = a_2.B(constructor)

    override fun f0(type: KotlinTypeMarker): Boolean {
        val simpleType: z_2? = a_2.i(type)
        return (if (simpleType != null) a_2.f(simpleType) else null) != null
    }

    override fun g(constructor: TypeConstructorMarker, index: Int): Y_2 = a_2.s(constructor, index)

    override fun g0(constructor: TypeConstructorMarker): Boolean = a_2.G(constructor)

    override fun h(constructor: TypeConstructorMarker): List<*> = a_2.t(constructor)

    override fun h0(type: FlexibleTypeMarker): kotlin.reflect.jvm.internal.impl.load.java.lazy.types.f_2? = a_2.h(type)

    override fun i(constructor: TypeConstructorMarker): Boolean = a_2.H(constructor)

    override fun i0(type: SimpleTypeMarker): SimpleTypeMarker {
        val definitelyNotNullType: m_2? = a_2.f(type)
        if (definitelyNotNullType != null) {
            val simpleType: z_2? = a_2.T(definitelyNotNullType)
            if (simpleType != null) return simpleType
        }
        return type
    }

    override fun j(constructor: TypeConstructorMarker): Boolean = a_2.C(constructor)

    override fun j0(type: KotlinTypeMarker): z_2? = a_2.i(type)

    override fun k(type: KotlinTypeMarker): KotlinTypeMarker = a_2.c0(this, type)

    override fun k0(type: KotlinTypeMarker): Int = a_2.c(type)

    override fun l(argument: TypeArgumentMarker): Boolean = a_2.N(argument)

    override fun l0(type: SimpleTypeMarker, other: SimpleTypeMarker): Boolean = a_2.z(type, other)

    /**
     * Entries with bit 4 of flags set are skipped, but true is still returned so processing goes
     * on. The first handled call wraps its text, copied into a SpannableString when it is not
     * Spannable. Later calls add spans to that same wrapper, whatever text they pass.
     */
    override fun handleEmoji(text: CharSequence, start: Int, end: Int, spanInfo: EmojiInfo): Boolean {
        val flags: Int = spanInfo.hasGlyph or (if (spanInfo.isPreferredSystemRender) 4 else 0)
        return if ((flags and 4) > 0) true else {
            if (state == null) state = EmojiSpannable(
                if (text is Spannable) text else SpannableString(text)
            )
            val span = EmojiSpan(spanInfo)
            (state as EmojiSpannable).setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            true
        }
    }

    override fun m0(type: KotlinTypeMarker): Boolean =
        type is kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.g

    override fun n(constructor: TypeConstructorMarker): Boolean = a_2.D(constructor)

    override fun n0(type: SimpleTypeMarker): TypeArgumentListMarker = a_2.d(type)

    override fun o(constructor: TypeConstructorMarker): Collection<*> = a_2.Y(constructor)

    override fun o0(constructor: kotlin.reflect.jvm.internal.impl.resolve.calls.inference.b_2): S_2 = a_2.W(constructor)

    /**
     * Accepts only a SimpleTypeMarker or an ArgumentList; anything else throws
     * IllegalStateException.
     */
    override fun p(list: TypeArgumentListMarker): Int {
        val count: Int
        if (list is SimpleTypeMarker) {
            count = a_2.c(list)
        } else {
            if (list !is ArgumentList) {
                throw IllegalStateException("unknown type argument list type: $list, ${list::class}")
            }
            count = list.size
        }
        return count
    }

    override fun p0(constructor: TypeConstructorMarker): Boolean = a_2.A(constructor)

    override fun q(type: KotlinTypeMarker): List<*> = a_2.r(type)

    override fun q0(type: CapturedTypeMarker): e0_2? = a_2.R(type)

    override fun r(argument: TypeArgumentMarker): TypeVariance = a_2.w(argument)

    /**
     * Falls back to z(type) when a_2.i gives null.
     */
    override fun r0(type: KotlinTypeMarker): M {
        val simpleType: z_2? = a_2.i(type)
        return a_2.Z(simpleType ?: z(type))
    }

    override fun s(type: SimpleTypeMarker, other: SimpleTypeMarker): e0_2 = a_2.n(this, type, other)

    /**
     * A package with no work-profile info is reported NotInstalled. Behind the feature flag, a
     * non-blank app.version is a regex that must match the whole versionName, so "1\\.2.*" accepts
     * "1.2.3" but not "11.2". A bad regex is logged as a warning and the app counts as present.
     */
    override fun findMissingApp(app: AppControlEntry): MissingApp? {
        val packageName = app.packageName
        val appInfo: WorkProfileAppInfo? = (state as AndroidForWorkManager).getWorkProfileAppInfo(packageName)
        return if (appInfo != null) {
            try {
                val version = appInfo.versionName
                if ((helper as FeatureFlagChecker).isEnabled(FeatureFlags.FEATURE_5959393_APP_CONTROL_UPDATE)) {
                    if (StringUtils.hasText(app.version) && !Pattern.matches(app.version, version)) return MissingApp(
                        app,
                        MissingApp.Reason.VersionMismatch,
                        true,
                        version
                    )
                }
            } catch (e: PatternSyntaxException) {
                val message = "Wrong syntax for package version [WORK]: " + e.message
                val tag = Logs.formatTag("s")
                for (sink in Logs.getInstance().sinks as Set<*>) {
                    (sink as LogSink).warn(tag, message, null)
                }
            }
            null
        } else MissingApp(app, MissingApp.Reason.NotInstalled, true, null)
    }

    override fun t(type: SimpleTypeMarker): Boolean = a_2.B(a_2.Z(type))

    /**
     * Both constructors must be M, or require throws IllegalArgumentException. After the two
     * direct checks, the mapping kept in state is read in both directions. A null mapping means
     * false.
     */
    override fun t0(
        c1: TypeConstructorMarker,
        c2: TypeConstructorMarker
    ): Boolean {
        require(c1 is M)
        require(c2 is M)
        if (a_2.b(
                c1,
                c2,
            ) || (helper as d_2).a(
                c1,
                c2
            )
        ) return true
        val map: Map<M, M>? = state as Map<M, M>?
        if (map != null) {
            val first = map[c1]
            val second = map[c2]
            if (first != null && first == c2 || second != null && second == c1) return true
        }
        return false
    }

    override fun u(list: TypeArgumentListMarker, index: Int): TypeArgumentMarker {
        val argument: TypeArgumentMarker
        if (list is SimpleTypeMarker) {
            argument = a_2.q(list, index)
        } else {
            if (list !is ArgumentList) {
                throw IllegalStateException("unknown type argument list type: $list, ${list::class}")
            }
            argument = list[index] as TypeArgumentMarker
        }
        return argument
    }

    override fun v(type: SimpleTypeMarker): Boolean {
        val simpleType: z_2? = a_2.i(type)
        return (if (simpleType != null) a_2.e(this, simpleType) else null) != null
    }

    override fun w(type: CapturedTypeMarker): Boolean =
        type is kotlin.reflect.jvm.internal.impl.resolve.calls.inference.a_2

    override fun x(projections: Y_2): TypeVariance {
        val variance: Variance = projections.L()
        val value: TypeVariance = VarianceConverter.toTypeVariance(variance)
        return value
    }

    override fun y(type: KotlinTypeMarker): Boolean {
        return a_2.J(r0(type)) && !a_2.K(
            type
        )
    }

    override fun z(type: KotlinTypeMarker): z_2 {
        val flexibleType: q_2? = a_2.g(type)
        if (flexibleType != null) {
            val simpleType: z_2? = a_2.Q(flexibleType)
            if (simpleType != null) return simpleType
        }
        return a_2.i(type)!!
    }

    /**
     * helper is the lock, and instances from getInstance always have one. Only the call that finds
     * state null stores the context and initialises ContextHolder. Passing null leaves state null,
     * so a later call initialises again.
     */
    fun initContext(context: Context?) {
        synchronized(helper!!) {
            if (state == null) {
                state = context
                ContextHolder.getInstance().init(context)
            }
        }
    }
}
