package app.dispatch

import androidx.work.impl.model.WorkSpec.WorkInfoPojo
import app.sync.ConnectionHolder
import Y1.G_2
import Y1.Q0_2
import Y1.Y_2
import network.NetworkResultCallback
import Y1.j0_2
import Y1.y0_2
import Y1.z0_2
import app.sync.LogManager
import android.accessibilityservice.AccessibilityService
import android.animation.ValueAnimator
import android.app.job.JobParameters
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteException
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.RemoteException
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.core.view.m0_2
import androidx.core.view.WindowInsetsCompat
import androidx.work.BackoffPolicy
import androidx.work.WorkInfo.PeriodicityInfo
import androidx.work.NetworkType
import androidx.work.WorkInfo
import androidx.work.impl.WorkDatabase
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver
import com.google.android.gms.cloudmessaging.CloudMessage
import com.google.android.gms.internal.measurement.J_2
import com.google.android.gms.internal.measurement.L0_2
import com.google.android.gms.internal.measurement.O0_2
import com.google.android.gms.internal.measurement.o1_2
import com.google.android.gms.internal.measurement.w_2
import com.google.android.gms.internal.measurement.x0_2
import com.google.android.gms.internal.measurement.zzc
import com.google.android.gms.internal.measurement.zzdd
import com.google.android.gms.measurement.internal.zzac
import com.google.android.gms.measurement.internal.zzba
import com.google.android.gms.measurement.internal.zzbf
import com.google.android.gms.measurement.internal.zzhn
import com.google.android.gms.measurement.internal.zzin
import com.google.android.gms.measurement.internal.zzn
import com.google.android.gms.measurement.internal.zzno
import com.huawei.hms.support.api.ErrorResultImpl
import com.huawei.hms.support.api.client.Result
import com.huawei.hms.support.api.client.ResultCallback
import com.dorrarex.components.statistics.popularity.Wlips
import com.norsavia.popularity.WlipsAppInfo
import com.norsavia.remoting.protocol.WrongCastException
import com.norsavia.shared.SdkUtils
import com.evvania.ksn.locator.ServiceLocator
import io.reactivex.internal.disposables.SequentialDisposable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * Runnable whose work is selected by [kind]; the three slots hold that task's arguments.
 */
