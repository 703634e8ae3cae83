/*
 * Gathers many unrelated callbacks in one class, with the constructor's type choosing which flag
 * value get() returns. A session request sends a certificate-hash command and either returns the
 * hashes or throws IOException. The link, JSON, logging and DynamiteModule members each hand off
 * to one library or registry call. The companion object maps categorizer results onto AppCategory
 * and keeps one shared instance, built with type 0 on first request.
 */
package app.monitor

import app.certs.ServerStrategy
import app.commands.CertHashPubSetting
import app.commands.ParamError
import app.commands.SessionBeginRequest
import app.core.ActivationPair
import app.core.EventDispatcher
import app.core3.ApplicationComponent
import com.google.android.gms.dynamite.DynamiteModule
import app.links.LinkParams
import app.links.LinkResolver
import app.logging.Logger2
import app.log.LogSink
import app.source.ValueSource
import app.sync.ConnectionDataCallback
import app.sync.EventReceiver
import accessibility2.EventListener
import android.accessibilityservice.AccessibilityService
import android.content.Context
import android.view.accessibility.AccessibilityEvent
import androidx.datastore.core.CorruptionException
import com.google.android.gms.internal.measurement.A3_2
import com.google.android.gms.internal.measurement.B3_2
import com.google.android.gms.internal.measurement.C3_2
import com.google.android.gms.internal.measurement.D3_2
import com.google.android.gms.internal.measurement.O2_2
import com.google.android.gms.internal.measurement.P2_2
import com.google.android.gms.internal.measurement.R2_2
import com.google.android.gms.internal.measurement.S3_2
import com.google.android.gms.internal.measurement.U2_2
import com.google.android.gms.internal.measurement.U3_2
import com.google.android.gms.internal.measurement.V2_2
import com.google.android.gms.internal.measurement.V3_2
import com.google.android.gms.internal.measurement.X2_2
import com.google.android.gms.internal.measurement.v2_2
import com.google.android.gms.internal.measurement.x2_2
import com.google.android.gms.internal.measurement.y3_2
import com.google.android.gms.internal.measurement.z2_2
import com.google.android.gms.internal.measurement.z3_2
import com.dorrarex.components.appcategorizer.AppCategorizer
import com.dorrarex.components.appcategorizer.KlAppCategory
import com.norsavia.appcategorizer.AppCategory
import com.evvania.App as MainIntents
import com.evvania.ksn.locator.ServiceLocator
import com.evvania.libadminkit.flow.AsyncState
import storage3.JsonConverter
import lockscreen.OverlayWindowManager
import kotlin.jvm.functions.Function0
import java.io.IOException
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class AppSupportHelper(@JvmField val type: Int) : ValueSource, LinkResolver, ServerStrategy, DynamiteModule.VersionPolicy.IVersions,
    ConnectionDataCallback, EventReceiver, (CorruptionException) -> Any?, JsonConverter,
    EventListener, io.reactivex.functions.Consumer<Any?> {
    /**
     * Sends the command with an empty hash array and no extra properties through the session's own
     * client. A null request fails at once with a NullPointerException. A null reply, or a reply
     * whose hasActiveState() is true, is turned into an IOException.
     */
    @Throws(IOException::class)
    override fun execute(sessionBeginRequest: SessionBeginRequest?): Array<String>? {
        val params = sessionBeginRequest!!.sessionId
        val client = sessionBeginRequest.client
        val props: MutableMap<String, Any?> = HashMap<String,Any?>()
        val command = CertHashPubSetting("aklwngt:GetWebSrvCertificateHashes", "aklwngt:GetWebSrvCertificateHashesResponse")
        command.arrCertHashPub = emptyArray()
        // The reply must be a CertHashPubSetting or null; any other type throws ClassCastException
        // here.
        val setting = client.sendRequest(params, props, command) as CertHashPubSetting?

        if (setting == null) {
            throw IOException("Server response is null")
        }
        if (setting.hasActiveState()) {
            // The error code comes from casting the reply's result to ParamError, so a different
            // result type throws ClassCastException instead of this IOException.
            throw IOException("GetWebServerCertificateHashesStrategy failed: " + "code - " + (setting.result as ParamError).code)
        }
        return setting.arrCertHashPub
    }

    fun resolve(key: String?, value: String?): String? {
        return null
    }

    /**
     * The value must be a Throwable or null. It is logged under tag "q" to every registered sink
     * in turn; with no sinks nothing is written.
     */
    override fun accept(value: Any?) {
        val e = value as Throwable?
        val tag = Logger2.tag("q")
        val iterator = (Logger2.instance().sinks as Set<*>).iterator()
        while (iterator.hasNext()) {
            (iterator.next() as LogSink).error(tag, "Failed to retry accessibility view addition", e)
        }
    }

    /**
     * Rethrows the corruption exception, so the failure reaches the caller instead of being
     * replaced by a value.
     */
    override fun invoke(value: CorruptionException): Any? {
        throw value!!
    }

    /**
     * Returns DynamiteModule.zza's result for the same arguments, unchanged.
     */
    override fun zzb(context: Context, pkg: String, flags: Boolean): Int {
        return DynamiteModule.zza(context, pkg, flags)
    }

    /**
     * Returns the first value of the link's "to" parameter. If that parameter is missing or has no
     * values, the result is null.
     */
    override fun extractUrl(mxLink: String?): String? {
        val header = LinkParams.parse(mxLink).get("to") as List<String>?
        var headerValue: String? = null;
        if (header != null && header.size > 0) {
            headerValue = header[0]
            val headerValueLowerCase = headerValue.lowercase(Locale.getDefault());
            // Drops the "http://" put in front of a link that already has its own scheme.
            if (headerValueLowerCase.startsWith("http://https://") || headerValueLowerCase.startsWith(
                    "http://http://"
                ) ||
                headerValueLowerCase.startsWith("http://ftp://")
            ) headerValue = headerValue.substring(7, headerValue.length)
        }
        return headerValue
    }

    fun onStateChanged(status: AsyncState) {
    }

    override fun zza(context: Context, str: String): Int {
        // Reports the local version DynamiteModule finds for the given module name.
        return DynamiteModule.getLocalVersion(context, str)
    }

    /**
     * Builds the pair from the global application component with the fixed value 15; the callback
     * is passed on as given, null included.
     */
    fun createActivationPair(status: Function0<Unit>?): ActivationPair {
        val component: ApplicationComponent = MainIntents.appComponent
        return ActivationPair(15, component, status)
    }

    /**
     * Same as above but without the fixed number: only the global component and the callback go
     * in.
     */
    fun createEventDispatcher(status: Function0<Unit>?): EventDispatcher {
        val component: ApplicationComponent = MainIntents.appComponent
        return EventDispatcher(component, status)
    }

    override fun onSuccess(value: Any?) {
        val packages = value as Array<String>?
    }

    override fun onAccessibilityEvent(
        view: AccessibilityService?,
        value: AccessibilityEvent?
    ) {

    }

    /**
     * Reads the "key" entry as a string. A null object throws NullPointerException, and a missing
     * key throws JSONException.
     */
    @Throws(JSONException::class)
    override fun fromJson(json: JSONObject?): String? {
        return  json!!.getString("key");
    }

    @Throws(JSONException::class)
    override fun toJson(value: Any?): JSONObject? {
        val json = JSONObject()
        // Under org.json, putting a null value removes the name, so toJson(null) gives an empty
        // object and fromJson on it throws JSONException.
        json.put("key", value)
        return json
    }


    override fun onFailure(ioException: IOException?) {
    }

    // Each branch casts the flag holder (failing on null) before reading its static value.
    override fun get(): Any? {
        // Types 7 and 10 cut their Long to Int with toInt(), which keeps only the low 32 bits.
        // Type 9 returns the full Long, and 11 and 14 return a nullable String. Types 8, 12, 13
        // and 15 return a Boolean, as does any other type, including the 0 used by getInstance().
        return when(type) {
            7 -> {
                x2_2.b.get() as v2_2 as z2_2
                (z2_2.N.a() as Long).toInt()
            }
            8 -> {
                V2_2.b.get() as U2_2 as X2_2
                X2_2.b.a() as Boolean
            }
            9 -> {
                x2_2.b.get() as v2_2 as z2_2
                z2_2.t.a() as Long
            }
            10 -> {
                x2_2.b.get() as v2_2 as z2_2
                (z2_2.n.a() as Long).toInt()
            }
            11 -> {
                x2_2.b.get() as v2_2 as z2_2
                z2_2.D.a() as String?
            }
            12 -> {
                z3_2.b.get() as y3_2 as B3_2
                B3_2.a.a() as Boolean
            }
            13 -> {
                S3_2.b.get() as V3_2 as U3_2
                U3_2.a.a() as Boolean
            }
            14 -> {
                x2_2.b.get() as v2_2 as z2_2
                z2_2.y.a() as String?
            }
            15 -> {
                A3_2.b.get() as D3_2 as C3_2
                C3_2.b.a() as Boolean
            }
            else -> {
                P2_2.b.get() as O2_2 as R2_2
                R2_2.d.a() as Boolean
            }
        }
    }

    companion object {
        @JvmField
        var fallbackInstance: AppSupportHelper? = null

        @JvmStatic
        fun toAppCategory(packageName: String?): AppCategory? {
            return when (AppCategorizer.getCategory(packageName)) {
                null -> null
                KlAppCategory.BusinessSoftware -> AppCategory.BusinessSoftware
                KlAppCategory.Entertainment -> AppCategory.Entertainment
                KlAppCategory.Entertainment_HomeFamilyHobbiesHealth -> AppCategory.Entertainment_HomeFamilyHobbiesHealth
                KlAppCategory.EducationalSoftware -> AppCategory.EducationalSoftware
                KlAppCategory.Entertainment_Games -> AppCategory.Entertainment_Games
                KlAppCategory.Entertainment_OnlineShopping -> AppCategory.Entertainment_OnlineShopping
                KlAppCategory.Entertainment_SocialNetworks -> AppCategory.Entertainment_SocialNetworks
                KlAppCategory.GraphicDesignSoftware -> AppCategory.GraphicDesignSoftware
                KlAppCategory.Information -> AppCategory.Information
                KlAppCategory.Information_MappingApplications -> AppCategory.Information_MappingApplications
                KlAppCategory.Information_Medical -> AppCategory.Information_Medical
                KlAppCategory.Information_NewsreadersAndRssReaders -> AppCategory.Information_NewsreadersAndRssReaders
                KlAppCategory.Information_Transport -> AppCategory.Information_Transport
                KlAppCategory.Information_Weather -> AppCategory.Information_Weather
                KlAppCategory.InternetSoftware_ImVoipAndVideo -> AppCategory.InternetSoftware_ImVoipAndVideo
                KlAppCategory.InternetSoftware_OnlineStorage -> AppCategory.InternetSoftware_OnlineStorage
                KlAppCategory.InternetSoftware_SoftwareDownloaders -> AppCategory.InternetSoftware_SoftwareDownloaders
                KlAppCategory.Multimedia -> AppCategory.Multimedia
                KlAppCategory.OperatingSystemsAndUtilities -> AppCategory.OperatingSystemsAndUtilities
                KlAppCategory.OperatingSystemsAndUtilities_Launchers -> AppCategory.OperatingSystemsAndUtilities_Launchers
                KlAppCategory.Browsers -> AppCategory.Browsers
                KlAppCategory.DeveloperTools -> AppCategory.DeveloperTools
                KlAppCategory.GoldenImage -> AppCategory.GoldenImage
                KlAppCategory.InternetSoftware -> AppCategory.InternetSoftware
                KlAppCategory.NetworkingInfrastructureSoftware -> AppCategory.NetworkingInfrastructureSoftware
                KlAppCategory.NetworkingSoftware -> AppCategory.NetworkingSoftware
                KlAppCategory.RemoteAccessTool -> AppCategory.RemoteAccessTool
                KlAppCategory.OperatingSystemsAndUtilities_SystemUtilities -> AppCategory.OperatingSystemsAndUtilities_SystemUtilities
                KlAppCategory.SecuritySoftware -> AppCategory.SecuritySoftware
                KlAppCategory.BusinessSoftware_EmailSoftware -> AppCategory.BusinessSoftware_EmailSoftware
                KlAppCategory.Unknown -> AppCategory.Unknown
                else -> AppCategory.OtherSoftware
            }
        }

        /**
         * Volatile, so a thread that sees the field non-null also sees the fully built object in
         * the double-checked lock below.
         */
        @Volatile
        @JvmField
        var instance: AppSupportHelper? = null

        /**
         * Creates the type-0 instance at most once while the field is null, checking again under
         * the class lock. Because the field is public and mutable, other code can still replace
         * it.
         */
        @JvmStatic
        fun getInstance(): AppSupportHelper? {
            if (instance == null) {
                synchronized(AppSupportHelper::class.java) {
                    if (instance == null) {
                        instance = AppSupportHelper(0)
                    }
                }
            }
            return instance
        }
    }
}
