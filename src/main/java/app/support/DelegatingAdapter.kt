/*
 * Adapts a single stored object to many unrelated callback and helper interfaces, so one class can
 * stand in for each of them. The constructor chosen decides what `instance` holds: a map, a
 * preferences object, a derived key, an Intent, a RootScanner or any object passed in. Each method
 * casts `instance` to the type it needs and forwards to it or reads it, so calling a method on an
 * adapter built around a different type fails with a ClassCastException. The companion object
 * opens private widget fields by reflection for the menu callbacks and holds one volatile shared
 * adapter.
 */
package app.support

import actionbar.ToolbarBarHost
import android.content.ContentProviderClient
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import android.os.SystemClock
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.webkit.URLUtil
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.view.menu.MenuBuilder.Callback
import animation.ViewAnimator
import org.bouncycastle.asn1.x509.AlgorithmIdentifier
import browser.check.BrowserAppChecker
import browsersettings.BrowserSettings
import app.internal.wrapper.TaggedDelegate
import org.bouncycastle.util.encoders.Hex
import com.fasterxml.jackson.databind.introspect.AnnotatedMember
import com.fasterxml.jackson.databind.introspect.D_2
import com.fasterxml.jackson.databind.introspect.E_2
import com.google.android.gms.measurement.internal.b_2
import com.google.firebase.sessions.settings.g
import com.norsavia.secureinput.widget.MultiTypeHolder
import com.evvania.KisMainIntents
import com.evvania.endpoint.ConnectionParamsProcessor
import com.evvania.endpoint.DeviceIdProvider
import com.evvania.settings.SimplePreferences as AppInstaller
import com.evvania.settings.SimplePreferences
import conditions.Condition
import conversion.DurationConverter
import util.codec.CodecUtils
import Ke.HashingStream as DigestCalculator
import digests.DigestProvider
import duration.DurationUtils
import encoding.ObjectEncoder
import fontprovider.ProviderQuery
import java.io.File
import java.io.IOException
import java.io.StringWriter
import java.security.GeneralSecurityException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.util.ArrayList
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import com.google.firebase.encoders.json.JsonDataEncoderBuilder
import kotlin.coroutines.Continuation
import kotlin.time.DurationUnit
import mdm.samsung.ListFactory
import app.log.AppLog as Logger
import app.log.LogSink
import measurement.NetworkCallback
import app.sync.ServiceHost
import menus.MenuPopup as CompositeCallback
import androidx.appcompat.widget.MenuItemHoverListener
import menus.MenuEntry as ShownMenuEntry
import androidx.appcompat.view.menu.MenuBuilder
import scep.transaction.Nonce
import org.bouncycastle.operator.OperatorCreationException
import com.google.android.gms.common.wrappers.Wrappers
import app.proxy.ProxyTask as SwitchRunnable
import app.daldavik.ScanHelper
import app.melviro.RootScanner
import app.persistence.SerializerCallback as PersistentStore
import app.persistence.StreamSerializer
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Continuation as TaskContinuation
import util.FabVisibilityCallback
import com.google.android.gms.common.wrappers.PackageManagerWrapper

