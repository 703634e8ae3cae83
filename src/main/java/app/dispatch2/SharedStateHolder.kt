/*
 * One open class serves many unrelated roles. The kind passed to its constructor picks the role,
 * and the four untyped slots value1 to value4 hold that role's state, so each method casts the
 * slots to the types its role stored there. The roles include: an interpreter scope chain (kind
 * 10), a fragment active set with saved state (kind 15), ViewPager2 accessibility paging (kind 5),
 * hardware-id collection and storage in SharedPreferences (kind 8), signature verifier lookup
 * (kind 17), class proto lookup by ClassId (kind 14), a command-status upload flow (kind 4) and
 * default-browser detection (kind 19). Other methods and the companion cover GRS URL lookups and
 * JSON parsing. A method called on a holder whose constructor filled the slots differently fails
 * at its first cast, so each method must be paired with the constructor that set up its slots.
 */
package app.dispatch2

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.view.View
import android.webkit.URLUtil
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import androidx.core.view.ViewCompat
import app.actions.MultiAction
import app.analytics.CollectConfig
import app.analytics.SdkLog
import app.apk.ApkPaths
import app.monitor.MonitorHandle as NativeBuffer
import app.checks.Checks
import app.collector.OperatingSystemInfo
import app.collector.UrlWhitelist
import app.commands.AdminSession
import app.commands.ResponseStubOne
import app.common.AlgorithmNameTable
import app.common.GrsRequester
import app.common.Interpreter
import app.galrevan.ManagedConfigurationsController
import app.galrevan.GalreVanController
import app.di.Injector
import eula.EulaManager
import app.flow.FlowResult
import app.flow.FlowResultSink
import app.flow.FlowStateListener
import app.flow.FlowStep
import app.flow.UrlResult
import app.fragments.RetainedFragmentRegistry
import app.grs.cache.GrsCache
import app.grs.local.LocalConfigs
import app.grs.params.GrsRequestParams
import app.grs.store.GrsSettings
import app.grs.time.CacheTimes
import app.hwid.HardwareId
import app.io.StreamUtils
import app.remote.RequestHandler as KsnContext
import app.remote.RpcSession as NativeHandle
import app.remote.RemoteStub as NativeObject
import app.remote.HostHolder as NativeRuntime
import app.remote.RemoteHost as ObjectFactory
import app.ksn.DataHolder
import app.ksn.KsnFiles
import app.logging.LogEntry
import app.logging.LogFacade
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolverImpl
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.BinaryVersion
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.MetadataVersion
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.NameResolverUtilKt
import kotlin.reflect.jvm.internal.impl.name.ClassId
import org.bouncycastle.operator.SignatureAlgorithmIdentifierFinder
import org.bouncycastle.operator.ContentVerifier
import org.bouncycastle.operator.ContentVerifierProvider
import app.pager.PagerObserver
import app.ads.AdIdPolicy as AdvertisingPolicy
import org.bouncycastle.asn1.bc.BCObjectIdentifiers
import org.bouncycastle.jcajce.util.JcaJceHelper
import app.util5.CommonUtils
import app.security.HostHasher
import app.source.SourceProvider
import app.stats.StatsEncoder
import app.ui.ViewProvider
import hardwareid.HardwareIdReader
import device.id.HardwareIds
import hardwareid.HardwareIdSourceSelector
import app.util.Strings
import org.bouncycastle.asn1.x509.AlgorithmIdentifier
import com.huawei.hms.framework.common.Logger
import com.huawei.hms.framework.common.StringUtils
import com.huawei.hms.framework.network.grs.GrsBaseInfo
import com.dorrarex.components.utils.HashUtils
import com.dorrarex.components.utils.SharedUtils.HardwareIdSource
import com.dorrarex.view.StringResourceIds as StringIds
import com.norsavia.statistics.KsnThreatStatProcessingMode
import com.evvania.antiphishing.`BrowsersIndexInfo$State` as State
import com.evvania.endpoint.androidforwork.ProfileSyncMarker
import com.evvania.kmsshared.settings.Settings
import com.evvania.libadminkit.AdminKit
import com.evvania.libadminkit.flow.AsyncState
import com.evvania.libadminkit.proxy.CustomCommandStatus
import java.io.IOException
import java.net.URI
import java.net.URISyntaxException
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Collections
import java.util.Locale
import java.util.Objects
import java.util.Vector
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import org.bouncycastle.operator.OperatorCreationException
import org.json.JSONException
import org.json.JSONObject

// Shared holder whose role is selected by [kind]; value1..value4 carry the state of that role.
open class SharedStateHolder : FlowStep, KsnFiles, ViewProvider, kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassDataFinder
{
    // Set once by a constructor; among the methods only finalize branches on it, while every other
    // method trusts the slots to already hold its role's types.
    @JvmField
    val kind: Int
    // Untyped slot whose meaning follows kind: the parent scope for kind 10, the verifier provider
    // for kind 17, the name resolver for kind 14, the stored ids for the duplicate check and so
    // on.
    @JvmField
    var value1: Any? = null
    @JvmField
    var value2: Any? = null
    @JvmField
    var value3: Any? = null
    @JvmField
    var value4: Any? = null

    // Records only the kind; the flag is not read and all four slots stay null, so the caller must
    // fill them, as detectDefaultBrowser does for kind 19.
    constructor(kind: Int, flag: Boolean)
    {
        this.kind = kind
    }

