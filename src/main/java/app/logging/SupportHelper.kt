/*
 * Groups unrelated helpers behind two untyped fields, state and helper, whose meaning depends on
 * which constructor built the instance. Depending on that constructor, an instance serves as a
 * picture-in-picture dismisser, a settings response parser, a URL-check listener, an emoji span
 * collector, a work-profile app checker, a type-constructor comparer or a singleton context
 * initializer. Each instance method casts the fields to the type it expects, so calling a method
 * on an instance built by a non-matching constructor fails at the cast. Companion functions are
 * stateless utilities for Crashlytics headers, JSON conversion, base64 icon decoding and chunk
 * counting. dismissPipWindow chains findWindowByPackage, isInPipWindow and clickDismissButton,
 * posting a SwitchRunnable on the main-looper Handler when an attempt does not finish.
 */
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
import appcontrol.AppChecker
import com.norsavia.antivirus.impl.NativeScanner as UrlCheckRequest
import com.fenvevel.featureflags.FeatureFlags
import com.evvania.endpoint.androidforwork.AndroidForWorkManager
import com.evvania.endpoint.androidforwork.WorkProfileAppInfo
import com.evvania.endpoint.appfiltering.AppBlockRequest
import com.evvania.endpoint.appfiltering.MissingApp
import com.evvania.kmsshared.settings.AntiPhishingSectionSettings
import com.evvania.libadminkit.settings.appcontrol.AppControlEntry
import com.evvania.licensing.LicensedAction
import com.google.firebase.crashlytics.internal.Logger
import app.webfilter.UrlFilter
import crashlog.CrashLogger
import crashsettings.SettingsRequest
import app.di.ComponentHolder as ComponentsHolder
import app.logging.Logger2 as ErrorLogger
import app.logging.Logger2 as ErrorLogs
import app.logging.Logger2 as Logs
import androidx.emoji2.text.TypefaceEmojiRasterizer
import emojitext.EmojiProcessCallback
import androidx.emoji2.text.TypefaceEmojiSpan
import emojitext.EmojiSpannable
import app.featureflags.FeatureFlagChecker
import com.google.firebase.crashlytics.internal.network.HttpGetRequest
import com.google.firebase.crashlytics.internal.network.HttpRequestFactory
import app.antivirus.ProfileSyncCommand as EncodedImage
import com.google.firebase.crashlytics.internal.common.IdManager
import app.io.IoUtils
import app.license.LicenseController as LicenseControllerImpl
import listeners.ListenerKey
import listeners.RemovalEvent
import listeners.RemovalListener
import app.log.LogSink
import registry.Registry
import runnables.SwitchRunnable
import text.StringUtils
import kotlin.reflect.jvm.internal.impl.types.model.TypeConstructorMarker
import app.updater2.ByteBufferHandler as UrlCheckCallback
import app.webfilter.UrlFilter as WebFilter
import app.daldavik.LaunchRequestHandler as BlockPage
import app.daldavik.UrlFilterListener as UrlCheckListener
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
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeChecker.TypeConstructorEquality
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner
import org.json.JSONException
import org.json.JSONObject

class SupportHelper : RemovalListener, UrlCheckListener, EmojiProcessCallback, AppChecker {
    /**
     * Second role-dependent slot: a lock object, logger, drawable, HTTP request factory, Registry,
     * TypeConstructorEquality or FeatureFlagChecker, depending on the constructor.
     */
    @JvmField
    var helper: Any? = null

    /**
     * First role-dependent slot: a Handler, SparseIntArray, URL string, ListenerKey, type mapping,
     * UrlFilter, EmojiSpannable, AndroidForWorkManager or Context, read through casts by the
     * matching methods.
     */
    @JvmField
    var state: Any? = null

    /**
     * Leaves both fields null; handleEmoji depends on state starting null so that it creates its
     * EmojiSpannable on the first emoji it handles.
     */
    constructor()

    /**
     * The first argument goes to state and the second to helper; createFromEncodedDrawable passes
     * the label first, so the label lands in state and the drawable in helper.
     */
    constructor(t: Any?, s: Any?) {
        state = t
        helper = s
    }

    // 9: accessibility helper, 14: pair of sparse arrays, otherwise a plain lock object
    constructor(capacity: Int) {
        when (capacity) {
            9 -> {
                // dismissPipWindow casts state to this Handler, so PiP retries run on the main
                // thread.
                state = Handler(Looper.getMainLooper())
                ComponentsHolder.daggerComponentsProvider.getAppComponent()
                helper = ErrorLogger.getInstance()
            }
            14 -> {
                // clearCache empties only the array held in state; the one in helper is left
                // untouched.
                state = SparseIntArray()
                helper = SparseIntArray()
            }
            else -> helper = Any()
        }
    }

