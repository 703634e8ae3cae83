/*
 * Adapts one object to many unrelated callback interfaces. All state is the single mutable
 * `target` field, and each method that uses it casts it to the type that method needs, so an
 * instance serves only the callbacks matching what it holds; on any other type those calls fail
 * with a cast exception. The constructors decide what target holds, and registerHandler can
 * replace it later. awaitResponse and putResponse pair up through a shared map of Exchangers keyed
 * by command, with one side blocking until the other arrives. The descriptor visit methods build
 * reflection objects for the declaration container held in target.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "UNCHECKED_CAST")

package app.bridge

import analytics.AnalyticsReceiver
import android.accessibilityservice.AccessibilityService
import android.graphics.Typeface
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.util.SparseArray
import android.view.MenuItem
import android.view.accessibility.AccessibilityNodeInfo
import breadcrumbs.BreadcrumbProvider
import casts.TypeChecks
import checks.BooleanCheck
import com.fasterxml.jackson.databind.introspect.AnnotatedMember
import com.fasterxml.jackson.databind.introspect.D_2
import com.fasterxml.jackson.databind.introspect.E_2
import com.google.android.gms.internal.measurement.zzs
import com.google.android.material.navigation.NavigationBarView
import com.dorrarex.components.urlchecker.UrlCheckerClientEnum
import com.dorrarex.components.urlchecker.UrlInfo
import com.norsavia.antivirus.ThreatType
import com.norsavia.antivirus.impl.UrlRequest
import com.norsavia.antivirus.impl.NativeScanner
import app.daldavik.BrowserUrlFilter
import app.daldavik.UrlFilterListener
import com.norsavia.antivirus.multithread.ObjectStatus
import com.evvania.KisMainActivity
import com.evvania.antivirus.AvActionType
import com.evvania.endpoint.androidforwork.ProfileSyncCommand
import com.evvania.navigation.HomeDestination
import com.evvania.navigation.SettingsDestination
import consumers.ItemConsumer
import com.google.firebase.crashlytics.internal.common.CommonUtils
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler
import delays.DelayedRunnable
import com.google.android.material.resources.CancelableFontCallback.ApplyFont
import kotlin.reflect.jvm.internal.KProperty0Impl
import kotlin.reflect.jvm.internal.KProperty1Impl
import kotlin.reflect.jvm.internal.KProperty2Impl
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeAliasDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PackageViewDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PropertySetterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ReceiverParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor
import kotlin.reflect.jvm.internal.KFunctionImpl
import kotlin.reflect.jvm.internal.KMutableProperty0Impl
import kotlin.reflect.jvm.internal.KMutableProperty1Impl
import lists.ListHost
import app.log.AppLog as LogRegistry
import app.log.LogSink
import measurement.MeasurementService
import androidx.appcompat.view.menu.MenuBuilder.Callback
import androidx.appcompat.view.menu.MenuBuilder
import navhost.NavSelectionListener
import nodes.NodeRegistry
import nodes.NodeSource
import nodes.NodeUtils
import org.json.JSONException
import org.json.JSONObject
import app.remote.RemoteObject as EntryKey
import app.remote.ObjectId as EntryValue
import scanning.ScanListener
import scanobjects.ScanObject
import antivirus.scanevents.ScanReporter as ScanProgress
import scans.ScanTask
import app.update.TaskScheduler
import screens.ScreenAction
import screens.ScreenController
import steps.ActionRunnable
import storage.StorageNames
import kotlin.reflect.jvm.internal.impl.storage.StorageManager
import com.norsavia.antivirus.ThreatInfo
import urlcheck.HostVisit
import urlcheck.UrlCheckListener
import urlcheck.WebUrlChecker
import java.io.File
import java.io.FileInputStream
import java.lang.reflect.Method
import java.net.MalformedURLException
import java.net.URL
import java.security.Key
import java.util.ArrayList
import java.util.HashMap
import java.util.Queue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Exchanger
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

open class CompositeCallback : Callback, ScreenAction, ScanListener, NodeSource,
    D_2, BreadcrumbProvider, AnalyticsReceiver, ItemConsumer,
    kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptorVisitor<Any?, Any?>, UrlCheckListener, ApplyFont,
    UrlFilterListener {

    /**
     * The only state in the class. Its type is whatever a constructor or registerHandler stored,
     * and the methods cast it directly, so calling a callback that does not match the stored type
     * fails at the cast.
     */
    @JvmField
    var target: Any? = null

    /**
     * Leaves target null. onEvent and onMenuItemSelected treat a null target as nothing to do, and
     * registerHandler can fill it in later.
     */
    constructor()

    constructor(target: Any?) {
        this.target = target
    }

    constructor(results: Key) {
        val externalForm = results.encoded
        // Key.getEncoded returns null for keys that do not support encoding, and in that case the
        // Key object itself is kept as the target.
        target = externalForm ?: results
    }

    /**
     * The container stored here is passed into every reflection object that
     * visitPropertyDescriptor and visitFunctionDescriptor build.
     */
    internal constructor(container: kotlin.reflect.jvm.internal.KDeclarationContainerImpl) {
        target = container
    }

    constructor(storageManager: StorageManager, samWithReceiverResolvers: Iterable<*>) {
        target = samWithReceiverResolvers
        val defaultName = StorageNames.DEFAULT
        ConcurrentHashMap<Any, Any>(3, 1.0f, 2)
    }

    /**
     * The value of kind selects the target's type. A value of 14 gives an ArrayList and first
     * makes sure the JVM temp directory exists. A value of 15 gives the ConcurrentHashMap that
     * awaitResponse and putResponse use. A value of 20 gives the HashMap used by the entry
     * methods. A value of 23 gives an OkHttp pool keeping up to 5 idle connections for 5 minutes.
     * Any other value leaves target null.
     */
    constructor(kind: Int) {
        when (kind) {
            14 -> {
                val file = File(System.getProperty("java.io.tmpdir"))
                if (!file.exists()) {
                    file.mkdirs()
                }
                target = ArrayList<Any?>()
            }
            15 -> target = ConcurrentHashMap<Any, Any>()
            20 -> target = HashMap<Any, Any>()
            23 -> target = okhttp3.ConnectionPool(5, 5L, TimeUnit.MINUTES)
            else -> target = null
        }
    }

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun toEventJson(event: Bundle, name: String): String {
            val json = JSONObject()
            val parameters = JSONObject()
            for (key in event.keySet()) {
                parameters.put(key, event[key])
            }
            json.put("name", name)
            json.put("parameters", parameters)
            return json.toString()
        }
    }

    fun clearEntries() {
        val entries = target as ArrayList<*>
        for (entry in entries) {
            // Each entry goes through TypeChecks.check before the list is emptied. If that call
            // throws, the exception escapes and clear is never reached, so the list stays intact.
            TypeChecks.check(entry)
            try {
                throw NullPointerException()
            } catch (e: Exception) {
            }
        }
        entries.clear()
    }

    @Synchronized
    open fun getEntry(obs: EntryKey): EntryValue? {
        // Needs the HashMap target and returns null for an absent key. @Synchronized locks this
        // instance, so getEntry, findKey and putEntry exclude one another, but other code holding
        // the same map is not excluded.
        return (target as HashMap<*, *>)[obs] as EntryValue?
    }

    @Synchronized
    open fun findKey(`val`: EntryValue): EntryKey? {
        // A linear reverse lookup. It returns the first key, in the map's iteration order, whose
        // value equals `val`. With duplicate values, which key comes back is not defined. If no
        // value matches, the result is null.
        for ((key, value) in target as HashMap<*, *>) {
            if ((value as EntryValue).equals(`val`)) {
                return key as EntryKey
            }
        }
        return null
    }

    @Synchronized
    fun putEntry(key: EntryKey, value: EntryValue) {
        (target as HashMap<EntryKey, EntryValue>)[key] = value
    }

    /**
     * The waiting side of a rendezvous with putResponse. This side offers null and receives
     * whatever putResponse offers for the same command. It waits at most one minute. On a timeout
     * it writes to every registered log sink and returns fallback. An InterruptedException
     * propagates to the caller.
     */
    @Throws(InterruptedException::class)
    fun awaitResponse(key: ProfileSyncCommand, fallback: Any?): Any? {
        val map = target as ConcurrentHashMap<ProfileSyncCommand, Exchanger<Any?>>
        // Because putIfAbsent is used, both sides end up with the same Exchanger whichever of them
        // arrives first.
        map.putIfAbsent(key, Exchanger())
        val exchanger = map[key]
        // This branch is reached only if the entry is gone between putIfAbsent and get. The
        // request is then abandoned and fallback is returned.
        if (exchanger == null) {
            val s = "Request to work profile failed. got null value: " + key.uid
            val tag = LogRegistry.tagFor("k")
            for (sink in LogRegistry.getInstance().sinks as Set<*>) {
                (sink as LogSink).write(tag, s, null)
            }
            return fallback
        }
        try {
            return exchanger.exchange(null, 1L, TimeUnit.MINUTES)
        } catch (exc: TimeoutException) {
            val s = "Request to work profile failed by timeout: " + key.uid
            val tag = LogRegistry.tagFor("k")
            for (sink in LogRegistry.getInstance().sinks as Set<*>) {
                (sink as LogSink).write(tag, s, exc)
            }
            return fallback
        }
    }

    fun reload() {
        (target as ListHost).controller.refresh()
    }

    /**
     * The responding side. It hands response to a thread blocked in awaitResponse for the same
     * command, waiting only 15 seconds. After a timeout the response is dropped and only a log
     * line remains.
     */
    @Throws(InterruptedException::class)
    fun putResponse(key: ProfileSyncCommand, response: Any?) {
        val map = target as ConcurrentHashMap<ProfileSyncCommand, Exchanger<Any?>>
        map.putIfAbsent(key, Exchanger())
        val exchanger = map[key]
        try {
            exchanger!!.exchange(response, 15L, TimeUnit.SECONDS)
        } catch (exc: TimeoutException) {
            val s = "Put response from work profile failed by timeout: " + key.uid
            val tag = LogRegistry.tagFor("k")
            for (sink in LogRegistry.getInstance().sinks as Set<*>) {
                (sink as LogSink).write(tag, s, exc)
            }
        }
    }

    /**
     * Reads the File target whole and parses it as JSON. It returns null when the file is missing
     * or when any step fails, and failures are logged at error level. The failures include the
     * cast of target, since that cast is inside the try. The finally block runs on every path,
     * including the early returns, so the opened stream is always handed to closeOrLog.
     */
    fun readCachedSettings(): JSONObject? {
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
        }
        var fis: FileInputStream? = null
        try {
            val f = target as File
            if (f.exists()) {
                fis = FileInputStream(f)
                val settingsJson = CommonUtils.streamToString(fis)
                return JSONObject(settingsJson)
            } else {
                if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
                }
                return null
            }
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
        } finally {
            CommonUtils.closeOrLog(fis, "Error while closing settings cache file.")
        }
        return null
    }

    /**
     * Submits BooleanCheck(4) to the executor target and waits up to 10 seconds for its Boolean.
     * If the task fails, is interrupted or times out, the method prints the stack trace, cancels
     * the task with interruption and returns false.
     */
    fun runWithTimeout(): Boolean {
        val future = (target as ExecutorService).submit(BooleanCheck(4))
        var res = false
        try {
            res = future.get(10000L, TimeUnit.MILLISECONDS) as Boolean
        } catch (e4: ExecutionException) {
            e4.printStackTrace()
            future.cancel(true)
        } catch (e5: InterruptedException) {
            e5.printStackTrace()
            future.cancel(true)
        } catch (e6: TimeoutException) {
            e6.printStackTrace()
            future.cancel(true)
        }
        return res
    }

    /**
     * The event's ordinal chooses the logger. Ordinals 1 and 4 each split into three variants, and
     * logEvent takes precedence over includeParams. For example, ordinal 1 with logEvent=false and
     * includeParams=false picks errorNotMonitored. Ordinal 2 and any ordinal above 4 fall to info.
     */
    fun logEvent(
        event: zzs,
        paramName: String,
        params: List<Any?>,
        logEvent: Boolean,
        includeParams: Boolean
    ) {
        val log = (target as MeasurementService).logger()
        // pick the logger by the ordinal of the event's level
        val logger =
            when (event.ordinal) {
                0 -> log.debug
                1 -> if (logEvent) log.errorMonitored else if (!includeParams) log.errorNotMonitored else log.error
                4 -> if (logEvent) log.warnMonitored else if (!includeParams) log.warnNotMonitored else log.warn
                3 -> log.verbose
                else -> log.info
            }

        val paramsSize = params.size

        // The number of params selects the call. With one, two or three params they are passed
        // through, and the single-argument form takes the argument before the name. With none or
        // more than three, only paramName is logged and the params are dropped.
        if (paramsSize == 1) {
            logger.logWithArg(params[0], paramName)
        } else if (paramsSize == 2) {
            logger.logWithTwoArgs(paramName, params[0], params[1])
        } else if (paramsSize != 3) {
            logger.log(paramName)
        } else {
            logger.logWithThreeArgs(paramName, params[0], params[1], params[2])
        }
    }

    /**
     * Block results of a BrowserUrlFilter that has no support helper: they go to the filter's
     * browser component, which applies the page's categories in the browser's address bar.
     */
    override fun onResult(result: NativeScanner) {
        (target as BrowserUrlFilter).accessibilityManager.onResult(result)
    }

    /**
     * Checks the URL as a web client, using the extended check when the checker enables it. It
     * then records recently flagged hosts and marks the request blocked when a blocked category
     * matches. request.blocked is only ever set to true here, never cleared.
     */
    override fun onUrlRequest(request: UrlRequest) {
        var url = request.url as String?
        val checker = target as WebUrlChecker
        val info: UrlInfo = if (checker.extendedCheck) {
            checker.urlChecker.checkUrlExtSafe(url, UrlCheckerClientEnum.WebClient)
        } else {
            checker.urlChecker.checkUrlSafe(url, UrlCheckerClientEnum.WebClient)
        }
        // Only a verdict of 2 records the host. If the URL is malformed, the full string is kept
        // instead of its authority part.
        if (info.mVerdict == 2) {
            try {
                url = URL(url).authority
            } catch (e: MalformedURLException) {
            }
            val recentHosts = checker.recentHosts as ArrayList<HostVisit>
            if (recentHosts.isEmpty()) {
                recentHosts.add(HostVisit(url, System.currentTimeMillis()))
            } else {
                val currentTimeMillis = System.currentTimeMillis()
                val iterator = recentHosts.iterator()
                while (iterator.hasNext()) {
                    // Old entries are pruned before the duplicate check. For example, a visit
                    // stamped 4,000 ms ago is kept, while one stamped 6,000 ms ago is removed.
                    if (currentTimeMillis - iterator.next().time > 5000L) {
                        iterator.remove()
                    }
                }
                // a host already recorded within the last five seconds is not added again
                var seen = false
                for (visit in recentHosts) {
                    // The match is by prefix, so a stored "example.com" also suppresses
                    // "example.com:8080".
                    if (url!!.startsWith(visit.host)) {
                        seen = true
                        break
                    }
                }
                if (!seen) {
                    recentHosts.add(HostVisit(url, currentTimeMillis))
                }
            }
        }
        var blocked = false
        // The category test reads blockedCategories and blockedCategoryMask while holding the
        // checker's monitor. Only verdicts 1 and 2 can block. When the extended category list is
        // present it alone decides. The bit mask is used only when that list is absent; for
        // example, categories 0b0110 and mask 0b0100 share a bit, so the request is blocked.
        synchronized(checker) {
            val verdict = info.mVerdict
            if (verdict != 0 && (verdict == 1 || verdict == 2)) {
                val categories = info.mCategoriesExt
                if (categories != null) {
                    for (category in categories) {
                        if (checker.blockedCategories.contains(category)) {
                            blocked = true
                            break
                        }
                    }
                } else if ((info.mCategories and checker.blockedCategoryMask) != 0L) {
                    blocked = true
                }
            }
        }
        if (blocked) {
            request.blocked = true
        }
    }

    /**
     * Descriptors with no reflection object here yield null: classes, packages, modules, type
     * parameters, aliases and parameters.
     */
    override fun visitClassDescriptor(descriptor: kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor, data: Any?): Any? {
        return null
    }

    override fun accept(item: Any?) {
        (target as Queue<Any?>).offer(item)
    }

    /**
     * Constructors, getters and setters are all turned into KFunctionImpl through
     * visitFunctionDescriptor.
     */
    override fun visitConstructorDescriptor(descriptor: ConstructorDescriptor, data: Any?): Any? {
        return visitFunctionDescriptor(descriptor, data)
    }

    override fun visitPackageViewDescriptor(descriptor: PackageViewDescriptor, data: Any?): Any? {
        return null
    }

    override fun visitModuleDeclaration(descriptor: ModuleDescriptor, data: Any?): Any? {
        return null
    }

    /**
     * A var gets the mutable class and a val gets the read-only one. A receiver count of 0, 1 or 2
     * selects the 0, 1 or 2 variant. For example, a member extension var has both a dispatch and
     * an extension receiver, so it becomes KMutableProperty2Impl.
     */
    override fun visitPropertyDescriptor(descriptor: PropertyDescriptor, data: Any?): Any? {
        // number of receivers the property takes
        val receiverCount = (if (descriptor.dispatchReceiverParameter != null) 1 else 0) + (if (descriptor.extensionReceiverParameter != null) 1 else 0)
        val container = target as kotlin.reflect.jvm.internal.KDeclarationContainerImpl
        if (descriptor.isVar) {
            if (receiverCount == 0) {
                return KMutableProperty0Impl<Any?>(container, descriptor)
            }
            if (receiverCount == 1) {
                return KMutableProperty1Impl<Any?, Any?>(container, descriptor)
            }
            if (receiverCount == 2) {
                return kotlin.reflect.jvm.internal.KMutableProperty2Impl<Any?, Any?, Any?>(container, descriptor)
            }
        } else {
            if (receiverCount == 0) {
                return KProperty0Impl<Any?>(container, descriptor)
            }
            if (receiverCount == 1) {
                return KProperty1Impl<Any?, Any?>(container, descriptor)
            }
            if (receiverCount == 2) {
                return KProperty2Impl<Any?, Any?, Any?>(container, descriptor)
            }
        }
        throw KotlinReflectionInternalError("Unsupported property: $descriptor")
    }

    override fun visitTypeParameterDescriptor(descriptor: TypeParameterDescriptor, data: Any?): Any? {
        return null
    }

    override fun visitTypeAliasDescriptor(descriptor: TypeAliasDescriptor, data: Any?): Any? {
        return null
    }

    /**
     * Takes the root node from the service and looks up "<packageName>:id/button_four". Only if
     * clicking that node succeeds does it schedule ActionRunnable step 2 through DelayedRunnable,
     * 250 ms later on the host handler, and return true. A missing root or button, or a refused
     * click, returns false and schedules nothing.
     */
    override fun perform(service: AccessibilityService, packageName: String): Boolean {
        val controller = target as ScreenController
        val root = NodeUtils.rootOf(service)
        if (root != null) {
            val button = NodeUtils.findById(root, "$packageName:id/button_four")
            if (button != null && button.performAction(AccessibilityNodeInfo.ACTION_CLICK)) {
                val step = ActionRunnable(controller, service, packageName, 2, false)
                controller.host.handler.postDelayed(DelayedRunnable(controller, 3, step, false), 250L)
                return true
            }
        }
        return false
    }

    /**
     * A result with status Ok increments the hits counter, and any other status counts a Skip
     * action. Listeners hear about counter changes at most once per 300 ms. For example, if the
     * last notice was at 1,000 ms, a result at 1,200 ms only counts, while one at 1,300 ms
     * notifies and moves the mark to 1,300.
     */
    override fun onScanResult(scanObject: ScanObject, status: ObjectStatus) {
        val task = target as ScanTask
        if (status == ObjectStatus.Ok) {
            (task.progress as ScanProgress).counters.hits.incrementAndGet()
        } else {
            (task.progress as ScanProgress).countAction(AvActionType.Skip)
        }
        val elapsedRealtime = SystemClock.elapsedRealtime()
        if (elapsedRealtime - task.lastProgressTime >= 300L) {
            task.lastProgressTime = elapsedRealtime
            (task.progress as ScanProgress).notifyCountersChanged()
        }
        // An object whose path equals its parentPath ends that path, and this pairs with startPath
        // in onScanEntered.
        if (scanObject.path.equals(scanObject.parentPath)) {
            task.completePath(scanObject.path)
        }
        // Each scan callback in this class releases its ScanObject as its last step, after reading
        // its fields.
        scanObject.release()
    }

    override fun apply(typeface: Typeface) {
        val textHelper = target as com.google.android.material.internal.CollapsingTextHelper
        textHelper.setCollapsedTypeface(typeface)
    }

    override fun onScanIgnored(scanObject: ScanObject) {
        scanObject.release()
    }

    override fun l(member: AnnotatedMember): Any? {
        return (target as E_2).d.isTypeId(member)
    }

    /**
     * Replaces target with the handler, so onEvent starts forwarding from this point. Whatever
     * target held before is lost, and callbacks that need that earlier type stop working on this
     * instance.
     */
    override fun registerHandler(handler: BreadcrumbHandler) {
        target = handler
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null)
        }
    }

    override fun visitFunctionDescriptor(descriptor: kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor, data: Any?): Any? {
        return KFunctionImpl(target as kotlin.reflect.jvm.internal.KDeclarationContainerImpl, descriptor)
    }

    override fun onMenuModeChange(menu: MenuBuilder) {
    }

    override fun visitPropertyGetterDescriptor(descriptor: kotlin.reflect.jvm.internal.impl.descriptors.PropertyGetterDescriptor, data: Any?): Any? {
        return visitFunctionDescriptor(descriptor, data)
    }

    override fun visitPropertySetterDescriptor(descriptor: PropertySetterDescriptor, data: Any?): Any? {
        return visitFunctionDescriptor(descriptor, data)
    }

    /**
     * Events arriving before a handler is registered are ignored. A message is "$A$:" followed by
     * the event JSON, handed to the handler, which timestamps it. Events that cannot be serialized are
     * logged and dropped.
     */
    override fun onEvent(bundle: Bundle, name: String) {
        val handler = target as BreadcrumbHandler?
        if (handler != null) {
            try {
                val message = "\$A\$:" + toEventJson(bundle, name)
                handler.handleBreadcrumb(message)
            } catch (e: JSONException) {
                // Only JSONException is caught here. Anything thrown by handleBreadcrumb reaches
                // the caller.
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null)
            }
        }
    }

    /**
     * Starts tracking the parent path, not the object's own path.
     */
    override fun onScanEntered(scanObject: ScanObject) {
        (target as ScanTask).startPath(scanObject.parentPath)
        scanObject.release()
    }

    override fun visitValueParameterDescriptor(descriptor: ValueParameterDescriptor, data: Any?): Any? {
        return null
    }

    override fun onThreatFound(scanObject: ScanObject, threat: ThreatInfo, type: ThreatType) {
        (target as ScanTask).reportThreat(threat, type)
        scanObject.release()
    }

    override fun visitPackageFragmentDescriptor(descriptor: kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor, data: Any?): Any? {
        return null
    }

    /**
     * Navigates only when the tapped item differs from the current selection and is the home or
     * settings item, so reselecting does nothing. The method always returns false.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        val listener = target as NavSelectionListener?
        if (listener != null) {
            val selection = listener
            val navigationView = selection.navigationView as NavigationBarView
            val activity = selection.activity as KisMainActivity
            val itemId = item.itemId
            if (navigationView.selectedItemId != itemId) {
                if (itemId == com.dorrarex.view.R.id.nav_home) {
                    activity.navigate(HomeDestination())
                } else if (itemId == com.dorrarex.view.R.id.nav_settings) {
                    activity.navigate(SettingsDestination())
                }
            }
        }
        return false
    }

    override fun visitReceiverParameterDescriptor(descriptor: ReceiverParameterDescriptor, data: Any?): Any? {
        return null
    }

    /**
     * Invokes the Method target on NodeRegistry.owner, passing the first key of
     * NodeRegistry.entries, or 0 when entries is empty. Any exception, including a target of the
     * wrong type, yields null. So does a result that is not an AccessibilityNodeInfo.
     */
    override fun findNode(): AccessibilityNodeInfo? {
        try {
            val method = target as Method
            val owner = NodeRegistry.owner
            val entries: SparseArray<*> = NodeRegistry.entries
            val result = method.invoke(owner, if (entries.size() > 0) entries.keyAt(0) else 0)
            if (result is AccessibilityNodeInfo) {
                return result
            }
        } catch (e: Exception) {
        }
        return null
    }
}