    // Stores the four values in parameter order with no checks, leaving it to the caller to match
    // the slots to the methods it will call.
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int)
    {
        this.kind = kind
        value1 = first
        value2 = second
        value3 = third
        value4 = fourth
    }

    // Gives known kinds their starting slots and any other kind, including the kind 0 that
    // getInstance creates, three null slots plus an empty ArrayDeque in value4.
    constructor(kind: Int)
    {
        this.kind = kind
        when (kind)
        {
            // Only value1 is filled for kind 2; value2 to value4, which finalize later releases
            // for this kind, stay null here.
            2 -> value1 = NativeRuntime.getInstance()
            3 ->
            {
                value2 = ArrayList<Any?>()
                value3 = ArrayList<Any?>()
                value4 = ArrayList<Any?>()
            }
            6 ->
            {
                value1 = "kc_kesm_10sp4.xms"
                value2 = "kh_kesm_10sp4.xms"
                value3 = "ksncliwin32keys.dat"
                value4 = "ksn_kesm_tr10.xms"
            }
            15 ->
            {
                // Kind 15: value1 is the added-fragment list used by addFragment and getListCopy,
                // value2 maps each fragment's who string to its e_2 entry for the active-set
                // methods, and value3 maps keys to Bundles for putSavedState. value4, which
                // addActiveFragment and removeActiveFragment cast to RetainedFragmentRegistry, is
                // not set here and must be assigned before those run.
                value1 = ArrayList<Fragment>()
                value2 = HashMap<String, androidx.fragment.app.e_2?>()
                value3 = HashMap<String, Bundle>()
            }
            else ->
            {
                value1 = null
                value2 = null
                value3 = null
                value4 = ArrayDeque<Any?>()
            }
        }
    }

    // Kind 7 holds a single value in value2; createCopy builds its new holder through this
    // constructor, so the new holder refers to the same value2 object.
    constructor(value: Any?)
    {
        kind = 7
        value2 = value
    }

    // Kind 11 keeps the log entry in value1 and clears the other three slots.
    constructor(entry: LogEntry)
    {
        kind = 11
        value2 = null
        value3 = null
        value4 = null
        value1 = entry
    }

    // Kind 10 scope: value1 is the enclosing scope (null at the root), value2 the interpreter
    // shared by the whole chain, and value3 the variables bound in this scope. value4 is a second
    // name map; a name present there is never changed by defineLocal or assignVariable in this
    // scope.
    constructor(parent: SharedStateHolder?, interpreter: Interpreter)
    {
        kind = 10
        value3 = HashMap<String, com.google.android.gms.internal.measurement.o_2>()
        value4 = HashMap<String, Any?>()
        value1 = parent
        value2 = interpreter
    }

    // Kind 17 stores its arguments in a different order from the parameters: buildSignatureName
    // reads the table from value4, the finder from value3, the provider from value1 and the helper
    // from value2.
    constructor(nameTable: AlgorithmNameTable, nameFinder: SignatureAlgorithmIdentifierFinder, verifierProvider: ContentVerifierProvider, providerHelper: JcaJceHelper)
    {
        kind = 17
        value4 = nameTable
        value3 = nameFinder
        value1 = verifierProvider
        value2 = providerHelper
    }

    constructor(
            settings: Settings,
            workProfileConnector: ProfileSyncMarker,
            eulaInteractor: EulaManager,
            managedConfigurationsController: ManagedConfigurationsController)
    {
        kind = 12
        value1 = settings
        value2 = workProfileConnector
        value3 = eulaInteractor
        value4 = managedConfigurationsController
    }

    /** Kind 12: the settings the main screen checks before it starts the wizard. */
    val settings: Settings get() = value1 as Settings

    /** Kind 12: the work-profile connection. */
    val profileSyncMarker: ProfileSyncMarker get() = value2 as ProfileSyncMarker

    /** Kind 12: the EULA state. */
    val eulaManager: EulaManager get() = value3 as EulaManager

    /** Kind 12: the managed configurations (restrictions) of an EMM. */
    val galreVanController: ManagedConfigurationsController get() = value4 as ManagedConfigurationsController

    // Kind 14 indexes every class proto of a package fragment by ClassId so findClassData can
    // answer lookups with a single map read; value1 is the resolver, value2 the metadata version
    // and value3 the source provider.
    constructor(fragment: ProtoBuf.PackageFragment, nameTable: NameResolverImpl, metadataVersion: MetadataVersion, classSource: SourceProvider)
    {
        kind = 14
        value1 = nameTable
        value2 = metadataVersion
        value3 = classSource

        val classes: List<ProtoBuf.Class> = fragment.getClass_List()

        // Sizes the map so every class fits under the default 0.75 load factor without a resize.
        // For 10 classes it gives 10/0.75+1 = 14, which the next line raises to 16; below 3
        // classes it is n+1, and from 2^30 up it is Int.MAX_VALUE. classes is a List, so the
        // fallback of 10 is never used.
        val size = ((classes as? Collection<*>)?.size ?: 10).let { if (it < 3) it + 1 else if (it < (1 shl 30)) (it / 0.75f + 1.0f).toInt() else Int.MAX_VALUE }
        val capacity = if (size < 16) 16 else size
        val classesById = LinkedHashMap<Any?, Any?>(capacity)

        for (element in classes)
        {
            // Each class proto is stored under the id resolved from its name index.
            val key = NameResolverUtilKt.getClassId(value1 as NameResolver, element.getFqName())
            // Two protos that resolve to the same id leave only the later one, kept at the
            // position where the first was inserted.
            classesById[key] = element
        }

        value4 = classesById
    }

    // Kind 4 takes its flow listener and result sink from the injected component and passes each
    // through Checks.checkNotNull before storing it. The statuses map in value3 is what execute
    // later uploads.
    constructor(commandStatuses: HashMap<*, *>)
    {
        kind = 4
        val component = Injector.holder.component()
        val stateListener = component.flowStateListenerProvider.get() as FlowStateListener
        Checks.checkNotNull(stateListener)
        value1 = stateListener
        val resultSink = component.flowResultSink()
        Checks.checkNotNull(resultSink)
        value2 = resultSink
        value3 = commandStatuses
    }

    // Kind 8 does its work at construction: it recollects and saves hardware ids when the stored
    // id or any of the four stored hash and secondary-id keys is empty. It also recollects once
    // when advertising-id mode is forced but has not yet been recorded.
    constructor(collector: HardwareIdReader,
                provider: HardwareIdSourceSelector,
                storage: DataHolder,
                policy: AdvertisingPolicy, forceAdvertisingId: Boolean)
    {
        kind = 8
        value1 = policy
        value2 = storage
        value3 = collector
        value4 = provider
        // getString with an empty default makes an absent key and a stored empty value look the
        // same, so either one triggers a new collection.
        val noHardwareId = storage.getHardwareId() == ""
        val prefs = storage.store as SharedPreferences

        if (noHardwareId || prefs.getString("md5_hash_key", "") == "" || prefs.getString("sha_256_hash_key", "") == ""
                || prefs.getString("as_hardware_id_key", "") == ""
                || prefs.getString("as_hash_hardware_id_key", "") == "") {
            // Advertising-id mode is switched on by the caller's flag, a previously stored choice
            // or the policy. This constructor only ever writes true to use_adv_id, so once it is
            // set it stays set.
            val useAdvertisingId = forceAdvertisingId || prefs.getBoolean("use_adv_id", false) || policy.isAllowed()
            if (useAdvertisingId)
            {
                prefs.edit().putBoolean("use_adv_id", true).commit()
            }
            // use_adv_id is committed before collection, and the collected pair is saved through
            // the same four keys that the check above inspects.
            saveHardwareIds(collectHardwareIds(useAdvertisingId))
        }
        // When the first block already ran with forceAdvertisingId it also committed use_adv_id,
        // so this block is skipped and the ids are not collected twice.
        if (forceAdvertisingId && !prefs.getBoolean("use_adv_id", false))
        {
            prefs.edit().putBoolean("use_adv_id", true).commit()
            saveHardwareIds(collectHardwareIds(true))
        }
    }

    // Kind 5 keeps the pager in value4 and two MultiActions built with codes 3 and 4.
    // setupAccessibilityActions uses value1 as the forward action and value2 as the backward one.
    constructor(pager: ViewPager2)
    {
        kind = 5
        value4 = pager
        value1 = MultiAction(this, 3)
        value2 = MultiAction(this, 4)
    }

    companion object
    {
        @JvmField
        var instance: SharedStateHolder? = null

        // Creates the kind-0 holder lazily, and every call takes the class lock. The field is
        // public, so an assignment made directly to instance replaces what this method returns.
        @JvmStatic
        fun getInstance(): SharedStateHolder
        {
            synchronized(SharedStateHolder::class.java) {
                if (instance == null)
                {
                    instance = SharedStateHolder(0)
                }
                return instance as SharedStateHolder
            }
        }

        // Returns one service's key-to-URL map from a JSON object keyed by service name. An empty
        // input string, an absent service key or malformed JSON each yield an empty map, although
        // entries read before an exception are kept. Values pass through toString, so nested
        // objects become their JSON text. Example: {"s":{"ROOT":"x"}} with serviceName "s" gives
        // {ROOT=x}.
        @JvmStatic
        fun parseServiceNameUrls(jsonValue: String?, serviceName: String?): HashMap<String, String?>
        {
            val urlsMap = HashMap<String, String?>()

            if (TextUtils.isEmpty(jsonValue)) {
                Logger.w("a", "isSpExpire jsonValue from server is null.")
                return urlsMap
            }

            try {
                val jsonObject = JSONObject(jsonValue)
                var serviceUrls: JSONObject? = null
                // getJSONObject throws JSONException when the service's value is not an object;
                // the catch below then returns the map as it stands.
                if (jsonObject.has(serviceName)) {
                    serviceUrls = jsonObject.getJSONObject(serviceName)
                }
                if (serviceUrls == null) {
                    Logger.w("a", "getServiceNameUrls: paser null from server json data by {%s}.", serviceName)
                    return urlsMap
                }
                val keys = serviceUrls.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val value = serviceUrls[key].toString()
                    urlsMap[key] = value
                }
            } catch (e: JSONException) {
                Logger.w("a", "Method{getServiceNameUrls} query url from SP occur an JSONException: %s", StringUtils.anonymizeMessage(e.message))
            }
            return urlsMap
        }

        // Parses two levels: each top-level key maps to the parseServiceUrls result for its
        // object. A top-level value that is not an object throws, which ends the loop, so services
        // after it are lost while those before it stay.
        @JvmStatic
        fun parseServicesUrlsMap(jsonValue: String?): ConcurrentHashMap<String, Any>
        {
            val servicesUrlsMap = ConcurrentHashMap<String, Any>(16)
            if (TextUtils.isEmpty(jsonValue)) {
                Logger.v("a", "isSpExpire jsonValue is null.")
                return servicesUrlsMap
            }
            try {
                val jsonObject = JSONObject(jsonValue)
                val keys = jsonObject.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val servicesUrlsMapJSONObject = jsonObject.getJSONObject(key)
                    // getJSONObject has already run for an empty key, so a bad value under it
                    // still ends the loop even though the key itself is skipped.
                    if (!key.isEmpty()) {
                        val ret = parseServiceUrls(servicesUrlsMapJSONObject)
                        servicesUrlsMap[key] = ret
                    }
                }
            } catch (e: JSONException) {
                Logger.w("a", "getServicesUrlsMap occur a JSONException: %s", StringUtils.anonymizeMessage(e.message))
            }
            return servicesUrlsMap
        }

        @JvmStatic
        fun parseServiceUrls(jsonObject: JSONObject): ConcurrentHashMap<String, Any>
        {
            // Keeps only pairs whose key and string form are both non-empty; every value is stored
            // as its toString text.
            val urls = ConcurrentHashMap<String, Any>(16)
            try {
                val keys = jsonObject.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val value = jsonObject[key].toString()
                    if (!key.isEmpty() && !value.isEmpty()) {
                        urls[key] = value
                    }
                }
            } catch (e: JSONException) {
                Logger.w("a", "getServiceUrls occur a JSONException: %s", StringUtils.anonymizeMessage(e.message))
            }
            return urls
        }

        // Packs each ApplicationInfo into an ApkPaths of 3 plus the split count. The order is
        // public source dir, native library dir (empty when null), package name, then the split
        // APK paths. Example: an app with two splits gives five entries. A null list gives an
        // empty Vector, and a list element that is not an ApplicationInfo fails the cast while
        // iterating.
        @JvmStatic
        fun buildApkPaths(apks: List<*>?): Vector<ApkPaths>
        {
            if (apks == null) {
                return Vector(0)
            }
            val result = Vector<ApkPaths>()
            for (app in apks as List<ApplicationInfo>) {
                var dirs = app.splitSourceDirs
                val count = if (dirs != null) dirs.size else 0
                val paths = ApkPaths(count + 3)
                val points = paths.items
                points[0] = app.publicSourceDir
                points[1] = app.nativeLibraryDir ?: ""
                points[2] = app.packageName
                dirs = app.splitSourceDirs
                if (dirs != null) {
                    System.arraycopy(dirs, 0, points, 3, dirs.size)
                }
                result.add(paths)
            }
            return result
        }

        // Returns a kind-19 holder describing the browser setup: value1 is the label to show,
        // value2 the managed-configurations controller that isKnownBrowser reads, value3 the
        // ResolveInfo of the default web handler, and value4 the resulting State.
        @JvmStatic
        fun detectDefaultBrowser(context: Context): SharedStateHolder
        {
            val result = SharedStateHolder(19, false)
            val controller = Injector.holder.component().managedConfigurationsControllerProvider.get() as ManagedConfigurationsController
            Checks.checkNotNull(controller)
            result.value2 = controller
            // Starts as NoBrowser with the "not set" label, which is what the caller gets when no
            // activity resolves.
            result.value4 = State.NoBrowser
            result.value1 = context.getString(StringIds.settings_detail_ap_info_currentbrowser_not_set)
            val pm = context.packageManager
            // The intent only serves the resolveActivity and queryIntentActivities calls; this
            // method never starts it.
            val startPageIntent = Intent("android.intent.action.VIEW", Uri.parse("http://test"))
            startPageIntent.addCategory("android.intent.category.BROWSABLE")
            // When no default is set, Android may
            // return the system chooser; its package is not in the browser list, so
            // defaultBrowserFound stays false.
            val resolveInfo = pm.resolveActivity(startPageIntent, PackageManager.MATCH_DEFAULT_ONLY)
            result.value3 = resolveInfo
            if (resolveInfo == null) {
                return result
            }
            // The label first names the resolved app; it is reset further down when that app is
            // not among the handlers found.
            result.value1 = pm.getApplicationLabel(resolveInfo.activityInfo.applicationInfo).toString()
            var defaultBrowserFound = false
            var browserFound = false
            // MATCH_ALL is honoured from API 23. Without it, some
            // browsers would be filtered out of the list.
            val lstBrowsers = pm.queryIntentActivities(startPageIntent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PackageManager.MATCH_ALL else 0)
            val iterator = lstBrowsers.iterator()
            while (iterator.hasNext())
            {
                val ri = iterator.next()
                // Checks each handler against the package of the resolved default, and separately
                // whether any handler is on the known-browser list.
                if (!defaultBrowserFound && ri.activityInfo.packageName == (result.value3 as ResolveInfo).activityInfo.packageName)
                {
                    defaultBrowserFound = true
                }

                if (!browserFound && result.isKnownBrowser(ri.activityInfo.packageName))
                {
                    browserFound = true
                }
            }

            // Decision: a known default gives Ok. Otherwise, no known browser among the handlers
            // gives NoBrowser, a default found among the handlers gives IncorrectDefaultBrowser,
            // and anything else gives NoDefaultBrowser. Example: a known browser is installed but
            // the chooser resolved, so the result is NoDefaultBrowser with the "not set" label.
            if (result.isKnownBrowser((result.value3 as ResolveInfo).activityInfo.packageName))
            {
                result.value4 = State.Ok
            }
            else {
                result.value4 =
                    if (!browserFound) {
                        State.NoBrowser
                    } else if (defaultBrowserFound) {
                        State.IncorrectDefaultBrowser
                    } else {
                        State.NoDefaultBrowser
                    }
                if (!defaultBrowserFound) {
                    result.value1 = context.getString(StringIds.settings_detail_ap_info_currentbrowser_not_set)
                }
            }

            return result
        }
    }

    // Builds a ContentVerifier for a signature algorithm. It resolves a name from the table, asks
    // the finder for the identifier of that name, and requests a verifier for that identifier's
    // OID combined with the caller's original parameters. A name missing from the table is
    // composed as digest + "with" + encryption. Example: digest mapped to SHA256 and encryption to
    // RSA gives SHA256withRSA.
    @Throws(OperatorCreationException::class)
    fun buildSignatureName(
            signatureAlgorithm: AlgorithmIdentifier,
            digestAlgorithm: AlgorithmIdentifier): ContentVerifier
    {
        val nameTable = value4 as AlgorithmNameTable
        val algorithm = signatureAlgorithm.algorithm
        var name = (nameTable.signatureNames as HashMap<Any?, Any?>)[algorithm] as String?

        if (name == null)
        {
            // Any identifier on the SPHINCS+ arc maps to the single family name, whatever its
            // exact branch.
            if (algorithm.on(BCObjectIdentifiers.sphincsPlus))
            {
                name = "SPHINCSPlus"
            }
            else {
                val digestNames = nameTable.digestNames as HashMap<Any?, Any?>
                var digestName = digestNames[algorithm] as String?
                if (digestName == null)
                {
                    digestName = algorithm.getId()
                }

                // sameAsId is true when the table has no digest for the signature OID, or maps it
                // to the OID text itself. The digest name then comes from the separate
                // digestAlgorithm argument instead.
                val sameAsId = digestName == algorithm.getId()

                val encryptionNames = nameTable.encryptionNames as HashMap<Any?, Any?>

                name = if (!sameAsId) {
                    val builder = LogFacade.newBuilderWith(digestName, "with")
                    val encryptionName = encryptionNames[algorithm] as String?
                    builder.append(encryptionName ?: algorithm.getId()).toString()
                }
                else {
                    val digestAlgorithmId = digestAlgorithm.algorithm
                    // Any name the tables lack falls back to the dotted OID text, so the composed
                    // name can mix names and raw OIDs.
                    val digestAlgorithmName = digestNames[digestAlgorithmId] as String?
                    val encryptionName = encryptionNames[algorithm] as String?
                    StringBuilder()
                        .append(digestAlgorithmName ?: digestAlgorithmId.getId())
                        .append("with")
                        .append(encryptionName ?: algorithm.getId())
                        .toString()
                }
            }
        }
        // Only the OID of the found identifier is used; its own parameters are replaced by those
        // of signatureAlgorithm.
        val found = (value3 as SignatureAlgorithmIdentifierFinder).find(name)
        val withParameters = AlgorithmIdentifier(found.algorithm, signatureAlgorithm.parameters)
        return (value1 as ContentVerifierProvider).get(withParameters)
    }

    // Returns a snapshot of the kind-15 fragment list taken under the same lock addFragment uses.
    // An empty list gives the shared immutable empty list, so callers must not modify the result.
    fun getListCopy(): List<Any?>
    {
        if ((value1 as ArrayList<*>).isEmpty()) {
            return Collections.emptyList()
        }
        val list = value1 as ArrayList<*>
        synchronized(list) {
            return ArrayList<Any?>(list)
        }
    }

    // Caches the result in value3 on the first call (0 is PERMISSION_GRANTED), and later calls
    // reuse it without checking again. The debug hint is logged on every call that finds the
    // permission missing, but only when debug logging is enabled for that tag.
    fun checkNetworkStatePermission(context: Context): Boolean
    {
        if ((value3 as Boolean?) == null) {
            value3 = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0
        }
        if (!(value3 as Boolean) && Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
            Log.d(
                    "FirebaseMessaging",
                    "Missing Permission: android.permission.ACCESS_NETWORK_STATE this should normally be included by the manifest merger, but may needed to be manually added to your manifest"
            )
        }
        return value3 as Boolean
    }

    // The same caching as the network check, kept in value2 instead, so both results can live in
    // one holder side by side.
    fun checkWakeLockPermission(context: Context): Boolean
    {
        if ((value2 as Boolean?) == null) {
            value2 = context.checkCallingOrSelfPermission("android.permission.WAKE_LOCK") == 0
        }
        if (!(value2 as Boolean) && Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
            Log.d(
                    "FirebaseMessaging",
                    "Missing Permission: android.permission.WAKE_LOCK this should normally be included by the manifest merger, but may needed to be manually added to your manifest"
            )
        }
        return value2 as Boolean
    }

    // The first two ids are kept in value1 and value3; the set is only built once a third one arrives.
    fun isDuplicateId(id: String): Boolean
    {
        val first = value1 as String?
        if (first == null) {
            value1 = id
            return false
        }
        if (id == first)
        {
            return true
        }

        val second = value3 as String?
        if (second == null) {
            value3 = id
            return false
        }
        if (id == second) {
            return true
        }

        // Example: ids a, b, c, c. a and b fill value1 and value3; c creates the set {a, b} and is
        // added; the second c fails to add, so it is reported as a duplicate.
        if ((value4 as HashSet<String>?) == null)
        {
            val set = HashSet<String>(16)
            value4 = set
            set.add(value1 as String)
            (value4 as HashSet<String>).add(value3 as String)
        }

        return !(value4 as HashSet<String>).add(id)
    }

    // Matches a fixed set of browser package names. One of them counts only while the controller
    // in value2 reports managed configurations in use, so the outcome for that package can change
    // with device policy.
    fun isKnownBrowser(s: String?): Boolean
    {
        return ("com.android.chrome" == s) || ((value2 as GalreVanController).isUsingManagedConfigurations2() && "com.sec.android.app.sbrowser" == s) || ("com.huawei.browser" == s) || ("com.yandex.browser" == s)
    }

    fun addActiveFragment(stateManager: androidx.fragment.app.e_2)
    {
        // Don't add the fragment too many times!
        val fragment = stateManager.c
        val who = androidx.fragment.app.e_2.getWho(fragment)
        val active = value2 as HashMap<String, androidx.fragment.app.e_2?>
        // An existing non-null entry wins and the new one is dropped. A key that
        // removeActiveFragment left mapped to null is refilled.
        if (active[who] != null) {
            return
        }
        active[who] = stateManager

        // The retain-changed-while-detached flag is consumed here. retainInstance decides whether
        // the fragment is added to or removed from the retained registry, and the flag is then
        // cleared so this happens once per change.
        if (androidx.fragment.app.e_2.isRetainChangedWhileDetached(fragment)) {
            if (fragment.retainInstance) {
                (value4 as RetainedFragmentRegistry).add(fragment)
            } else {
                (value4 as RetainedFragmentRegistry).remove(fragment)
            }
            androidx.fragment.app.e_2.setRetainChangedWhileDetached(fragment, false)
        }
        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
            Log.v("FragmentManager", "Added fragment to active set $fragment")
        }
    }

    /**
     * Remove an active fragment from the manager.
     */
    fun removeActiveFragment(stateManager: androidx.fragment.app.e_2)
    {
        val fragment = stateManager.c
        // The retained registry is updated before the ownership check, so a retained fragment
        // leaves the registry even when another entry owns its who key.
        if (fragment.retainInstance) {
            (value4 as RetainedFragmentRegistry).remove(fragment)
        }
        val active = value2 as HashMap<String, androidx.fragment.app.e_2?>
        // Only the entry currently registered under the key may clear it, so a stale entry cannot
        // remove a newer one.
        if (active[androidx.fragment.app.e_2.getWho(fragment)] !== stateManager) {
            return
        }
        // The key stays in the map with a null value rather than being removed, so
        // getActiveFragmentsOrNulls reports a null in its place and addActiveFragment can later
        // refill it.
        if (active.put(androidx.fragment.app.e_2.getWho(fragment), null) == null)
        {
            return
        }

        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
            Log.v("FragmentManager", "Removed fragment from active set $fragment")
        }
    }

    // Hides the inner RecyclerView from accessibility (2 is IMPORTANT_FOR_ACCESSIBILITY_NO) and
    // stores a PagerObserver in value3. The pager moves from auto (0) to yes (1) only when no
    // explicit setting was made, so a caller's choice is respected.
    fun setupAccessibility(child: RecyclerView)
    {
        child.importantForAccessibility = 2
        value3 = PagerObserver(this, 1)
        val pager: View = value4 as ViewPager2

        if (pager.importantForAccessibility == 0)
        {
            pager.importantForAccessibility = 1
        }
    }

    // Sends one threat-stat record through a native call. It validates the type, creates a stub
    // for the request context, writes the fields in a fixed sequence, waits for the reply and
    // releases the stub. The write order is the layout of the call, so reordering the writes
    // changes what is sent. It returns the reply's int when hasNonZeroInt() is true, otherwise
    // -19.
    fun sendThreatStats(
        threats: ArrayList<*>,
        details: List<*>,
        apps: List<*>,
        type: Int,
        mode: KsnThreatStatProcessingMode,
        context: KsnContext,
    ): Int
    {
        StatsEncoder.validate(type)
        val nativeObject = (value1 as ObjectFactory).createStub(context)
        val call = (value3 as NativeObject).createCall()

        call.writeInt(1)
        call.writeInt(type)
        call.writeInt(2)
        call.writeList(StatsEncoder.encode(threats))
        call.writeList(StatsEncoder.encode(details))
        // Installed apps go through buildApkPaths, so each one contributes its source dir, native
        // library dir, package name and split paths.
        call.writeList(buildApkPaths(apps))
        call.writeObject(nativeObject)
        call.writeInt(mode.id)

        val result = call.awaitReply(null)
        nativeObject.release()
        return if (result.hasNonZeroInt()) result.readInt() else -19
    }

    // A non-null bundle replaces the entry for key; null removes the key. Either way the previous
    // bundle, or null, is returned.
    fun putSavedState(bundle: Bundle?, key: String): Bundle?
    {
        val saved = value3 as HashMap<String, Bundle?>
        if (bundle != null)
        {
            return saved.put(key, bundle)
        }
        return saved.remove(key)
    }

    // Expects a list of at least two HardwareIds ordered current then secondary, as
    // collectHardwareIds returns. It writes the MD5 and SHA-256 hex of the current id, the current
    // id with its source, and the secondary id with its MD5. Each write is its own commit, and the
    // hash and secondary keys are the ones the kind-8 constructor checks.
    fun saveHardwareIds(ids: List<*>)
    {
        val current = ids[0] as HardwareId
        val currentId = current.value
        val secondaryId = (ids[1] as HardwareId).value

        val md5 = Strings.toHex(HashUtils.hash(currentId, "MD5"))
        val storage = value2 as DataHolder
        (storage.store as SharedPreferences).edit().putString("md5_hash_key", md5).commit()

        val sha256 = Strings.toHex(HashUtils.hash(currentId, "SHA-256"))
        val prefs = storage.store as SharedPreferences
        prefs.edit().putString("sha_256_hash_key", sha256).commit()
        // The source is stored by enum name so that collectHardwareIds can read it back with
        // valueOf.
        prefs.edit().putString("current_hardware_id", current.value).putString("current_hardware_source", current.source.name).commit()
        val secondaryMd5 = Strings.toHex(HashUtils.hash(secondaryId, "MD5"))
        prefs.edit().putString("as_hash_hardware_id_key", secondaryMd5).commit()
        prefs.edit().putString("as_hardware_id_key", secondaryId).commit()
    }

    // Rebuilds the pager's paging actions. It removes all four first, then adds only moves that
    // are possible: none without an adapter, with zero items or with user input disabled. Forward
    // needs currentItem < itemCount-1 and backward needs currentItem > 0. Example: 3 items on a
    // left-to-right horizontal pager give only page-right at position 0, and only page-left at
    // position 2.
    fun setupAccessibilityActions()
    {
        val pager = value4 as ViewPager2
        ViewCompat.removeAccessibilityAction(pager, android.R.id.accessibilityActionPageLeft)
        ViewCompat.removeAccessibilityAction(pager, android.R.id.accessibilityActionPageRight)
        ViewCompat.removeAccessibilityAction(pager, android.R.id.accessibilityActionPageUp)
        ViewCompat.removeAccessibilityAction(pager, android.R.id.accessibilityActionPageDown)
        if (pager.adapter == null) {
            return
        }
        val itemCount = pager.adapter!!.itemCount
        if (itemCount == 0) {
            return
        }
        if (!pager.isUserInputEnabled) {
            return
        }
        val orientation = pager.orientation

        val backwardAction = value2 as MultiAction

        val forwardAction = value1 as MultiAction

        // 0 is ViewPager2.ORIENTATION_HORIZONTAL and layout direction 1 is RTL; any other
        // orientation is treated as vertical.
        if (orientation == 0) {
            if (ViewCompat.getLayoutDirection(pager) == 1) {
                // Right-to-left layout: moving forward means paging left.
                val nextAction = android.R.id.accessibilityActionPageLeft
                val previousAction = android.R.id.accessibilityActionPageRight

                if (pager.currentItem < itemCount - 1) {
                    ViewCompat.replaceAccessibilityAction(pager, AccessibilityActionCompat(nextAction, null), null, forwardAction)
                }
                if (pager.currentItem > 0) {
                    ViewCompat.replaceAccessibilityAction(pager, AccessibilityActionCompat(previousAction, null), null, backwardAction)
                }
            } else {
                val nextAction = android.R.id.accessibilityActionPageRight
                val previousAction = android.R.id.accessibilityActionPageLeft
                if (pager.currentItem < itemCount - 1) {
                    ViewCompat.replaceAccessibilityAction(pager, AccessibilityActionCompat(nextAction, null), null, forwardAction)
                }
                if (pager.currentItem > 0) {
                    ViewCompat.replaceAccessibilityAction(pager, AccessibilityActionCompat(previousAction, null), null, backwardAction)
                }
            }
        } else {
            // In vertical mode, down is forward and up is backward, whatever the layout direction.
            if (pager.currentItem < itemCount - 1) {
                ViewCompat.replaceAccessibilityAction(pager, AccessibilityActionCompat(android.R.id.accessibilityActionPageDown, null), null, forwardAction)
            }
            if (pager.currentItem > 0) {
                ViewCompat.replaceAccessibilityAction(pager, AccessibilityActionCompat(android.R.id.accessibilityActionPageUp, null), null, backwardAction)
            }
        }
    }

    // The new kind-10 scope has this holder as its parent and shares its interpreter, so names
    // defined in the child shadow the parent's names without changing them.
    fun createChildScope(): SharedStateHolder
    {
        return SharedStateHolder(this, value2 as Interpreter)
    }

    // Evaluates statements in index order within this scope and returns the last result. It stops
    // at the first result that is an i_2, and returns o_2.a0 when there are no statements.
    fun evaluateStatements(statements: com.google.android.gms.internal.measurement.f_2): com.google.android.gms.internal.measurement.o_2
    {
        var result = com.google.android.gms.internal.measurement.o_2.a0

        val indices = statements.B()

        while (indices.hasNext())
        {
            val statement = statements.s(indices.next() as Int)

            result = (value2 as Interpreter).evaluate(this, statement)

            if (result is com.google.android.gms.internal.measurement.i_2)
            {
                break
            }
        }

        return result
    }

    fun evaluateExpression(expression: com.google.android.gms.internal.measurement.o_2): com.google.android.gms.internal.measurement.o_2
    {
        return (value2 as Interpreter).evaluate(this, expression)
    }

    // Searches this scope, then each parent in turn, and returns the first binding found, so inner
    // scopes shadow outer ones. An unknown name throws IllegalArgumentException with "<name> is
    // not defined".
    fun findVariable(name: String): com.google.android.gms.internal.measurement.o_2
    {
        var scope: SharedStateHolder? = this
        do
        {
            if ((scope!!.value3 as HashMap<String, Any?>).containsKey(name))
            {
                return (scope.value3 as HashMap<String, Any?>)[name] as com.google.android.gms.internal.measurement.o_2
            }

            scope = scope.value1 as SharedStateHolder?

        } while (scope != null)

        throw IllegalArgumentException(LogFacade.concat2(name, " is not defined"))
    }

    // Binds only in this scope and never looks at the parents. A name listed in value4 is left
    // untouched, and a null value removes the local binding, which makes an outer binding with
    // that name visible again.
    fun defineLocal(name: String, value: com.google.android.gms.internal.measurement.o_2?)
    {
        if (!(value4 as HashMap<String, Any?>).containsKey(name))
        {
            val variables = value3 as HashMap<String, com.google.android.gms.internal.measurement.o_2>
            if (value == null) {
                variables.remove(name)
                return
            }
            variables[name] = value
        }
    }

    // Uses the same parent walk as findVariable but reports presence instead of throwing.
    fun hasVariable(name: String): Boolean
    {
        var scope: SharedStateHolder? = this
        do {
            if ((scope!!.value3 as HashMap<String, Any?>).containsKey(name))
            {
                return true
            }

            scope = scope.value1 as SharedStateHolder?

        } while (scope != null)

        return false
    }

    // Assigns in the nearest enclosing scope that already defines the name, else in this one.
    fun assignVariable(name: String, value: com.google.android.gms.internal.measurement.o_2?)
    {
        var scope = this
        // Example: the root defines x and the child does not. Assigning x from the child climbs to
        // the root and updates it there, while assigning an unknown y stops at the child and
        // creates y there.
        while (!(scope.value3 as HashMap<String, Any?>).containsKey(name)) {
            val parent = scope.value1 as SharedStateHolder?
            if (parent == null || !parent.hasVariable(name)) {
                break
            }
            scope = parent
        }
        // The value4 guard applies to the scope that was chosen, not to the scope the call started
        // in.
        if (!(scope.value4 as HashMap<String, Any?>).containsKey(name)) {
            val variables = scope.value3 as HashMap<String, com.google.android.gms.internal.measurement.o_2>
            if (value == null) {
                variables.remove(name)
                return
            }
            variables[name] = value
        }
    }

    // Fetches a service URL synchronously. No response gives an empty string, and a not-modified
    // response reads the cached text from the GrsCache preferences under this request's params
    // key, with an empty default. Any other response returns its content.
    fun getServiceUrl(context: Context, serviceName: String?): String
    {
        val grsBase = value1 as GrsBaseInfo
        val params = GrsRequestParams(context, grsBase)
        val settings = value4 as GrsSettings
        val response = (value3 as GrsRequester).requestSync(params, serviceName, settings)
        if (response == null)
        {
            return ""
        }
        if (response.isNotModified())
        {
            return ((value2 as GrsCache).preferences as GrsSettings).getString(grsBase.getGrsParasKey(true, true, context), "")
        }
        return response.content
    }

    // Returns value1 as a String; the cast fails when the slot holds anything else, including
    // null.
    override fun getValue1(): String
    {
        return value1 as String
    }

    // Copies the status map's values into value4, so that onResult later removes exactly the
    // statuses that were sent. It then concatenates every status's XML for the cc-status command
    // into one parameter and makes a single call to the session's server. It returns true once the
    // call returns without throwing.
    override fun execute(session: AdminSession): Any
    {
        val statuses = ArrayList<Any?>()
        value4 = statuses
        statuses.addAll((value3 as Map<*, *>).values)

        val serverUrl = session.serverUrl
        val pending = value4 as ArrayList<*>
        val soapClient = session.soapClient

        val cmd = "cc-status"
        // The list keeps the iteration order of the map's values, which fixes the order of the
        // status XML in the request.
        val savedCmdStatus = ArrayList<Any?>()
        savedCmdStatus.clear()
        savedCmdStatus.addAll(pending)

        val cmdStatuses = ArrayList<String>()

        for (status in savedCmdStatus as ArrayList<CustomCommandStatus>)
        {
            cmdStatuses.add(status.getXml(cmd))
        }

        val sb = StringBuilder()
        for (cmdStatus in cmdStatuses) {
            sb.append(cmdStatus)
        }

        val params = HashMap<String, String>()
        params[cmd] = sb.toString()

        soapClient.call(
            serverUrl,
            params,
            ResponseStubOne("aklwngt:PutCustomCmdStatus", "aklwngt:PutCustomCmdStatusResponce")
        ) as ResponseStubOne

        return true
    }

    // Looks up a service's URLs in the server cache under the params key first. It sets
    // urlResult.status to 2 when the cache entry is fresh, or to 1 when it is not, after starting
    // an async refresh when one is needed. With no cached URLs for the service it falls back to
    // the package's local config, and it never returns null. status is left unchanged when the
    // cache has nothing for this key.
    fun getUrlsLocal(serviceName: String,
                     urlResult: UrlResult,
                     context: Context
    ): Map<*, *>
    {
        val cache = value2 as GrsCache
        val grsBase = value1 as GrsBaseInfo
        val grsParasKey = grsBase.getGrsParasKey(true, true, context)
        val services = (cache.servicesByKey as ConcurrentHashMap<String, Any?>)[grsParasKey] as Map<String, Any?>?
        val urls: Map<*, *>?

        if (services != null && !services.isEmpty())
        {
            val grsParasKey1 = grsBase.getGrsParasKey(true, true, context)
            val expiry = (cache.expiryTimes as ConcurrentHashMap<String, Any?>)[grsParasKey1] as Long?
            if (CacheTimes.isFresh(expiry))
            {
                urlResult.status = 2
            }
            else
            {
                if (CacheTimes.needsRefresh(expiry))
                {
                    val params = GrsRequestParams(context, grsBase)
                    val settings = cache.requestPreferences as GrsSettings
                    (cache.requester as GrsRequester).requestAsync(params, null, serviceName, settings)
                }
                urlResult.status = 1
            }
            urls = services[serviceName] as Map<*, *>?
        }
        else
        {
            urls = HashMap<Any?, Any?>()
        }

        if (urls != null && !urls.isEmpty())
        {
            Logger.i("a", "GrsClientManager.getUrlsLocal: Get URL from GRS Server Cache")
            return urls
        }

        val localUrls: Map<*, *>? = LocalConfigs.forPackage(context.packageName, grsBase)
            .getServiceUrls(context, value2 as GrsCache, value1 as GrsBaseInfo, serviceName, false)
        Logger.i("a", "GrsClientManager.getUrlsLocal: Get URL from Local JSON File")
        return localUrls ?: HashMap<Any?, Any?>()
    }

    // Forwards flow state changes to the kind-4 listener.
    override fun onStateChanged(state: AsyncState)
    {
        (value1 as FlowStateListener).onState(state)
    }

    @Throws(Throwable::class)
    protected fun finalize()
    {
        // Only kind 2 releases anything: value3 and value2 through CommonUtils.releaseIfNotNull,
        // and value4 through StreamUtils.close, when the holder is collected.
        when (kind) {
            2 -> {
                CommonUtils.releaseIfNotNull(value3 as NativeObject)
                CommonUtils.releaseIfNotNull(value2 as NativeHandle)
                StreamUtils.close(value4 as NativeBuffer)
            }
        }
    }

    // Returns value1 as a CardView, so it applies only to holders whose value1 was set to one.
    override fun getView(): View
    {
        return value1 as CardView
    }

    override fun getValue3(): String
    {
        return value3 as String
    }

    override fun getValue2(): String
    {
        return value2 as String
    }

    override fun getValue4(): String
    {
        return value4 as String
    }

    // Wraps the IOException in a FlowResult and posts it to the kind-4 sink, so errors travel to
    // the sink instead of throwing.
    override fun onError(error: IOException)
    {
        (value2 as FlowResultSink).post(FlowResult(error))
    }

    // First removes each status that execute sent from the AdminKit status map by id, whether the
    // result is true or false. It then posts the result, and a null result makes requireNonNull
    // throw after the removals have already happened.
    override fun onResult(result: Any?)
    {
        val success = result as Boolean?
        for (status in value4 as ArrayList<CustomCommandStatus>)
        {
            AdminKit.current.commandStatuses.remove(status.id)
        }
        (value2 as FlowResultSink).post(FlowResult(Objects.requireNonNull(success)))
    }

    // Returns null for ids not in this package fragment. Otherwise it wraps the proto with the
    // fragment's resolver and version and the source element the provider gives for the id.
    override fun findClassData(classId: ClassId): kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassData?
    {
        val classProto = (value4 as LinkedHashMap<Any?, Any?>)[classId] as ProtoBuf.Class?
        if (classProto == null)
        {
            return null
        }
        val source = (value3 as SourceProvider).invoke(classId) as SourceElement
        val nameTable = value1 as NameResolver
        val version = value2 as BinaryVersion
        return kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassData(nameTable, classProto, version, source)
    }

    // Keeps the collect URL only when its host (or its last two labels) matches a whitelisted hash.
    fun setCollectUrl(type: Int, collectUrl: String?)
    {
        var collectUrl = collectUrl
        SdkLog.info("hmsSdk", "Builder.setCollectURL(int type,String collectURL) is execute.TYPE : " + type)
        // The URL is tested against each of the 16 hashes in turn. When none matches, collectUrl
        // becomes an empty string rather than the call failing.
        val hashArray = UrlWhitelist.HASHES
        var matched = false
        for (index in 0 until 16)
        {
            val whitelistHash = hashArray[index]
            val host: String?
            if (TextUtils.isEmpty(collectUrl))
            {
                SdkLog.info("hmsSdk", "url is null")
                host = collectUrl
            }
            else
            {
                var hostName: String? = null
                try
                {
                    // Only network URLs that do not start with plain http get a host. An http URL,
                    // a non-network URL or a parse error leaves host null, which cannot match any
                    // hash.
                    if (URLUtil.isNetworkUrl(collectUrl) && !collectUrl!!.lowercase(Locale.US).startsWith("http:"))
                    {
                        hostName = URI(collectUrl).host
                    }
                    else
                    {
                        SdkLog.warn("hmsSdk", "url don't starts with https")
                    }
                }
                catch (e: URISyntaxException)
                {
                    SdkLog.warn("hmsSdk", "getHostByURI error : " + e.message)
                }
                host = hostName
            }

            val whitelisted = run {
                if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(whitelistHash))
                {
                    val urlLastNStr: String?
                    if (!TextUtils.isEmpty(host))
                    {
                        // Takes the last two labels: a.b.c.d gives c.d. A host with fewer than two
                        // labels gives an empty suffix, which the check below rejects.
                        val parts = host!!.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        urlLastNStr = if (parts.size < 2) {
                            ""
                        } else {
                            StringBuffer().append(parts[parts.size - 2]).append(".").append(parts[parts.size - 1]).toString()
                        }
                    }
                    else
                    {
                        SdkLog.info("hmsSdk", "url is null")
                        urlLastNStr = host
                    }
                    if (TextUtils.isEmpty(urlLastNStr))
                    {
                        SdkLog.warn("hmsSdk", "get urlLastNStr is null")
                    }
                    else
                    {
                        // A hash of the whole host matches directly; no further character check is
                        // needed.
                        if (whitelistHash == HostHasher.hash(host))
                        {
                            return@run true
                        }
                        // Suffix match: the part of the host before the suffix must end with a dot
                        // and contain only letters, digits, dots and hyphens. Example: with c.d
                        // whitelisted, host x.c.d leaves the prefix "x.", which passes.
                        if (whitelistHash == HostHasher.hash(urlLastNStr))
                        {
                            try
                            {
                                val prefix = host!!.substring(0, host.length - urlLastNStr!!.length)
                                if (!prefix.endsWith("."))
                                {
                                    return@run false
                                }
                                return@run prefix.matches(Regex("^[A-Za-z0-9.-]+$"))
                            }
                            catch (e: IndexOutOfBoundsException)
                            {
                                SdkLog.warn("hmsSdk", "IndexOutOfBoundsException" + e.message)
                            }
                            catch (e: Exception)
                            {
                                SdkLog.warn("hmsSdk", "Exception : " + e.message)
                            }
                        }
                    }
                }
                else
                {
                    SdkLog.warn("hmsSdk", "url or whitelistHash is null")
                }
                false
            }
            if (whitelisted)
            {
                matched = true
                break
            }
        }
        if (!matched)
        {
            collectUrl = ""
        }
        val config: Any?
        if (type != 0)
        {
            if (type != 1)
            {
                SdkLog.error("hmsSdk", "Builder.setCollectURL(int type,String collectURL): invalid type!")
                return
            }
            config = value3
        }
        else
        {
            config = value2
        }
        (config as CollectConfig).collectUrl = collectUrl
    }

    // Throws IllegalStateException when the fragment is already in the list. Otherwise it appends
    // the fragment under the list lock that getListCopy also takes, then marks it added through
    // e_2.setAdded.
    fun addFragment(fragment: Fragment)
    {
        if ((value1 as ArrayList<Fragment?>).contains(fragment)) {
            throw IllegalStateException("Fragment already added: $fragment")
        }
        synchronized(value1 as ArrayList<Fragment?>) { (value1 as ArrayList<Fragment?>).add(fragment) }
        androidx.fragment.app.e_2.setAdded(fragment, true)
    }

    // Requires all four fields: value3 (platform Int), value1 (version), value4 (build version)
    // and value2 (jailbroken flag). Every missing one is listed in the message; for example, only
    // version missing gives "Missing required properties: version".
    fun build(): OperatingSystemInfo
    {
        var missing = if ((value3 as Int?) == null) " platform" else ""
        if ((value1 as String?) == null) {
            missing = missing.plus(" version")
        }
        if ((value4 as String?) == null) {
            missing = LogFacade.concat2(missing, " buildVersion")
        }
        if ((value2 as Boolean?) == null) {
            missing = LogFacade.concat2(missing, " jailbroken")
        }
        if (!missing.isEmpty()) {
            throw IllegalStateException("Missing required properties:".plus(missing))
        }
        return OperatingSystemInfo(value3 as Int?, value1 as String?, value4 as String?, value2 as Boolean?)
    }

    // Returns [current, secondary]. When advertising-id mode is off, both come from one
    // HardwareIds.resolveHardwareId call; from API 26 its source list puts Wi-Fi MAC before
    // Android ID, and earlier versions put it after. When the mode is on, the selector resolves
    // the stored pair into current, and secondary is chosen by the rules below.
    fun collectHardwareIds(useAdvertisingId: Boolean): List<HardwareId>
    {
        val current: HardwareId
        var secondary: HardwareId
        if (useAdvertisingId) {
            val storage = value2 as DataHolder
            val unknownSource = HardwareIdSource.Unknown
            val unknownName = unknownSource.name
            val prefs = storage.store as SharedPreferences
            // The stored source name goes through valueOf, which throws for a name that is not a
            // HardwareIdSource. saveHardwareIds stores enum names, and a missing key falls back to
            // Unknown.
            val storedSource = HardwareIdSource.valueOf(prefs.getString("current_hardware_source", unknownName)!!)
            val storedId = storage.getHardwareId()
            val stored = HardwareId(storedSource, storedId)
            val provider = value4 as HardwareIdSourceSelector
            current = provider.resolveId(stored)
            // secondary starts as the stored pair, read again from preferences and storage, and is
            // replaced only by the branches below.
            val storedSource2 = HardwareIdSource.valueOf(prefs.getString("current_hardware_source", unknownSource.name)!!)
            val storedId2 = storage.getHardwareId()
            secondary = HardwareId(storedSource2, storedId2)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val androidIdSource = HardwareIdSource.AndroidId
                val sources = Collections.singletonList(androidIdSource)
                val collector = provider.hardwareIdReader
                val androidId = collector.queryHardwareId(sources)
                // From API 26 a readable Android ID always becomes the secondary. Otherwise,
                // unless the stored source is already Android ID, the advertising id is tried
                // next, and Wi-Fi MAC is the last resort.
                if (!Strings.isEmpty(androidId.value)) {
                    secondary = androidId
                } else if (storedSource2 != androidIdSource) {
                    val advertisingId = provider.advertisingIdProvider.getAdvertisingId()
                    if (!Strings.isEmpty(advertisingId)) {
                        val withModel = LogFacade.newBuilder(advertisingId).append(Build.MODEL).toString()
                        // Example: advertising id A on model M gives AM. When AM equals the stored
                        // id, the stored pair is kept along with its original source.
                        if (withModel != storedId2) {
                            secondary = HardwareId(HardwareIdSource.AdvertisingId, withModel)
                        }
                    } else if (storedSource2 != HardwareIdSource.AdvertisingId || Strings.isEmpty(storedId2)) {
                        secondary = collector.queryHardwareId(Collections.singletonList(HardwareIdSource.WiFiMacAddress))
                    }
                }
            } else {
                // Below API 26 the selector also resolves the stored pair into the secondary, the
                // same way it produced current.
                secondary = provider.resolveId(secondary)
            }
        } else {
            val context = (value3 as HardwareIdReader).context
            val pair: Pair<*, *>
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                pair = HardwareIds.resolveHardwareId(context,
                        Arrays.asList(HardwareIdSource.Imei, HardwareIdSource.Serial,
                                HardwareIdSource.WiFiMacAddress, HardwareIdSource.AndroidId))
            } else {
                pair = HardwareIds.resolveHardwareId(context,
                        Arrays.asList(HardwareIdSource.Imei, HardwareIdSource.Serial,
                                HardwareIdSource.AndroidId, HardwareIdSource.WiFiMacAddress))
            }
            val first = pair.first as HardwareIdSource
            val second = pair.second as String
            current = HardwareId(first, second)
            secondary = current
        }
        return Arrays.asList(current, secondary)
    }

    fun createCopy(): SharedStateHolder
    {
        return SharedStateHolder(value2)
    }

    fun findActiveFragment(who: String): Fragment?
    {
        // Returns null both for an unknown who and for a key that removeActiveFragment left mapped
        // to null.
        val nowActive = (value2 as HashMap<String, androidx.fragment.app.e_2?>)[who]
        if (nowActive != null) {
            return nowActive.c
        }
        return null
    }

    // Each active fragment is checked first; otherwise the search continues into the nested holder
    // reached through the fragment's child fragment manager.
    fun findFragmentRecursive(who: String): Fragment?
    {
        for (existingActive in (value2 as HashMap<String, androidx.fragment.app.e_2?>).values) {
            if (existingActive != null) {
                val active = existingActive.c
                var fragment: Fragment? = active
                // An active fragment whose who matches is returned directly; otherwise its child
                // lookup runs. The first hit in the map's iteration order wins.
                if (who != androidx.fragment.app.e_2.getWho(active)) {
                    fragment = androidx.fragment.app.e_2.findChildFragmentByWho(active, who)
                }
                if (fragment != null) {
                    return fragment
                }
            }
        }
        return null
    }

    // Skips keys left mapped to null, so the result holds only live entries.
    fun getActiveFragments(): ArrayList<androidx.fragment.app.e_2>
    {
        val ret = ArrayList<androidx.fragment.app.e_2>()
        for (f in (value2 as HashMap<String, androidx.fragment.app.e_2?>).values) {
            if (f != null) {
                ret.add(f)
            }
        }
        return ret
    }

    // Unlike getActiveFragments, it keeps one null for each cleared key, so the list size equals
    // the number of keys ever registered and not yet overwritten.
    fun getActiveFragmentsOrNulls(): ArrayList<Fragment?>
    {
        val ret = ArrayList<Fragment?>()
        for (f in (value2 as HashMap<String, androidx.fragment.app.e_2?>).values) {
            if (f != null) {
                ret.add(f.c)
                continue
            }
            ret.add(null)
        }
        return ret
    }
}