class TaggedTask @JvmOverloads constructor(
    @JvmField val kind: Int
) : Runnable {

    /**
     * Argument slots. Their types depend on kind and run() casts them unchecked, so a mismatch
     * fails with ClassCastException.
     */
    @JvmField
    var first: Any? = null
    @JvmField
    var second: Any? = null
    @JvmField
    var third: Any? = null

    constructor(monitor: app.accessibility2.BaseEventHandler?) : this(1) {
        third = monitor
        second = Handler(Looper.getMainLooper())
    }
    constructor(first: Any?, kind: Int, second: Any?, third: Any?) : this(kind) {
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * The arguments are rotated: the first goes to third, the second to first, the third to
     * second. The boolean only selects this overload.
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Int, boolean: Boolean) : this(kind) {
        this.third = first
        this.first = second
        this.second = third
    }

    /**
     * name is passed to F1.n_2.e and not kept. Only the service, URL and callback are stored for
     * kind 16.
     */
    constructor(service: y0_2?, name: String?, url: URL?, callback: NetworkResultCallback?) : this(16) {
        this.third = service
        com.google.android.gms.common.internal.Preconditions.checkNotEmpty(name)
        this.first = url
        this.second = callback
    }

    constructor(intent: Intent?, context: Context?, pendingResult: BroadcastReceiver.PendingResult?) : this(3) {
        second = intent
        first = context
        third = pendingResult
    }

    constructor(processor: androidx.work.impl.Processor, workToken: androidx.work.impl.StartStopToken?, extras: androidx.work.WorkerParameters.RuntimeExtras?) : this(6) {
        this.first = processor
        this.second = workToken
        this.third = extras
    }

    /**
     * Null streams are rejected here rather than failing later in run(). The single 8192-byte
     * buffer is shared, so one instance must not copy on two threads at once.
     */
    constructor(input: InputStream?, output: OutputStream?) : this(4) {
        if (input == null || output == null) {
            throw IllegalArgumentException()
        }
        first = ByteArray(8192)
        second = input
        third = output
    }
    /**
     * The future is created here and completed in run(), with the query result or its throwable.
     */
    constructor(databaseOwner: androidx.work.impl.WorkManagerImpl?, name: String?) : this(7) {
        second = databaseOwner
        third = name
        first = androidx.work.impl.utils.futures.SettableFuture.create<List<WorkInfo>>()
    }

    /**
     * The MessageHeader in third is reused as the header for every frame read.
     */
    constructor(reader: app.monitor.MonitorHandle?, connection: app.remote.RpcSession?) : this(25) {
        first = reader
        second = connection
        third = protocol.MessageHeader()
    }

    /**
     * insets is accepted but not stored.
     */
    constructor(view: View?, insets: WindowInsetsCompat?, animation: o1_2?, animator: ValueAnimator?) : this(21) {
        first = view
        second = animation
        third = animator
    }

    override fun run() {
        when (kind) {
            0 -> {
                val intent = (second as CloudMessage).intent
                var messageId: String? = intent.getStringExtra("google.message_id")
                if (messageId == null) {
                    messageId = intent.getStringExtra("message_id")
                }
                // If neither "google.message_id" nor "message_id" gives a non-empty id, no request
                // is built. The task from S7.c_2.k(null) is used instead.
                val task = if (TextUtils.isEmpty(messageId)) {
                    com.google.android.gms.tasks.Tasks.forResult<Any?>(null)
                } else {
                    val bundle = Bundle()
                    var messageId2: String? = intent.getStringExtra("google.message_id")
                    if (messageId2 == null) {
                        messageId2 = intent.getStringExtra("message_id")
                    }
                    bundle.putString("google.message_id", messageId2)
                    var productId: Int? = null
                    // The extra is copied only when present. getIntExtra's default of 0 could not
                    // be told apart from a real product id of 0.
                    if (intent.hasExtra("google.product_id")) {
                        productId = intent.getIntExtra("google.product_id", 0)
                    }
                    if (productId != null) {
                        bundle.putInt("google.product_id", productId)
                    }
                    bundle.putBoolean("supports_message_handled", true)
                    val rpc = com.google.android.gms.cloudmessaging.zzv.zzb(first as Context)
                    // The id is read and incremented under rpc's lock, so concurrent sends never
                    // share a request id.
                    rpc.zzd(2, bundle) as com.google.android.gms.tasks.Task<Any?>
                }
                // The same completion handler, holding the latch from third, is attached on both
                // paths.
                task.addOnCompleteListener(java.util.concurrent.Executor { it.run() },
                    com.google.android.gms.tasks.OnCompleteListener { (third as CountDownLatch).countDown() })
                return
            }
            1 -> {
                val node = (first as AccessibilityNodeInfo?) ?: return
                val packageName = accessibility2.AccessibilityUtils.getPackageNameOrEmpty(node)
                // Only package names containing ".chrome" are looked up.
                if (packageName.contains(".chrome")) {
                    val browser = (third as app.accessibility2.BaseEventHandler).services.store.getEntry(packageName)
                    if (browser != null) {
                        (third as app.accessibility2.BaseEventHandler).findAndRecordUrl(first as AccessibilityNodeInfo, browser.label)
                        (third as app.accessibility2.BaseEventHandler).notifyPage(browser.cachedResult, browser.targetFlag)
                    }
                }
                // recycle() throws IllegalStateException on a node already recycled. That is
                // ignored.
                try {
                    (first as AccessibilityNodeInfo).recycle()
                } catch (ignored: IllegalStateException) {
                }
                // Cleared so the recycled node cannot be used again by a later run.
                first = null
            }
            2 -> {
                val browserHandler: app.browser.BaseLauncher = third as app.browser.BaseLauncher
                val accessibilityService = first as AccessibilityService
                val packageName = second as String
                val root = accessibility2.AccessibilityUtils.getRootNode(accessibilityService)
                // The view id has the form "<package>:id/page_info_url".
                val urlViewId = "$packageName:id/page_info_url"
                var url: String? = null
                if (root != null) {
                    val urlNode = accessibility2.AccessibilityUtils.findNodeByViewId(root, urlViewId)
                    if (urlNode != null) {
                        url = accessibility2.AccessibilityUtils.getTextOrEmpty(urlNode)
                    }
                }
                // Action 1 is GLOBAL_ACTION_BACK. It is sent whether or not a URL was found.
                accessibilityService.performGlobalAction(1)
                if (!TextUtils.isEmpty(url)) {
                    val browser = browserHandler.services.store.getEntry(packageName)!!
                    browserHandler.services.taskRunner.setSingleItem(url!!)
                    browserHandler.services.taskRunner.flushPending(browser.cachedResult, browser.targetFlag)
                }
                val scheduler = app.worker.DelayedWorker.getInstance(accessibilityService)
                val handler = scheduler.handler
                val pendingTask: Runnable = scheduler
                // Removed first so the pending task is queued only once and runs next.
                handler.removeCallbacks(pendingTask)
                handler.postAtFrontOfQueue(pendingTask)
            }
            3 -> {
                val pendingResult = third as BroadcastReceiver.PendingResult
                val mContext = first as Context
                val intent = second as Intent
                try {
                    // A missing extra reads as false for that proxy.
                    val z = intent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false)
                    val z2 = intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false)
                    val z3 = intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false)
                    val z4 = intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false)
                    val sb = StringBuilder("Updating proxies: (BatteryNotLowProxy (")
                    sb.append(z)
                    sb.append("), BatteryChargingProxy (")
                    sb.append(z2)
                    sb.append("), StorageNotLowProxy (")
                    sb.append(z3)
                    sb.append("), NetworkStateProxy (")
                    sb.append(z4)
                    sb.append("), ")
                    androidx.work.Logger.get().debug(androidx.work.Logger.tagWithPrefix("ConstrntProxyUpdtRecvr"), sb.toString())
                    androidx.work.impl.utils.PackageManagerHelper.setComponentEnabled(mContext, Class.forName("androidx.work.impl.background.systemalarm.ConstraintProxy\$BatteryNotLowProxy"), z)
                    androidx.work.impl.utils.PackageManagerHelper.setComponentEnabled(mContext, Class.forName("androidx.work.impl.background.systemalarm.ConstraintProxy\$BatteryChargingProxy"), z2)
                    androidx.work.impl.utils.PackageManagerHelper.setComponentEnabled(mContext, Class.forName("androidx.work.impl.background.systemalarm.ConstraintProxy\$StorageNotLowProxy"), z3)
                    androidx.work.impl.utils.PackageManagerHelper.setComponentEnabled(mContext, Class.forName("androidx.work.impl.background.systemalarm.ConstraintProxy\$NetworkStateProxy"), z4)
                } finally {
                    // finish() is in finally so the broadcast is released even if an update
                    // throws.
                    pendingResult.finish()
                }
                return
            }
            4 -> {
                val bArr = first as ByteArray
                while (true) {
                    try {
                        val read = (second as InputStream).read(bArr)
                        // read() returns -1 at end of stream. Any exception also ends the copy
                        // silently. Neither stream is closed here.
                        if (read != -1) {
                            (third as OutputStream).write(bArr, 0, read)
                        } else {
                            return
                        }
                    } catch (unused: Exception) {
                        return
                    }
                }
            }
            5 -> {
                var result: Any? = null
                try {
                    // A failing call leaves result null and the reply is still posted, so the
                    // receiver cannot tell an exception from a null return.
                    result = (first as Callable<*>).call()
                } catch (unused: Exception) {
                }
                val reply = Runnable { (second as androidx.core.util.Consumer<Any?>).accept(result) }
                (third as Handler).post(reply)
                return
            }
            6 -> {
                (first as androidx.work.impl.Processor).startWork(
                    second as androidx.work.impl.StartStopToken,
                    third as androidx.work.WorkerParameters.RuntimeExtras?
                )
                return
            }
            7 -> {
                val future = first as androidx.work.impl.utils.futures.SettableFuture<List<WorkInfo>>
                try {
                    // Any throwable, errors included, completes the future, so a waiter is never
                    // left blocked.
                    future.set(queryWorkSpecs())
                } catch (th: Throwable) {
                    future.setException(th)
                }
                return
            }
            8 -> {
                val accessibilityEvent = second as AccessibilityEvent
                try {
                    accessibility2.AccessibilityDispatcher.dispatchEvent(third as accessibility2.AccessibilityDispatcher, first as AccessibilityService, accessibilityEvent)
                    // recycle() is reached only if the handler returns normally. An
                    // IllegalStateException from either step is ignored.
                    accessibilityEvent.recycle()
                } catch (ignored: IllegalStateException) {
                }
                return
            }
            9 -> {
                val accessibilityEvent = third as AccessibilityEvent
                try {
                    accessibility2.AccessibilityDispatcher.dispatchEvent(
                        (first as app.updater2.ByteBufferHandler).owner as accessibility2.AccessibilityDispatcher,
                        second as AccessibilityService,
                        accessibilityEvent
                    )
                } catch (ignored: IllegalStateException) {
                } finally {
                    // Recycled in finally so the event is released even when the handler throws.
                    try {
                        accessibilityEvent.recycle()
                    } catch (ex: IllegalStateException) {
                    }
                }
                return
            }
            10 -> {
                onPackageChanged()
                return
            }
            11 -> {
                val store = (first as zzhn).f.c
                com.google.android.gms.measurement.internal.b_2.k(store)
                store.h1()
                store.l1()
                val appId = second as String?
                com.google.android.gms.common.internal.Preconditions.checkNotEmpty(appId)
                com.google.android.gms.common.internal.Preconditions.checkNotEmpty("dep")
                TextUtils.isEmpty("")
                val params = third as Bundle?
                val scion = store.b as Y_2
                val parameters: zzba
                // A null or empty bundle is stored as an empty parameter set.
                if (params != null && !params.isEmpty()) {
                    val bundle = Bundle(params)
                    val iterator = bundle.keySet().iterator()
                    while (iterator.hasNext()) {
                        val key: String? = iterator.next()
                        // Null keys are logged and dropped. The iterator's remove keeps the walk
                        // valid.
                        if (key == null) {
                            val logger = scion.i
                            Y_2.f(logger)
                            logger.error.log("Param name can't be null")
                            iterator.remove()
                            continue
                        }
                        val utils = scion.l
                        Y_2.d(utils)
                        val value = utils.c2(bundle.get(key), key)
                        // Keys whose value c2 turns into null are logged and dropped. Other values
                        // are written back through D1.
                        if (value == null) {
                            val logger = scion.i
                            Y_2.f(logger)
                            val loggedKey = scion.m.f(key)
                            logger.warn.log("Param value can't be null", loggedKey)
                            iterator.remove()
                            continue
                        }
                        val utils2 = scion.l
                        Y_2.d(utils2)
                        utils2.D1(bundle, value, key)
                    }
                    parameters = zzba(bundle)
                } else {
                    val bundle = Bundle()
                    parameters = zzba(bundle)
                }
                val codec = store.i1()
                val builder = L0_2.D()
                builder.f()
                L0_2.A(0L, builder.b as L0_2)
                val values = parameters.a
                for (key in values.keySet()) {
                    val param = O0_2.E()
                    param.i(key)
                    val value = values.get(key)
                    com.google.android.gms.common.internal.Preconditions.checkNotNull(value)
                    codec.F1(param, value)
                    builder.h(param)
                }
                val data = (builder.c() as L0_2).c()
                val logger = store.q()
                val loggedAppId = scion.m.c(appId)
                val dataSize: Int = data.size
                logger.verbose.log("Saving default event parameters, appId, data size", loggedAppId, dataSize)
                val contentValues = ContentValues()
                contentValues.put("app_id", appId)
                contentValues.put("parameters", data)
                try {
                    // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE, so a row that
                    // conflicts on a unique key is replaced. A return of -1 is only logged.
                    if (store.o1().insertWithOnConflict("default_event_params", null, contentValues, 5) == -1L) {
                        store.q().error.log("Failed to insert default event parameters (got -1). appId", LogManager.logEntryFor(appId))
                    }
                } catch (e: SQLiteException) {
                    store.q().error.log("Error storing default event parameters. appId", LogManager.logEntryFor(appId), e)
                }
                return
            }
            12 -> {
                val service = third as zzhn
                service.f.Z()
                val entry = first as zzac
                val value = entry.c.a()
                val appInfo = second as zzn
                // A null value takes p, otherwise J. Z() is called before either.
                if (value == null) {
                    service.f.p(entry, appInfo)
                } else {
                    service.f.J(entry, appInfo)
                }
                return
            }
            13 -> {
                val service = third as zzhn
                var event = first as zzbf
                val isCmpEvent = "_cmp" == event.a
                val manager = service.f
                // A "_cmp" event whose "_cis" is "referrer broadcast" or "referrer API" is renamed
                // "_cmpx", keeping its b, c and d fields.
                if (isCmpEvent) {
                    val eventParams = event.b
                    if (eventParams != null) {
                        val bundle = eventParams.a
                        if (bundle.size() != 0) {
                            val string = bundle.getString("_cis")
                            if ("referrer broadcast" == string || "referrer API" == string) {
                                manager.q().verbose.log("Event has been filtered ", event.toString())
                                event = zzbf("_cmpx", event.b, event.c, event.d)
                            }
                        }
                    }
                }
                val eventName = event.a
                val configStore = manager.a
                val codec = manager.g
                com.google.android.gms.measurement.internal.b_2.k(configStore)
                val appInfo = second as zzn
                val appId = appInfo.a
                // EES runs only for a non-empty app id whose config has a non-zero q(). Otherwise
                // the event is passed on unchanged.
                if (!TextUtils.isEmpty(appId)) {
                    val eesConfig = configStore.i.getOrDefault(appId, null) as x0_2?
                    if (eesConfig != null && eesConfig.q() != 0) {
                        val configuredAppId = appInfo.a
                        manager.q().verbose.log("EES config found for", configuredAppId)
                        val configStore2 = manager.a
                        com.google.android.gms.measurement.internal.b_2.k(configStore2)
                        var ees: w_2? = null
                        if (!TextUtils.isEmpty(configuredAppId)) {
                            ees = configStore2.k.b(configuredAppId) as w_2?
                        }
                        // With no loaded EES, the event is passed on unchanged.
                        if (ees == null) {
                            manager.q().verbose.log("EES not loaded for", configuredAppId)
                            service.A1(event, appInfo)
                            return
                        }
                        var applied = false
                        try {
                            com.google.android.gms.measurement.internal.b_2.k(codec)
                            val map = G_2.A1(true, event.b.c())
                            val mappedName = j0_2.c(eventName, j0_2.c, j0_2.a)
                            applied = ees.b(
                                com.google.android.gms.internal.measurement.d_2(mappedName ?: eventName, event.d, map)
                            )
                        } catch (e: zzc) {
                            manager.q().error.log(
                                "EES error. appId, eventName",
                                appInfo.b,
                                eventName
                            )
                        }
                        if (!applied) {
                            manager.q().verbose.log("EES was not applied to event", eventName)
                            service.A1(event, appInfo)
                            return
                        }
                        val eventState = ees.c
                        // The event counts as edited when b differs from a. The edited form
                        // replaces the original rather than joining it.
                        val edited = !eventState.b.equals(eventState.a)
                        val eventState2 = ees.c
                        if (edited) {
                            manager.q().verbose.log("EES edited event", eventName)
                            com.google.android.gms.measurement.internal.b_2.k(codec)
                            service.A1(G_2.v1(eventState2.b), appInfo)
                        } else {
                            service.A1(event, appInfo)
                        }
                        // Events created by EES are passed on one by one, after the main event.
                        if (!ees.c.c.isEmpty()) {
                            for (created in eventState2.c as ArrayList<com.google.android.gms.internal.measurement.d_2>) {
                                manager.q().verbose.log("EES logging created event", created.a)
                                com.google.android.gms.measurement.internal.b_2.k(codec)
                                service.A1(G_2.v1(created), appInfo)
                            }
                        }
                        return
                    }
                }
                service.A1(event, appInfo)
                return
            }
            14 -> {
                val service = third as zzhn
                service.f.Z()
                service.f.s(first as zzbf, second as String?)
                return
            }
            15 -> {
                val service = third as zzhn
                service.f.Z()
                val zzno = first as zzno
                val value = zzno.a()
                val appInfo = second as zzn
                if (value == null) {
                    service.f.y(zzno.b, appInfo)
                } else {
                    service.f.t(zzno, appInfo)
                }
                return
            }
            16 -> {
                fetchUrl()
                return
            }
            17 -> {
                // The lock is the AtomicReference itself. The finally notify() wakes a thread
                // waiting on that object on every exit, including the early returns, so a waiter
                // must call wait() on the same reference.
                synchronized(first as AtomicReference<*>) {
                    try {
                        if ((third as ConnectionHolder).consent().isGranted(zzin.zza.ANALYTICS_STORAGE)) {
                            val client = third as ConnectionHolder
                            val service = client.service
                            if (service == null) {
                                client.logger().error.log("Failed to get app instance id")
                                return
                            }
                            com.google.android.gms.common.internal.Preconditions.checkNotNull(second as zzn)
                            (first as AtomicReference<String?>).set(service.O0(second as zzn))
                            val instanceId = (first as AtomicReference<*>).get() as String?
                            if (instanceId != null) {
                                (third as ConnectionHolder).cacheAppInstanceId(instanceId)
                                (third as ConnectionHolder).storeAppInstanceId(instanceId)
                            }
                            (third as ConnectionHolder).afterServiceCall()
                            return
                        }
                        (third as ConnectionHolder).logger().warn.log("Analytics storage consent denied; will not get app instance id")
                        (third as ConnectionHolder).cacheAppInstanceId(null)
                        (third as ConnectionHolder).storeAppInstanceId(null)
                        (first as AtomicReference<String?>).set(null)
                    } catch (e: RemoteException) {
                        (third as ConnectionHolder).logger().error.logWith(e, "Failed to get app instance id")
                        return
                    } finally {
                        (first as java.lang.Object).notify()
                    }
                }
                return
            }
            18 -> {
                val appInfo = first as zzn
                val listener = second as zzdd
                val client = third as ConnectionHolder
                var instanceId: String? = null
                try {
                    if (client.consent().isGranted(zzin.zza.ANALYTICS_STORAGE)) {
                        val service = client.service
                        if (service == null) {
                            client.logger().error.log("Failed to get app instance id")
                            return
                        }
                        com.google.android.gms.common.internal.Preconditions.checkNotNull(appInfo)
                        instanceId = service.O0(appInfo)
                        if (instanceId != null) {
                            client.cacheAppInstanceId(instanceId)
                            client.storeAppInstanceId(instanceId)
                        }
                        client.afterServiceCall()
                        return
                    }
                    client.logger().warn.log("Analytics storage consent denied; will not get app instance id")
                    client.cacheAppInstanceId(null)
                    client.storeAppInstanceId(null)
                } catch (e: RemoteException) {
                    client.logger().error.logWith(e, "Failed to get app instance id")
                } finally {
                    // The listener always receives instanceId. It is null when consent is denied,
                    // the service is missing or the call throws.
                    client.returnString(listener, instanceId)
                }
                return
            }
            19 -> {
                val appInfo = first as zzn
                val client = third as ConnectionHolder
                val service = client.service
                if (service == null) {
                    // A missing service is logged and the parameters are not retried.
                    client.logger().error.log("Failed to send default event parameters to service")
                } else {
                    try {
                        com.google.android.gms.common.internal.Preconditions.checkNotNull(appInfo)
                        service.j_3(second as Bundle?, appInfo)
                    } catch (e: RemoteException) {
                        client.logger().error.logWith(e, "Failed to send default event parameters to service")
                    }
                }
                return
            }
            20 -> {
                val jobHelper = first as Y3.c_2
                (second as LogManager).verbose.log("AppMeasurementJobService processed last upload request.")
                (jobHelper.a as Q0_2).j(third as JobParameters?)
                return
            }
            21 -> {
                val animation: o1_2? = second as o1_2?
                m0_2.h(first as View, animation)
                (third as ValueAnimator).start()
                return
            }
            22 -> {
                val errorResult = third as ErrorResultImpl
                val result: Result = errorResult.a(errorResult.h, second as ErrorResultImpl?)
                (first as ResultCallback<Result>).onResult(result)
                return
            }
            23 -> {
                val wakeLock = third as PowerManager.WakeLock
                val settings = second as com.norsavia.settings.Settings2
                val context = first as Context
                try {
                    val locatorId = ServiceLocator.getInstance().nativePointer.toLong()
                    val wlips = Wlips(locatorId)
                    for (info in SdkUtils.getInstalledPackages(context, 0)) {
                        val packageName = info.packageName
                        val isDeviceAdmin = app.popularity.PopularityReporter.hasActiveAdminForPackage(context, packageName)
                        val isDefaultSms = app.storage.StorageUtils.isDefaultSmsPackage(context, packageName)
                        var usesAccessibility = false
                        try {
                            // "accessibility_enabled" is a device-wide setting, so every package
                            // in this loop gets the same value. A missing setting counts as false.
                            usesAccessibility =
                                Settings.Secure.getInt(context.contentResolver, "accessibility_enabled") != 0
                        } catch (ignored: Settings.SettingNotFoundException) {
                        }
                        val flags = info.applicationInfo!!.flags
                        // 1 and 0x80 are ApplicationInfo.FLAG_SYSTEM and FLAG_UPDATED_SYSTEM_APP,
                        // so updated system apps count as system too.
                        val isSystem = (flags and 1) != 0 || (flags and 0x80) != 0
                        val permissions = app.popularity.PopularityReporter.getRequestedPermissionFlags(context, packageName)
                        val apkMd5 = Wlips.getApkMd5(info.applicationInfo!!.sourceDir)
                        val dexMd5 = Wlips.getDexMd5(info.applicationInfo!!.sourceDir)
                        // Packages whose APK or dex hash can't be read are skipped.
                        if (apkMd5 != null && dexMd5 != null) {
                            wlips.addApplication(apkMd5, dexMd5, isSystem, isDeviceAdmin, isDefaultSms, usesAccessibility, permissions, packageName)
                        }
                    }
                    // Packages recorded in settings are added after the installed ones.
                    for (appInfo in WlipsAppInfo.getAddedPackages(settings)) {
                        wlips.addApplication(
                            appInfo.getApkMd5(), appInfo.getDexMd5(),
                            appInfo.isSystemApp() || appInfo.isUpdatedSystemApp(),
                            appInfo.isAppDeviceAdmin(), appInfo.isAppDefaultSmsManager(),
                            appInfo.isAppUsesAccessibilityServices(), appInfo.getPackedAppDynamicPermissions(),
                            appInfo.getBundleName()
                        )
                    }
                    wlips.sendAndRelease()
                    val settingsImpl = settings
                    // Arrays.equals(x, null) is true only when x is null, so only a non-null list
                    // is cleared and marked dirty.
                    if (!Arrays.equals(settingsImpl.addedPackages, null)) {
                        settingsImpl.addedPackages = null
                        settingsImpl.dirty = true
                    }
                } catch (e: UnsatisfiedLinkError) {
                    throw e
                } finally {
                    // This runs whether or not the scan threw, so settings are saved and the wake
                    // lock is released on every exit.
                    val settingsImpl = settings
                    settingsImpl.flush()
                    app.popularity.PopularityReporter.scheduleWlipsAlarm(context, settingsImpl)
                    device.id.HardwareIds.releaseWakeLock(wakeLock)
                }
                return
            }
            24 -> {
                val disposable = (third as io.reactivex.Scheduler.Worker).schedule(second as Runnable)
                (first as SequentialDisposable).replace(disposable)
                return
            }
            25 -> {
                readFrames()
                return
            }
            else -> {
                val reportQueue = third as p3.c_2
                val report = first as com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId
                reportQueue.b(report, second as com.google.android.gms.tasks.TaskCompletionSource<*>)
                (reportQueue.i.b as AtomicInteger).set(0)
                // Base delay is 60000 / a ms, multiplied by b raised to the attempt count and
                // capped at 3,600,000 ms. For example, with a = 2, b = 2 and 3 attempts: 30000 × 8
                // = 240000 ms, logged as "240.00 s". Past the cap every retry waits one hour.
                val baseDelay = 60000.0 / reportQueue.a
                val attempts: Double = reportQueue.a().toDouble()
                val delay = Math.min(3.6E06, Math.pow(reportQueue.b.toDouble(), attempts) * baseDelay)
                val message = "Delay for: " + String.format(Locale.US, "%.2f", delay / 1000.0) +
                    " s for report: " + report.sessionId
                if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                    Log.d("FirebaseCrashlytics", message, null)
                }
                try {
                    // An interrupt only shortens the wait. It is swallowed and the task returns
                    // normally.
                    Thread.sleep(delay.toLong())
                } catch (ignored: InterruptedException) {
                }
                return
            }
        }
    }

    private fun onPackageChanged() {
        val packageUri = first as Uri?
        packageUri?.let {
            // For package broadcasts, the encoded scheme-specific part of the "package:" URI is
            // the package name.
            val ssp = it.encodedSchemeSpecificPart
            if (Intent.ACTION_PACKAGE_ADDED == second as String?) {
                (third as accessibility2.PackageChangeReceiver).packageSet.add(ssp)
            } else if (Intent.ACTION_PACKAGE_REMOVED == second as String?) {
                (third as accessibility2.PackageChangeReceiver).packageSet.remove(ssp)
            }
        }
        // The listener is notified for any action, even when the set did not change or the URI was
        // null.
        val listener = (third as accessibility2.PackageChangeReceiver).dispatcher
        if (listener != null) {
            // updateServiceInfo() runs under the lock of listener.listenersByEventType.
            synchronized(listener.listenersByEventType) {
                listener.updateServiceInfo()
            }
        }
    }
    private fun fetchUrl() {
        val worker = ((third as y0_2).b as Y_2).j
        Y_2.f(worker)
        worker.t1()
        var map: Map<String, List<String>>? = null
        var responseCode: Int = 0
        var connection: HttpURLConnection? = null
        try {
            val url = first as URL
            // This acquires and releases the J_2 class lock and does nothing else. The fetch
            // therefore waits until no other thread holds that lock.
            synchronized(J_2::class.java) {}
            val openConnection: URLConnection = url.openConnection()
            // A URL whose connection is not HTTP is turned into an IOException, so it is delivered
            // through the error path.
            if (openConnection !is HttpURLConnection) {
                throw IOException("Failed to obtain HTTP connection")
            }
            connection = openConnection
            connection.defaultUseCaches = false
            // Connect timeout is 60 s and read timeout is 61 s.
            connection.connectTimeout = 60000
            connection.readTimeout = 61000
            // Redirects are not followed. A 3xx code and its headers are delivered as they are.
            connection.instanceFollowRedirects = false
            connection.doInput = true
            responseCode = connection.responseCode
            map = connection.headerFields
            val body = y0_2.l1(connection)
            connection.disconnect()
            deliverResponse(responseCode, null, body, map)
        } catch (exception: IOException) {
            connection?.disconnect()
            deliverResponse(responseCode, exception, null, map)
        } catch (throwable: Throwable) {
            connection?.disconnect()
            deliverResponse(responseCode, null, null, map)
            throw throwable
        }
    }
    /**
     * Builds one z0_2 carrying this task, the code, the error and the body, and hands it to the
     * worker's q1. Each fetch path calls this exactly once.
     */
    fun deliverResponse(responseCode: Int, error: IOException?, body: ByteArray?, headers: Map<*, *>?) {
        val worker = (third as y0_2).e0()
        val response = z0_2(0)
        response.c = this
        response.b = responseCode
        response.d = error
        response.e = body
        response.f = headers
        response.a = second as NetworkResultCallback?
        worker.q1(response)
    }
    fun queryWorkSpecs(): ArrayList<WorkInfo> {
        val dao = (second as androidx.work.impl.WorkManagerImpl).workDatabase
        // The query has one bound argument. A null name binds SQL NULL, and "name=NULL" matches no
        // row, so the result is empty.
        val query = androidx.room.RoomSQLiteQuery.acquire("SELECT id, state, output, run_attempt_count, generation, required_network_type, requires_charging,requires_device_idle, requires_battery_not_low, requires_storage_not_low, trigger_content_update_delay, trigger_max_content_delay, content_uri_triggers, initial_delay, interval_duration, flex_duration, backoff_policy, backoff_delay_duration, last_enqueue_time, period_count, next_schedule_time_override, stop_reason FROM workspec WHERE id IN (SELECT work_spec_id FROM workname WHERE name=?)", 1)
        val name = third as String?
        if (name == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, name)
        }
        val workDatabase: WorkDatabase = dao
        workDatabase.assertNotSuspendingTransaction()
        workDatabase.beginTransaction()
        val list: ArrayList<WorkInfoPojo> = try {
            val cursor = androidx.room.util.query(workDatabase, query, true, null)
            try {
                val hashMap = HashMap<String, ArrayList<String>>()
                val hashMap2 = HashMap<String, ArrayList<androidx.work.Data>>()
                // First pass: every id gets an empty tag list and an empty progress list. dao.b
                // and dao.a fill these maps in bulk before the rows are built.
                while (cursor.moveToNext()) {
                    val string: String = cursor.getString(0)
                    if (hashMap.get(string) == null) {
                        hashMap[string] = ArrayList()
                    }
                    val string2: String = cursor.getString(0)
                    if (hashMap2.get(string2) == null) {
                        hashMap2[string2] = ArrayList()
                    }
                }
                // Rewinds so the second pass reads the same rows again, now that the maps are
                // filled.
                cursor.moveToPosition(-1)
                for ((id, tags) in hashMap) tags.addAll(dao.workTagDao().getTagsForWorkSpecId(id))
                for ((id, progress) in hashMap2) dao.workProgressDao().getProgressForWorkSpecId(id)?.let { progress.add(it) }
                val pojos: ArrayList<WorkInfoPojo> = ArrayList(cursor.count)
                while (cursor.moveToNext()) {
                    val id: String? = if (cursor.isNull(0)) null else cursor.getString(0)
                    val state: WorkInfo.State = androidx.work.impl.model.WorkTypeConverters.intToState(cursor.getInt(1))
                    val outputBlob = if (cursor.isNull(2)) null else cursor.getBlob(2)
                    val output = androidx.work.Data.fromByteArray(outputBlob ?: ByteArray(0))
                    val runAttemptCount: Int = cursor.getInt(3)
                    val generation: Int = cursor.getInt(4)
                    val initialDelay: Long = cursor.getLong(13)
                    val intervalDuration: Long = cursor.getLong(14)
                    val flexDuration: Long = cursor.getLong(15)
                    val backoffPolicy: BackoffPolicy = androidx.work.impl.model.WorkTypeConverters.intToBackoffPolicy(cursor.getInt(16))
                    val backoffDelayDuration: Long = cursor.getLong(17)
                    val lastEnqueueTime: Long = cursor.getLong(18)
                    val periodCount: Int = cursor.getInt(19)
                    val nextScheduleTimeOverride: Long = cursor.getLong(20)
                    val stopReason: Int = cursor.getInt(21)
                    val requiredNetworkType: NetworkType = androidx.work.impl.model.WorkTypeConverters.intToNetworkType(cursor.getInt(5))
                    val requiresCharging = cursor.getInt(6) != 0
                    val requiresDeviceIdle = cursor.getInt(7) != 0
                    val requiresBatteryNotLow = cursor.getInt(8) != 0
                    val requiresStorageNotLow = cursor.getInt(9) != 0
                    val triggerContentUpdateDelay: Long = cursor.getLong(10)
                    val triggerMaxContentDelay: Long = cursor.getLong(11)
                    val triggersBlob = if (cursor.isNull(12)) null else cursor.getBlob(12)
                    val contentUriTriggers = androidx.work.impl.model.WorkTypeConverters.byteArrayToSetOfTriggers(triggersBlob ?: ByteArray(0))
                    val constraints = androidx.work.Constraints(
                        requiredNetworkType,
                        requiresCharging,
                        requiresDeviceIdle,
                        requiresBatteryNotLow,
                        requiresStorageNotLow,
                        triggerContentUpdateDelay,
                        triggerMaxContentDelay,
                        contentUriTriggers
                    )

                    // Ids missing from the maps fall back to empty lists rather than null.
                    val tags = hashMap[cursor.getString(0)] ?: ArrayList()
                    val progress = hashMap2[cursor.getString(0)] ?: ArrayList()

                    pojos.add(
                        WorkInfoPojo(
                            id!!,
                            state,
                            output,
                            initialDelay,
                            intervalDuration,
                            flexDuration,
                            constraints,
                            runAttemptCount,
                            backoffPolicy,
                            backoffDelayDuration,
                            lastEnqueueTime,
                            periodCount,
                            generation,
                            nextScheduleTimeOverride,
                            stopReason,
                            tags,
                            progress
                        )
                    )
                }
                // p() is reached only when every row was read without throwing. k() in the outer
                // finally runs on every exit.
                workDatabase.setTransactionSuccessful()
                pojos
            } finally {
                cursor.close()
                query.release()
            }
        } finally {
            workDatabase.endTransaction()
        }
        val result: ArrayList<WorkInfo> = ArrayList(list.size)
        for (pojo in list) {
            val progressList = pojo.progress
            // Progress is the first stored entry, or f_2.c when none exists.
            val progress: androidx.work.Data =
                if (!progressList.isEmpty()) progressList.get(0) as androidx.work.Data
                else androidx.work.Data.EMPTY
            val enqueued = WorkInfo.State.ENQUEUED
            // UUID.fromString throws IllegalArgumentException on an id that is not a UUID string.
            result.add(
                WorkInfo(
                    UUID.fromString(pojo.id),
                    pojo.state,
                    HashSet(pojo.tags as Collection<String>),
                    pojo.output,
                    progress,
                    pojo.runAttemptCount,
                    pojo.generation,
                    pojo.constraints,
                    pojo.initialDelay,
                    if (pojo.intervalDuration != 0L) PeriodicityInfo(pojo.intervalDuration, pojo.flexDuration) else null,
                    if (pojo.state != enqueued) Long.MAX_VALUE else androidx.work.impl.model.WorkSpec.Companion.calculateNextRunTime(
                        pojo.state == enqueued && pojo.runAttemptCount > 0,
                        pojo.runAttemptCount,
                        pojo.backoffPolicy,
                        pojo.backoffDelayDuration,
                        pojo.lastEnqueueTime,
                        pojo.periodCount,
                        pojo.intervalDuration != 0L,
                        pojo.initialDelay,
                        pojo.flexDuration,
                        pojo.intervalDuration,
                        pojo.nextScheduleTimeOverride
                    ),
                    pojo.stopReason
                )
            )
        }
        return result
    }
    private fun readFrames() {
        val frameHeader: protocol.MessageHeader = third as protocol.MessageHeader
        while (true) {
            val byteBuffer: ByteBuffer = try {
                (first as app.monitor.MonitorHandle).receive(frameHeader)
            } catch (e: IOException) {
                // Any IOException while reading a frame ends the loop quietly.
                return
            }
            val dispatcherHolder = second as app.remote.RpcSession
            val headerType: Int = frameHeader.type
            // A non-zero header type is not dispatched. Type 1 goes to d. Type 2 is looked up by
            // request id under b's lock. Any other type throws and ends this loop.
            if (headerType != 0) {
                if (headerType == 1) {
                    dispatcherHolder.dispatchReply(byteBuffer, frameHeader)
                } else if (headerType != 2) {
                    throw IllegalStateException("Unknown header type")
                } else {
                    val pending = synchronized(dispatcherHolder.pendingReplies) {
                        dispatcherHolder.pendingReplies.get(frameHeader.callId) as app.remote.PendingCall?
                    }
                    if (pending == null) {
                        dispatcherHolder.completeCallFlagged(byteBuffer, frameHeader)
                    } else {
                        app.remote.RpcSession.signal(pending)
                    }
                }
                continue
            }
            val dispatcherId = frameHeader.objectNumber
            val reader = dispatcherHolder.inMessage
            if (dispatcherId == 0) {
                // Frames for dispatcher id 0 are handled here: C() selects G() or E(true). A
                // WrongCastException drops just that frame.
                try {
                    reader.target = byteBuffer
                    when (reader.readInt()) {
                        0 -> dispatcherHolder.exportInstance(reader.readPaddedString(), frameHeader)
                        1 -> dispatcherHolder.removeRef(reader.readHeader(true))
                    }
                } catch (ignored: WrongCastException) {
                }
                continue
            }
            val requestFlag = frameHeader.objectLocal
            // The lookup key is one shared object that is mutated per frame, so only this loop may
            // use it.
            val dispatcherKey = dispatcherHolder.rootId
            dispatcherKey.number = dispatcherId
            dispatcherKey.local = requestFlag
            val entry = (dispatcherHolder.refTable.first as ConcurrentHashMap<Any, Any>)[dispatcherKey] as app.dispatchers.DispatcherEntry?
            val dispatcher: app.remote.RequestHandler? = entry?.dispatcher as app.remote.RequestHandler?
            // An unknown dispatcher id throws and stops frame reading.
            if (dispatcher == null) {
                throw IllegalStateException("Requested dispatcher with id: ${frameHeader.objectNumber} not found")
            }
            val writer = dispatcherHolder.outMessage
            writer.holder = dispatcherHolder
            (writer.target as ByteBuffer as Buffer).position(24)
            reader.target = byteBuffer
            dispatcher.handle(reader, writer)
            val requestId = frameHeader.callId
            // A request id of 0 means no reply is sent.
            if (requestId != 0) {
                val replyDispatcherId = frameHeader.objectNumber
                val replyFlag = frameHeader.objectLocal
                val replyHeader = dispatcherHolder.header
                // The reply header reuses the request's dispatcher id, flag and request id.
                replyHeader.version = 1
                replyHeader.type = 1
                replyHeader.objectNumber = replyDispatcherId
                replyHeader.objectLocal = replyFlag
                replyHeader.callId = requestId
                writer.source = replyHeader
                val outgoing = writer.serializeHeader()
                dispatcherHolder.address.send(outgoing)
            }
        }
    }
}