    /**
     * The order is the reverse of the two-argument constructor: key goes to helper and value to
     * state. onRemoved then reads helper as a Registry and state as a ListenerKey.
     */
    constructor(key: Any?, value: Any?, swapped: Boolean) {
        helper = key
        state = value
    }

    /**
     * The URL is kept in state only so that parseSettingsResponse can name it in its log messages.
     */
    constructor(url: String?, requestFactory: HttpRequestFactory?, logger: Logger?) {
        state = url
        helper = requestFactory
    }

    /**
     * areEqualTypeConstructors reads the mapping from state and the equality axioms from helper,
     * so both are needed there.
     */
    constructor(
        typeConstructorMapping: HashMap<*, *>?,
        equalityAxioms: TypeConstructorEquality,
        kotlinTypeRefiner: KotlinTypeRefiner
    ) {
        state = typeConstructorMapping
        helper = equalityAxioms
    }

    companion object {
        @JvmField
        @Volatile
        var instance: SupportHelper? = null

        @JvmStatic
        fun getInstance(): SupportHelper? {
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
                    Logs.e("hmsSdk", "Exception occured when transferring bundle to json")
                }
            }
            return json
        }

        @JvmStatic
        fun addCrashlyticsHeaders(httpRequest: HttpGetRequest, appData: SettingsRequest) {
            // Every header goes through putHeader, so any null field in appData leaves its header
            // out instead of sending an empty value.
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
            // Requires installIdProvider to be an IdManager; any other provider type fails at this
            // cast.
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
            // Base64.decode throws IllegalArgumentException on malformed input. decodeByteArray
            // returns null for bytes that are not an image, which then yields a drawable without a
            // bitmap.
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
            // The integer source is stored as decimal text; for example, source 3 is stored as
            // "3".
            map["source"] = Integer.toString(appData.source)

            val instanceIdentifier: String? = appData.instanceId
            // Both null and "" leave the instance key out of the map entirely, so consumers cannot
            // tell which of the two it was.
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

    fun findWindowByPackage(
        service: AccessibilityService,
        packageName: String
    ): AccessibilityWindowInfo? {
        // Without a window list there is nothing to search, so the lookup returns null.
        val windows = service.windows ?: return null
        for (window in windows) {
            // Only application windows are checked; system and input-method windows are skipped.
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
                    // Returns the first application window whose root belongs to packageName.
                    if (packageName.contentEquals(rootPackageName)) return window
                }
            }
        }
        return null
    }

    fun parseSettingsResponse(settingsJsonData: HttpResponse): JSONObject? {

        val requestStatusCode: Int = settingsJsonData.code
        val settingsJsonTransform =
            "Settings response code was: $requestStatusCode"
        val logger: CrashLogger = CrashLogger.defaultLogger
        logger.debug(settingsJsonTransform)

        var settingsJson: JSONObject? = null
        // This is the URL kept by the three-argument constructor, used only in the log text.
        val settingsJsonUrl: String? = state as String?
        if (requestStatusCode == 200 || requestStatusCode == 201 || requestStatusCode == 202 || requestStatusCode == 203) {
            val response: String? = settingsJsonData.body
            try {
                // A null or malformed body ends up in the catch and leaves settingsJson null; the
                // raw body is then logged to help diagnose the failure.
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
            // The failure message goes straight to android.util.Log, but only when the Crashlytics
            // logger's level allows errors.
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
     * Requires the capacity-14 constructor; any other instance fails at the cast.
     */
    fun clearCache() = (state as SparseIntArray).clear()

    fun isInPipWindow(service: AccessibilityService, packageName: String): Boolean {
        val windowInfo = findWindowByPackage(service, packageName) ?: return false
        var isInPictureInPictureMode = false
        // Before Android O the window exposes no public PiP flag, so a hidden method is called by
        // reflection.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            val clazz: Class<out AccessibilityWindowInfo> = windowInfo.javaClass
            try {
                // Each of the three reflection failures is logged to every sink and leaves the
                // result false, so the window is then treated as not in PiP.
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
            // From Android O onward the public property is read directly.
            isInPictureInPictureMode = windowInfo.isInPictureInPictureMode
        }
        return isInPictureInPictureMode
    }

    fun dismissPipWindow(accessibilityService: AccessibilityService, packageName: String, callback: AppBlockRequest?) {
        // When the window is not in PiP, or cannot be found, the callback is dispatched at once.
        if (isInPipWindow(accessibilityService, packageName)) {
            // Locks on this instance so that overlapping calls do not click the same window at the
            // same time.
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
                        // The PiP window is clicked first, and the dismiss button is then looked
                        // up in the tree of the active window.
                        windowRoot.performAction(AccessibilityNodeInfo.ACTION_CLICK)
                        try {
                            // If reading the active window throws, root stays null,
                            // clickDismissButton returns false and another attempt is scheduled.
                            root = accessibilityService.rootInActiveWindow
                        } catch (e: IllegalStateException) {
                            ErrorLogs.logError("s", e)
                        }
                        // Retry later while the dismiss button was not clicked or the window is still in PiP
                        if (!clickDismissButton(root) || isInPipWindow(accessibilityService, packageName)) {
                            (state as Handler).postDelayed(
                                SwitchRunnable(this, 8, accessibilityService, packageName, callback), 100
                            )
                            // Returning here skips the callback, which runs only once an attempt
                            // gets past the check above.
                            return
                        }
                    }
                }
                // Also reached when the window vanished between the two lookups or its root could
                // not be read.
                callback?.dispatch()
            }
        } else callback?.dispatch()
    }

    override fun onRemoved(event: RemovalEvent) {
        ((helper as Registry).entries as MutableMap<Any?, Any?>).remove(state as ListenerKey)
    }

    override fun onResult(param: UrlCheckRequest) {
        // Requires the instance to have been built with a UrlFilter in state.
        val participant: UrlFilter = state as UrlFilter
        val location = UrlCheckCallback(param, 4).apply { target = param }
        val licenseKey: WebFilter = participant as WebFilter
        synchronized(licenseKey) {
            // Filtering runs only when both anti-phishing settings are on and the license allows
            // anti-phishing; otherwise the request is left untouched.
            val webFirewallEnabled: Boolean = licenseKey.settings.antiPhishingSettings.isFeatureEnabled()
            val phishingGuardEnabled: Boolean = licenseKey.settings.antiPhishingSettings.isWebFilterEnabled()
            val antiPhishingEnabled: Boolean =
                (ComponentsHolder.daggerComponentsProvider.getAppComponent().licenseControllerProvider.get() as LicenseControllerImpl)
                    .licenseInfo.isActionAllowed(LicensedAction.AntiPhishing)

            if (webFirewallEnabled && phishingGuardEnabled && antiPhishingEnabled) {
                // Strip left-to-right marks from the address
                val url = (param.host as String?)!!
                    .replace("\u200E", "")
                // Only the first port occurrence is removed, and only when it ends the address or
                // is followed by a slash. For example, "site.test:443/a" becomes "site.test/a",
                // while "site.test:4430" is kept as is.
                val modUrl =
                    if (url.endsWith(":443") || url.contains(":443/")) url.replaceFirst(
                        ":443",
                        ""
                    ) else if (url.endsWith(":80") || url.contains(":80/")) url.replaceFirst(
                        ":80",
                        ""
                    ) else url

                // The effective mode decides the route: category lookup, list filtering or serving
                // a block page.
                val mode: AntiPhishingSectionSettings.WebFilterMode = licenseKey.effectiveWebFilterMode()

                when (mode) {
                    AntiPhishingSectionSettings.WebFilterMode.Categories -> licenseKey.checkUrl2(
                        location,
                        modUrl
                    )
                    AntiPhishingSectionSettings.WebFilterMode.WhiteList, AntiPhishingSectionSettings.WebFilterMode.BlackList -> licenseKey.applyFilter(
                        location,
                        modUrl,
                        mode
                    )
                    AntiPhishingSectionSettings.WebFilterMode.BlockAll -> {
                        // While the on-screen keyboard is visible, no block page is set and the
                        // request proceeds unchanged.
                        if (licenseKey.isImeVisible()) return@synchronized
                        var content: ByteArrayInputStream = licenseKey.blockedPageForUrl(modUrl)
                        if (param.scannerStub != null) {
                            // The request must not already carry a page; a second block attempt
                            // throws.
                            throw IllegalStateException("Already blocked")
                        }
                        var reader: BufferedReader? = null
                        var output: ByteArrayOutputStream? = null
                        try {
                            output = ByteArrayOutputStream()
                            reader = BufferedReader(InputStreamReader(content, Charset.defaultCharset()))
                            while (true) {
                                var line: String = reader.readLine() ?: break
                                // Each block page gets its own fresh token
                                if (line.indexOf("\${ID_TOKEN}") != -1) {
                                    // Each line holding the placeholder gets a new UUID, shared by
                                    // every placeholder on that line. BlockPage registers each
                                    // token as pending.
                                    val token = UUID.randomUUID().toString()
                                    BlockPage.addPendingId(token)
                                    line = line.replace("\${ID_TOKEN}", token)
                                }
                                output.write(line.toByteArray(Charset.defaultCharset()))
                            }
                            // The page is replaced with the rewritten bytes only after every line
                            // has been read.
                            content = ByteArrayInputStream(output.toByteArray())
                        } catch (e: IOException) {
                            // keep the page as created
                        } finally {
                            IoUtils.closeQuietly(reader)
                            IoUtils.closeQuietly(output)
                        }
                        // Attaching the page stream to the request is what serves the block page.
                        param.scannerStub = content
                    }
                    else -> throw IllegalArgumentException("Unexpected UrlFilter mode")
                }
            }

        }
    }

    /**
     * Returns null until handleEmoji has added at least one span.
     */
    override fun getResult(): Any? = state as EmojiSpannable?

    override fun matches(entry: AppControlEntry): Boolean = false

    override fun handleEmoji(text: CharSequence, start: Int, end: Int, spanInfo: TypefaceEmojiRasterizer): Boolean {
        // Combines hasGlyph with bit 4 for a preferred system render; when bit 4 is set, no span
        // is added and processing continues.
        val flags: Int = spanInfo.hasGlyph or (if (spanInfo.isPreferredSystemRender) 4 else 0)
        return if ((flags and 4) > 0) true else {
            // The text is wrapped only once, reusing it when it is already Spannable, so spans
            // from later calls accumulate on the same object.
            if (state == null) state = EmojiSpannable(
                if (text is Spannable) text else SpannableString(text)
            )
            val span = TypefaceEmojiSpan(spanInfo)
            (state as EmojiSpannable).setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Returning true lets the emoji processing go on to the next emoji.
            true
        }
    }

    override fun findMissingApp(app: AppControlEntry): MissingApp? {
        val packageName = app.packageName
        // Requires an AndroidForWorkManager in state and a FeatureFlagChecker in helper.
        val appInfo: WorkProfileAppInfo? = (state as AndroidForWorkManager).getAppInfo(packageName)
        return if (appInfo != null) {
            try {
                val version = appInfo.versionName
                if ((helper as FeatureFlagChecker).isEnabled(FeatureFlags.FEATURE_5959393_APP_CONTROL_UPDATE)) {
                    // The configured version is a regular expression that must match the whole
                    // installed version; for example, "2\..*" matches "2.1" but not "12.1". An
                    // empty pattern skips the check.
                    if (StringUtils.hasText(app.version) && !Pattern.matches(app.version, version)) return MissingApp(
                        app,
                        MissingApp.Reason.VersionMismatch,
                        true,
                        version
                    )
                }
            } catch (e: PatternSyntaxException) {
                // An invalid pattern is logged as a warning and the app counts as present.
                val message = "Wrong syntax for package version [WORK]: " + e.message
                val tag = Logs.formatTag("s")
                for (sink in Logs.getInstance().sinks as Set<*>) {
                    (sink as LogSink).warn(tag, message, null)
                }
            }
            // Installed, and either the version matched or no check applied, so nothing is
            // reported missing.
            null
        } else MissingApp(app, MissingApp.Reason.NotInstalled, true, null)
    }

    /**
     * Both constructors must be TypeConstructor, or require throws IllegalArgumentException. After
     * the two direct checks, the mapping kept in state is read in both directions. A null mapping
     * means false.
     */
    fun areEqualTypeConstructors(
        c1: TypeConstructorMarker,
        c2: TypeConstructorMarker
    ): Boolean {
        require(c1 is TypeConstructor)
        require(c2 is TypeConstructor)
        if (c1 == c2 || (helper as TypeConstructorEquality).equals(
                c1,
                c2
            )
        ) return true
        val map: Map<TypeConstructor, TypeConstructor>? = state as Map<TypeConstructor, TypeConstructor>?
        if (map != null) {
            val first = map[c1]
            val second = map[c2]
            // For example, with the mapping {A to B}, both (A, B) and (B, A) return true: the
            // first through map[A], the second through map[B] being absent but map[A] equalling B.
            if (first != null && first == c2 || second != null && second == c1) return true
        }
        return false
    }

    fun initContext(context: Context?) {
        // Requires a non-null helper, as set by the else branch of the capacity constructor. The
        // first non-null context wins and later calls are ignored; a null context leaves state
        // null, so a later call still initializes ContextHolder.
        synchronized(helper!!) {
            if (state == null) {
                state = context
                ContextHolder.getInstance().init(context)
            }
        }
    }
}