class DelegatingAdapter : OnCompleteListener<Any?>, ProviderQuery, NetworkCallback, MenuItemHoverListener, TaskContinuation<Any?, Any?>, D_2, g,
    PersistentStore, Condition, Callback, ObjectEncoder {

    // Object supplied by the chosen constructor; each method casts it to the type it works with.
    @JvmField
    var instance: Any? = null

    /**
     * Stores the object unchanged and accepts null; with null, close does nothing and
     * queryProvider returns null.
     */
    constructor(instance: Any?) {
        this.instance = instance
    }

    /**
     * Counts the latch down once per finished task, whether it succeeded or failed, so a thread
     * waiting on it wakes after the expected number of completions.
     */
    override fun onComplete(task: Task<Any?>) {
        val countDownLatch = instance as CountDownLatch
        countDownLatch.countDown()
    }

    /**
     * Returns null rather than false when the key is absent, so callers can tell an unset flag
     * from a disabled one.
     */
    override fun a(): Boolean? {
        return if ((instance as Bundle)
                .containsKey("firebase_sessions_enabled")
        ) (instance as Bundle).getBoolean("firebase_sessions_enabled") else null
    }

    /**
     * Reads from the file held in `instance` with the serializer wrapped under tag 15; save writes
     * the same file with the same tag, so the two calls pair up.
     */
    override fun load(serializer: StreamSerializer) {
        FabVisibilityCallback.readFrom(
            instance as File,
            MultiTypeHolder(serializer, 15)
        )
    }

    /**
     * Removes only the messages posted with this menu as their token, which includes the delayed
     * action onItemHoverEnter scheduled for it.
     */
    override fun onItemHoverExit(handlerSignature: MenuBuilder, token: MenuItem) {
        val mHandler = (instance as CompositeCallback).profileSyncCommands
        mHandler.removeCallbacksAndMessages(handlerSignature)
    }

    /**
     * Releases the client only when one is held; the reference is kept after release.
     */
    override fun close() {
        if (instance != null) {
            val queryStatsHelper: ContentProviderClient =
                instance as ContentProviderClient
            queryStatsHelper.release()
        }
    }

    /**
     * The stored value is a whole number of seconds, so 1800 becomes a duration of 1800 seconds;
     * an absent key gives null.
     */
    override fun d(): DurationUtils? {
        return if ((instance as Bundle).containsKey("firebase_sessions_sessions_restart_timeout")) {
            val rawDuration: Long = DurationConverter.toRawDuration(
                (instance as Bundle).getInt("firebase_sessions_sessions_restart_timeout"),
                DurationUnit.SECONDS
            )
            DurationUtils(rawDuration)
        } else {
            null
        }
    }

    /**
     * Ignores the task and copies the held collection into a fresh list before passing it on, so
     * the result does not share the original collection.
     */
    override fun then(task: Task<Any?>): Any? {
        val list = ArrayList<Any?>()
        list.addAll(instance as Collection<*>)
        return ListFactory.fromList(list)
    }

    override fun save(serializer: StreamSerializer) {
        FabVisibilityCallback.writeTo(instance as File, TaggedDelegate(serializer, 15))
    }

    /**
     * Forwards every argument unchanged, including null error, data and headers.
     */
    override fun onRequestFailed(
        key: String,
        code: Int,
        error: IOException?,
        data: ByteArray?,
        headers: Map<String?, String?>?
    ) {
        (instance as b_2).u(key, code, error, data, headers)
    }

    override fun queryProvider(
        uri: Uri,
        projection: Array<String>,
        selectionArgs: Array<String>
    ): Cursor? {
        // With no client held, no query is attempted.
        if (instance == null) {
            return null
        }
        return try {
            val queryStatsHelper: ContentProviderClient =
                instance as ContentProviderClient
            // The selection binds the `?` to the first selection argument; no sort order or
            // cancellation signal is passed.
            queryStatsHelper.query(
                uri, projection, "query = ?", selectionArgs, null, null
            )
        } catch (e: RemoteException) {
            // A remote failure is logged and turned into null, the same result as having no
            // client.
            Log.w(
                "FontsProvider",
                "Unable to query the content provider",
                e
            )
            null
        }
    }

    /**
     * As in a(), an absent sampling rate gives null instead of 0.0.
     */
    override fun i(): Double? {
        return if ((instance as Bundle)
                .containsKey("firebase_sessions_sampling_rate")
        ) (instance as Bundle).getDouble("firebase_sessions_sampling_rate") else null
    }

    /**
     * Finishes at once with Unit and never suspends the continuation.
     */
    override fun j(continuation: Continuation<*>): Any? {
        return Unit
    }

    /**
     * Synchronized on this adapter; the weak map drops a nonce once nothing else holds it, and
     * registering the same nonce again resets its value to false.
     */
    @Synchronized
    fun register(nonce: Nonce) {
        @Suppress("UNCHECKED_CAST")
        (instance as WeakHashMap<Any?, Any?>)[nonce] = false
    }

    /**
     * Forwards the annotated member to the held object's `d` and returns its findViews result.
     */
    override fun l(member: AnnotatedMember): Any? {
        return (instance as E_2).d.findViews(member)
    }

    /**
     * Fails fast when no checker map is held; otherwise asks every checker to resolve against the
     * package manager and collects the package names of those that succeed, in the map's iteration
     * order.
     */
    fun getInstalledIds(packageManager: PackageManager): ArrayList<String> {
        if ((instance as HashMap<*, *>?) == null) {
            throw IllegalStateException("Before call this method need invoke an initializer method.")
        }
        val entries = instance as HashMap<*, *>
        val arrayList = ArrayList<String>(entries.size)
        for (entry in entries.entries) {
            val checker = entry.value as BrowserAppChecker
            if (checker.resolveBrowser(packageManager)) {
                arrayList.add(checker.packageName)
            }
        }
        return arrayList
    }

    /**
     * All pending hover actions are cleared first, so only the latest hovered item can trigger
     * one.
     */
    override fun onItemHoverEnter(handlerSignature: MenuBuilder, token: MenuItem) {
        val popup = instance as CompositeCallback
        val mHandler: Handler = popup.profileSyncCommands
        mHandler.removeCallbacksAndMessages(null)
        val shownMenus = popup.shownMenus
        val size = shownMenus.size
        var index = 0
        // Looks up the hovered menu by identity; if it is not among the shown menus, index ends as
        // -1 and nothing is scheduled.
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (handlerSignature === (shownMenus[index] as ShownMenuEntry).menu) {
                break
            }
            index++
        }
        if (index == -1) {
            return
        }
        // The action targets the entry after the hovered one: with three shown menus and a hover
        // on index 1 it gets index 2, and a hover on the last menu gives null.
        index++
        val nextEntry: ShownMenuEntry? = if (index < shownMenus.size) shownMenus[index] as ShownMenuEntry else null
        val hoverAction = SwitchRunnable(this, nextEntry, token, handlerSignature, 8)
        // Runs the hover action 200 ms from now, tagged with the hovered menu.
        val uptime = SystemClock.uptimeMillis() + 200L
        popup.profileSyncCommands.postAtTime(hoverAction, handlerSignature, uptime)
    }

    /**
     * Reads the view's private menu-builder callback by reflection and forwards the mode change; a
     * null callback means nothing happens.
     */
    override fun onMenuModeChange(handlerSignature: MenuBuilder) {
        val mHandler = hiddenField(ActionMenuView::class.java, "mMenuBuilderCallback")
            .get(instance as ActionMenuView) as Callback?
        if (mHandler != null) {
            mHandler.onMenuModeChange(handlerSignature)
        }
    }

    /**
     * A new encoder is built on each call; a null value gives the literal "null" without calling
     * the encoder.
     */
    fun toJsonString(value: Any?): String {
        // The builder's encoder writes with its own object and value encoders; an IOException
        // inside it gives partial JSON.
        val encoder = (instance as JsonDataEncoderBuilder).build()
        return if (value == null) "null" else encoder.encode(value)
    }

    /**
     * Any GeneralSecurityException from creating the digest, including NoSuchAlgorithmException,
     * is rethrown as OperatorCreationException with the cause attached.
     */
    @Throws(OperatorCreationException::class)
    fun createDigestCalculator(algorithm: AlgorithmIdentifier): ScanHelper {
        try {
            val messageDigest = ((instance as BrowserSettings)
                .digestProvider as DigestProvider).createDigest(algorithm)
            val digestCalculator = DigestCalculator()
            digestCalculator.messageDigest = messageDigest
            return ScanHelper(algorithm, digestCalculator)
        } catch (e: GeneralSecurityException) {
            throw OperatorCreationException("exception on setup: $e", e)
        }
    }

    /**
     * Returns null when no checker is stored under the key.
     */
    fun getEntry(str: String?): BrowserAppChecker? {
        return (instance as HashMap<*, *>)[str] as BrowserAppChecker?
    }

    /**
     * Only a view that is still attached is set to GONE, but the animator is updated with 0 in
     * both cases.
     */
    fun hideView(view: View) {
        if (view.parent != null) {
            view.visibility = View.GONE
        }
        (instance as ViewAnimator).update(0)
    }

    /**
     * True when the entered address names the cloud administration server, whose connection
     * settings need no group, port or e-mail.
     */
    fun isKnownServer(address: String?): Boolean = DeviceIdProvider.isCloudServer(address)

    /**
     * Only network URLs are parsed; packageID wins over referrer, and a missing or empty value in
     * both leaves the result false.
     */
    fun handleDeepLink(link: String): Boolean {
        try {
            if (URLUtil.isNetworkUrl(link)) {
                val parse = Uri.parse(link)
                var queryParameter = parse.getQueryParameter("packageID")
                if (queryParameter.isNullOrEmpty()) {
                    queryParameter = parse.getQueryParameter("referrer")
                }
                if (!queryParameter.isNullOrEmpty()) {
                    return (instance as ConnectionParamsProcessor)
                        .initFromReferrer(queryParameter)
                }
            }
        } catch (e: IllegalArgumentException) {
            // The failure is written with the same tag to every registered log sink, and the
            // method then returns false.
            val message = "failed to process link" + e.message
            val tag = Logger.tag("a")
            for (sink in Logger.getInstance().sinks as Set<*>) {
                (sink as LogSink).log(tag, message, e)
            }
        }
        return false
    }

    /**
     * Throws when no checker map is held; an unknown key does nothing, and the checker's resolve
     * result is discarded.
     */
    fun refreshEntry(
        packageManager: PackageManager,
        str: String?
    ) {
        val entries = instance as HashMap<*, *>?
        if (entries == null) {
            throw IllegalStateException("Before call this method need invoke an initializer method.")
        }
        val checker = entries[str] as BrowserAppChecker?
        checker?.resolveBrowser(packageManager)
    }

    /**
     * Returns false when no package-manager wrapper is available or the package lookup throws,
     * such as when the package is not installed, logging a warning after checkReady in each case.
     */
    fun isPlayStoreCompatible(): Boolean {
        val referrerServiceImpl = instance as ServiceHost
        val playStoreVersion: Int
        try {
            val playPackageInfo: PackageManagerWrapper? =
                Wrappers.packageManager(referrerServiceImpl.context)
            if (playPackageInfo == null) {
                val log = referrerServiceImpl.log
                ServiceHost.checkReady(log)
                log.warning.log("Failed to get PackageManager for Install Referrer Play Store compatibility check")
                return false
            }
            playStoreVersion = playPackageInfo.getPackageInfo(
                "com.android.vending",
                PackageManager.GET_META_DATA
            ).versionCode
        } catch (exception: Exception) {
            val log = referrerServiceImpl.log
            ServiceHost.checkReady(log)
            log.warning.log(
                exception,
                "Failed to retrieve Play Store version for Install Referrer"
            )
            return false
        }
        // The installed version code must be at least 80837300; an equal value passes.
        return playStoreVersion >= 80837300
    }

    /**
     * Reads the view's private click listener by reflection; with no listener the item counts as
     * not handled.
     */
    override fun onMenuItemSelected(
        handlerSignature: MenuBuilder,
        menuItem: MenuItem
    ): Boolean {
        // The toolbar's listener asks its menu providers first, then its own click listener.
        val itemClickListener = hiddenField(ActionMenuView::class.java, "mOnMenuItemClickListener")
            .get(instance as ActionMenuView) as ActionMenuView.OnMenuItemClickListener?
        return itemClickListener != null && itemClickListener.onMenuItemClick(menuItem)
    }

    /**
     * True only when the enrolled flag is set and the logo-shown flag is not; both read as false
     * when missing, so a fresh install gives false.
     */
    override fun isValid(): Boolean {
        val preferences: SharedPreferences = (instance as AppInstaller).preferences
        return if (preferences.getBoolean(SimplePreferences.Key.KME_WAS_ENROLLED.value, false)
        ) (instance as AppInstaller).preferences
            .getBoolean(SimplePreferences.Key.FRW_LOGO_WAS_SHOWN.value, false).not() else false
    }

    /**
     * Each part is hex-decoded before derivation, so malformed hex makes Hex.decode throw before
     * any key is derived; 5000 is passed as the final derivation argument.
     */
    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    constructor(part1: String, part2: String, part3: String, part4: String) {
        instance = CodecUtils.deriveAesKey(
            Hex.decode(part1), Hex.decode(part2), Hex.decode(
                part3
            ), Hex.decode(part4), 5000
        )
    }

    constructor(intent: Intent) {
        instance = intent
    }

    /**
     * Mode 3 gives the weak map that register expects, mode 22 the preferences that isValid reads,
     * and any other value a new RootScanner.
     */
    constructor(mode: Int) {
        when (mode) {
            3 -> instance = WeakHashMap<Any, Any>(20)
            22 -> instance = KisMainIntents.appComponent.simplePreferencesProvider
                .get() as AppInstaller
            else -> instance = RootScanner()
        }
    }

    /**
     * Leaves `instance` null; getInstalledIds and refreshEntry then throw IllegalStateException,
     * and most other methods fail on their cast.
     */
    constructor()

    companion object {
        /** A field that the widget keeps to itself, opened for reading. */
        private fun hiddenField(type: Class<*>, name: String): java.lang.reflect.Field =
            type.getDeclaredField(name).apply { isAccessible = true }

        // Volatile so a value written by one thread is seen by the others.
        @Volatile
        @JvmField
        var sharedInstance: DelegatingAdapter? = null
    }
}
