/*
 * Gathers many unrelated roles into one class. Each constructor sets the integer type and fills
 * some of five untyped fields. The roles include a local broadcast dispatcher, a notification
 * builder, browser address readers fed by accessibility events, a pending-URL queue, a scan
 * launcher, a stored topic queue, a dependency-checking container, a request builder, a
 * circular-reveal drawing helper, a server-config cache and a quarantine client. Each method casts
 * the fields to the types its role's constructor stored, so it works only on a holder built by
 * that constructor. onAccessibilityEvent is the one method that branches on type: types 2 and 3 go
 * to their URL readers and every other type goes to the type 18 dispatcher. Several roles guard
 * their state with the instance monitor, while the broadcast role locks on its receiver map and
 * the topic queue locks on its deque, so these locks do not exclude each other.
 */
@file:Suppress("UNCHECKED_CAST")

package accessibility2

import android.accessibilityservice.AccessibilityService
import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.motion.widget.MotionLayout
import okhttp3.RequestBody
import app.util2.SharedState
import app.accessibility2.ContentChangeHandler
import app.accessibility2.WindowStateHandler
import app.updater2.ByteBufferHandler
import okhttp3.internal.EMPTY_BYTE_ARRAY
import H0.IssueViewBinding
import cleanup.StoreUtils
import androidx.collection.ArraySet
import com.google.firebase.components.DependencyException
import com.huawei.hms.framework.common.Logger
import com.huawei.hms.framework.network.grs.GrsBaseInfo
import com.norsavia.antivirus.impl.AntivirusImpl
import base.ConditionBase
import com.norsavia.settings.Settings2
import com.evvania.analytics.application.actions.ActionsUtils
import com.evvania.events.BaseKesEventRepository
import com.evvania.issues.IssuesEventSource
import app.logging.AccessibilityController
import app.logging.Logger2
import com.google.firebase.components.Component
import com.google.firebase.inject.Deferred as DeferredValue
import com.google.firebase.components.Dependency
import com.google.firebase.components.Qualified
import com.google.firebase.components.ComponentContainer
import components.GuardedPublisher
import app.install.V3SettingsTransform
import crash.MathUtils
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport.Session.Event.Application.Execution.Thread.Frame
import B3.AvEngine
import com.google.firebase.events.Publisher
import executors.ScanExecutor
import grs.ClientHolder
import grscache.GrsPreferences
import grsclient.GrsClient
import grsrequest.RequestContext
import issues.IssueUpdateListener
import keys.CacheConfig
import keys.KeyCache
import keys.KeyWrapper
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import okhttp3.HttpUrl.Companion.toHttpUrl
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass.AnnotationArgumentVisitor
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor
import app.browser.BaseLauncher
import app.log.AppLog
import okhttp3.internal.http.HttpMethod
import accessibility3.BrowserWindowMonitor
import accessibility3.MappedLookupHandler
import app.scanner.MultiThreadScanner
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import androidx.core.app.NotificationCompat.Action as NotificationAction
import notification.NotificationApi23
import notification.NotificationApi24
import notification.NotificationApi26
import notification.NotificationApi28
import notification.NotificationApi28Helper
import notification.NotificationApi29
import notification.NotificationApi31
import notification.NotificationCompatBase
import notification.NotificationCompatExt
import notification.NotificationCompatImpl
import notification.NotificationParams
import androidx.core.app.Person
import browser.check.BrowserAppChecker
import app.dispatch2.SharedStateHolder
import app.antivirus.PathResolver
import com.google.firebase.inject.Provider as ValueProvider
import app.remote.HostHolder
import app.remote.RpcSession
import app.remote.PendingRequest
import app.remote.RemoteHost
import app.remote.RemoteStub
import okhttp3.Request
import com.google.android.material.circularreveal.CircularRevealHelper.Delegate
import com.google.android.material.circularreveal.CircularRevealWidget.RevealInfo
import antivirus.scanevents.ScanLauncher
import scantasks.ScanDirectoryTask
import scans.ScanTask
import app.browser.AppServices
import app.core2.StorePath
import store.StoreHandle
import strings.StringUtils
import app.bridge.CompositeCallback
import app.bridge.TaskDispatcher
import text.Strings
import tracking.RunningTracker
import urlcheck.ProxyCallback
import app.proxy.ProxyConfig
import app.proxy.ProxyTask
import com.norsavia.antivirus.impl.NativeScanner
import app.daldavik.UrlFilterListener
import app.daldavik.BlockedPageServer
import unnamed.WizardSettings
import app.worker.DelayedWorker
import app.support.DelegatingAdapter
import accessibility2.EventListener
import app.accessibility2.BaseEventHandler
import app.daldavik.BrowserInfo
import app.monitor.MonitorHandle
import java.io.File
import java.io.IOException
import java.net.URL
import java.security.InvalidKeyException
import java.security.Key
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.util.ArrayDeque
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException

/**
 * Holder whose role is selected by [type]; each constructor decides what the five
 * generic fields contain.
 */
class ComponentHolder : EventListener
    , IssueViewBinding
    , ComponentContainer
    , AnnotationArgumentVisitor
    , UrlFilterListener {
    // Chosen once per instance, either as a fixed number by the constructor or, for the
    // (ProxyConfig, DelegatingAdapter, Int) and (Int) constructors, by the caller; only
    // onAccessibilityEvent, finalize and getRoot read it.
    val type: Int
    // The five fields change meaning with type; for example, type 11 keeps declared direct keys in
    // field1 and the wrapped container in field5, while type 14 keeps the parsed URL in field1 and
    // the header builder in field3.
    var field1: Any? = null
    var field2: Any? = null
    var field3: Any? = null
    var field4: Any? = null
    var field5: Any? = null
    /** Type 11: the keys that may be asked for as a provider of a set. */
    private var providerSetKeys: Set<*> = emptySet<Any>()

    // Stores the values as given, with no checks, so the caller must put in each field the type
    // that the role's methods will cast it to.
    constructor(field1: Any?, field2: Any?, field3: Any?, field4: Any?, field5: Any?, type: Int) {
        this.type = type
        this.field1 = field1
        this.field2 = field2
        this.field3 = field3
        this.field4 = field4
        this.field5 = field5
    }

    // Builds the type 18 accessibility dispatcher: field4 holds the shared services, field2 the
    // worker that sees every event, field5 the handler picked by API level and field3 a tracker;
    // dispatchAccessibilityEvent reads field2, field4 and field5.
    constructor(
        c: Context,
        supportHelper: DelegatingAdapter,
        monitor: BlockedPageServer,
        bVar: DelayedWorker,
        accessibilityServiceController: V3SettingsTransform
    ) {
        type = 18
        val appServices = AppServices(c, supportHelper, monitor, accessibilityServiceController)
        field4 = appServices
        field2 = bVar
        // API 24 and above uses one monitor for all browsers. API 23 and API 21 to 22 map three
        // browser packages to one shared handler of a different kind, with mode 1 and mode 0
        // respectively. Below 21 a plain BaseEventHandler is used.
        val sdk = Build.VERSION.SDK_INT
        val handler: BaseEventHandler
        if (sdk >= 24) {
            handler = BrowserWindowMonitor(appServices)
        } else if (sdk >= 23) {
            val lookupHandler = MappedLookupHandler(appServices, 1)
            handler = lookupHandler
            // One handler instance is mapped under all three package names, so any state it keeps
            // is shared between them.
            val handlers = HashMap<String, Any>()
            lookupHandler.handlers = handlers
            val chromeHandler = WindowStateHandler(appServices)
            handlers["com.android.chrome"] = chromeHandler
            handlers["com.chrome.beta"] = chromeHandler
            handlers["com.chrome.dev"] = chromeHandler
        } else if (sdk != 21 && sdk != 22) {
            handler = BaseEventHandler(appServices)
        } else {
            val lookupHandler = MappedLookupHandler(appServices, 0)
            handler = lookupHandler
            val handlers = HashMap<String, Any>()
            lookupHandler.handlers = handlers
            val chromeHandler = ContentChangeHandler(appServices)
            handlers["com.android.chrome"] = chromeHandler
            handlers["com.chrome.beta"] = chromeHandler
            handlers["com.chrome.dev"] = chromeHandler
        }
        field5 = handler
        field3 = RunningTracker(25)
        // The page server gets this holder as both its services and its fallback, so it can call
        // back into it, for example through onResult, which uses field5; that is why field5 is set
        // before these lines.
        monitor.services = this
        monitor.fallback = this
    }

    // Builds the type 11 container wrapper, which lets through only the dependencies that
    // component a declares; every declared dependency lands in exactly one of five key sets.
    constructor(a: Component<*>, main: ComponentContainer) {
        type = 11
        val directInjections = HashSet<Qualified<*>>()
        val providerInjections = HashSet<Qualified<*>>()
        val deferredInjections = HashSet<Qualified<*>>()
        val setInjections = HashSet<Qualified<*>>()
        val providerSetInjections = HashSet<Qualified<*>>()

        // Sorting example: a required provider dependency gives injection 1 and type 1, so it goes
        // to providerInjections; a direct set dependency goes to setInjections; a deferred one
        // goes to deferredInjections whether or not it is a set.
        for (dependency in a.dependencies as Set<Dependency>) {
            // Injection code 0 is direct, 2 is deferred and 1 is provider; for dependencyType the
            // set flag wins over required, and only the set value 2 affects where a key goes.
            val injection = if (dependency.isDirectInjection) 0 else if (dependency.isDeferred) 2 else 1
            val dependencyType = if (dependency.isSet) 2 else if (dependency.isRequired) 1 else 0
            val key = dependency.getInterface()
            if (injection == 0) {
                if (dependencyType == 2) {
                    setInjections.add(key)
                    continue
                }
                directInjections.add(key)
                continue
            }
            if (injection == 2) {
                deferredInjections.add(key)
                continue
            }
            if (dependencyType == 2) {
                providerSetInjections.add(key)
                continue
            }
            providerInjections.add(key)
        }

        // A component with published events gets Publisher in its direct set, so
        // get(Publisher) passes the declared check.
        if (!a.publishedEvents.isEmpty()) {
            directInjections.add(Qualified.unqualified(Publisher::class.java))
        }

        // The sets are wrapped unmodifiable so the checks in get, getProvider, getDeferred and
        // setOf see a fixed declaration, while field5 keeps the real container that answers once a
        // check passes.
        field1 = Collections.unmodifiableSet(directInjections)
        field2 = Collections.unmodifiableSet(providerInjections)
        field3 = Collections.unmodifiableSet(deferredInjections)
        field4 = Collections.unmodifiableSet(setInjections)
        providerSetKeys = Collections.unmodifiableSet(providerSetInjections)
        field5 = main
    }

    // Builds the type 5 URL queue: field5 collects reported URLs, field4 holds the batch chosen at
    // each flush, field3 is one ProxyTask reused for every URL and field2 is the executor that
    // runs it.
    constructor(g1: BlockedPageServer, c: ExecutorService, conditionChecker: V3SettingsTransform) {
        type = 5
        field4 = ArrayList<String>()
        field3 = ProxyTask(this)
        field5 = ArrayList<String>()
        field1 = g1
        field2 = c
    }

    // Builds the type 0 local broadcast dispatcher: field2 maps each receiver to its filters,
    // field3 maps each action to its receiver entries, field4 holds broadcasts waiting for
    // delivery and field5 is the handler that delivers them.
    constructor(b: Context) {
        type = 0
        field2 = HashMap<BroadcastReceiver, ArrayList<IntentFilter>>()
        field3 = HashMap<String?, ArrayList<ListenerPair>>()
        field4 = ArrayList<SharedState>()
        field1 = b
        // The handler is bound to the context's main looper, so its messages are processed on that
        // looper's thread and not on the thread that called dispatchIntent.
        field5 = DeliveryHandler(this, b.mainLooper)
    }

    // Builds the type 12 annotation visitor: every visit goes to owner, and visitEnd stores the
    // single collected annotation in target under name; field1 and field2 both hold owner.
    constructor(
        owner: AnnotationArgumentVisitor,
        target: HashMap<Name, ConstantValue<*>>,
        name: Name,
        elements: ArrayList<*>
    ) {
        type = 12
        field2 = owner
        field3 = target
        field5 = name
        field4 = elements
        field1 = owner
    }

    // Type 20 keeps the layout in field1 and starts field4 and field5 as empty lists.
    constructor(aVar: MotionLayout) {
        type = 20
        field4 = ArrayList<Any?>()
        field5 = ArrayList<Any?>()
        field1 = aVar
    }

    // Builds an address reader. Type 3 keeps the last seen host string in field5, and any other
    // value gets a ProxyCallback there for reportNodeText. Every reader keeps the started-state
    // source in field1, the package lookup in field2 and an empty listener set in field3.
    constructor(boolCallback: ProxyConfig, appHelper: DelegatingAdapter, i: Int) {
        type = i
        when (i) {
            3 -> {
                field3 = HashSet<Any?>()
                field1 = boolCallback
                field2 = appHelper
            }

            else -> {
                field3 = HashSet<Any?>()
                // reportNodeText submits (package name, address text) pairs to this callback,
                // which is given this holder and a microsecond time unit.
                field5 = ProxyCallback(TimeUnit.MICROSECONDS, this)
                field1 = boolCallback
                field2 = appHelper
            }
        }
    }

    // Builds the type 17 issue tracker. The fields are set before the listeners are registered, so
    // a listener called back at once already finds them. The listeners are tagged 0 for the event
    // repository and 1 for the issues repository.
    constructor(
        context: Context,
        issuesSource: IssuesEventSource,
        sharedHolder: com.evvania.kmsshared.SharedState,
        settings: WizardSettings,
        eventRepository: BaseKesEventRepository,
        issuesRepository: IssuesEventSource
    ) {
        type = 17
        field1 = context
        field2 = issuesSource
        field3 = sharedHolder
        field5 = settings
        val eventListener = IssueUpdateListener(this, 0)
        (eventRepository as BaseKesEventRepository).addListener(eventListener)
        issuesRepository.addListener(IssueUpdateListener(this, 1))
    }

    // Builds the type 15 reveal helper: field1 is the delegate that does the real drawing, field2
    // is the same object seen as a View, field3 is the overlay paint, field4 is the reveal info
    // (null until setPosition) and field5 is an optional drawable.
    constructor(appBarLayout: Delegate) {
        type = 15
        field1 = appBarLayout
        val view = appBarLayout as View
        field2 = view
        // setWillNotDraw(false) lets the view's drawing pass run, which the overlay and drawable
        // in onDraw depend on.
        view.setWillNotDraw(false)
        Path()
        Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        field3 = paint
        // With the overlay colour transparent, onDraw skips the overlay rectangle until setColor2
        // gives it a nonzero alpha.
        paint.setColor(Color.TRANSPARENT)
    }

    // Only the quarantine directory is set here; createQuarantine fills field1 to field4
    // afterwards, in a fixed order.
    constructor(d: File) {
        type = 19
        field5 = d
    }

    // Builds the type 9 card binding; getRoot returns field1, and the remaining views sit in
    // field2 to field5 in parameter order.
    constructor(
        cardView: CardView,
        actionButton: Button,
        titleView: TextView,
        unusedView: TextView,
        textView: TextView,
        detailsView: TextView
    ) {
        type = 9
        field1 = cardView
        field2 = actionButton
        field3 = titleView
        field4 = textView
        field5 = detailsView
    }

    // Builds the type 7 topic queue: field1 is the preferences, field2 the storage key, field3 the
    // separator, field4 the in-memory deque and field5 the executor that removeAndNotify posts to;
    // loadQueue is the method that fills it.
    constructor(sharedPreferences: SharedPreferences, executor: Executor) {
        type = 7
        field4 = ArrayDeque<Any?>()
        field1 = sharedPreferences
        field2 = "topic_operation_queue"
        field3 = ","
        field5 = executor
    }

    // Only value 14 gets the request defaults of empty tags, method GET and an empty header
    // builder; any other value leaves all five fields null.
    constructor(h: Int) {
        type = h
        when (h) {
            14 -> {
                field5 = LinkedHashMap<Any?, Any?>()
                field2 = "GET"
                field3 = okhttp3.Headers.Builder()
            }

            else -> {}
        }
    }

    // Sets type 14 but leaves every field null, unlike the Int constructor called with 14.
    constructor(flag: Boolean) {
        type = 14
    }

    // Builds the type 6 scan setup: field1 is the launcher, field2 the engine singleton, field3
    // the path resolver and field4 the optional actions; setScanPath later puts the chosen scan
    // task in field5.
    constructor(launcher: ScanLauncher, pathResolver: PathResolver, actions: ActionsUtils?) {
        type = 6
        field2 = AntivirusImpl.getInstance()
        field1 = launcher
        field3 = pathResolver
        field4 = actions
    }

    // Builds a platform Notification.Builder in field2 from the params. It copies the base fields,
    // actions, people, extras and API-gated options, keeps a separate extras bundle in field5 and
    // keeps the custom content view in field4.
    constructor(nVar: NotificationParams) {
        type = 1
        ArrayList<Any?>()
        field5 = Bundle()
        field3 = nVar
        val context = nVar.context
        field1 = context
        val sdk = Build.VERSION.SDK_INT
        // From API 26 the builder is created with the params' channel id; below that, no channel
        // is involved.
        if (sdk >= 26) {
            field2 = NotificationApi26.createBuilder(context, nVar.channelId)
        } else {
            field2 = Notification.Builder(nVar.context)
        }
        // The flags are read bit by bit: 2 is ongoing, 8 is alert once, 16 is auto cancel and 128
        // is the full-screen high-priority flag; for example, flags 18 turns on ongoing and auto
        // cancel only.
        val xVar = nVar.notification

        (field2 as Notification.Builder).setWhen(xVar.`when`)
            .setSmallIcon(xVar.icon, xVar.iconLevel)
            .setContent(xVar.contentView)
            .setTicker(xVar.tickerText, null)
            .setVibrate(xVar.vibrate)
            .setLights(xVar.ledARGB, xVar.ledOnMS, xVar.ledOffMS)
            .setOngoing(xVar.flags and 2 != 0)
            .setOnlyAlertOnce(xVar.flags and 8 != 0)
            .setAutoCancel(xVar.flags and 16 != 0)
            .setDefaults(xVar.defaults)
            .setContentTitle(nVar.contentTitle)
            .setContentText(nVar.contentText)
            .setContentInfo(null)
            .setContentIntent(nVar.contentIntent)
            .setDeleteIntent(xVar.deleteIntent)
            .setFullScreenIntent(nVar.fullScreenIntent, xVar.flags and 128 != 0)
            .setNumber(nVar.number)
            .setProgress(nVar.progressMax, nVar.progress, nVar.progressIndeterminate)
        // Below API 23 the large icon is passed as a bitmap; from 23 it is converted to a platform
        // Icon, and a null icon stays null either way.
        if (sdk < 23) {
            val largeIcon = nVar.largeIcon
            (field2 as Notification.Builder).setLargeIcon(largeIcon?.getBitmap())
        } else {
            val largeIcon = nVar.largeIcon
            NotificationApi23.setLargeIcon(field2 as Notification.Builder, largeIcon?.toIcon(context))
        }
        (field2 as Notification.Builder).setSubText(null)
            .setUsesChronometer(nVar.useChronometer)
            .setPriority(nVar.priority)
        // Each action is rebuilt as a platform action from a copy of its extras plus support keys,
        // so the original action's bundle is not modified.
        for (aVar in nVar.actions as ArrayList<NotificationAction>) {
            val apiVersion = Build.VERSION.SDK_INT
            val ivar = aVar.getIconCompat()
            val actionIntent = aVar.actionIntent
            val title = aVar.title
            val actionBuilder: Notification.Action.Builder

            if (apiVersion >= 23) {
                actionBuilder = NotificationApi23.createActionBuilder(ivar?.toIcon(null), title, actionIntent)
            } else {
                // Before API 23 actions take an icon resource id, and an action without an icon
                // uses 0.
                actionBuilder = NotificationCompatImpl.createActionBuilder(ivar?.getResId() ?: 0, title, actionIntent)
            }
            val actionExtras = aVar.extras
            val bundle = if (actionExtras != null) Bundle(actionExtras) else Bundle()
            val allowGeneratedReplies: Boolean = aVar.allowGeneratedReplies
            // The bundle key is written on every API level, while the builder setter exists only
            // from API 24, so older levels carry the value only in the extras.
            bundle.putBoolean("android.support.allowGeneratedReplies", allowGeneratedReplies)
            if (apiVersion >= 24) {
                NotificationApi24.setAllowGeneratedReplies(actionBuilder, allowGeneratedReplies)
            }
            // The semantic action is always 0, written both to the bundle and, from API 28, to the
            // builder.
            bundle.putInt("android.support.action.semanticAction", 0)
            if (apiVersion >= 28) {
                NotificationApi28.setSemanticAction(actionBuilder, 0)
            }
            if (apiVersion >= 29) {
                NotificationApi29.setContextual(actionBuilder, false)
            }
            if (apiVersion >= 31) {
                NotificationApi31.setAuthenticationRequired(actionBuilder, false)
            }
            bundle.putBoolean("android.support.action.showsUserInterface", aVar.showsUserInterface)
            NotificationCompatImpl.addExtras(actionBuilder, bundle)
            NotificationCompatImpl.addAction(
                (field2 as Notification.Builder),
                NotificationCompatImpl.buildAction(actionBuilder)
            )
        }
        // field5 starts as a copy of the params extras and later also receives its own car
        // extensions bundle.
        val bundle1 = nVar.extras
        if (bundle1 != null) {
            (field5 as Bundle).putAll(bundle1)
        }
        val i = Build.VERSION.SDK_INT
        field4 = nVar.contentView
        (field2 as Notification.Builder).setShowWhen(nVar.showWhen)
        NotificationCompatImpl.setLocalOnly(field2 as Notification.Builder, nVar.localOnly)
        NotificationCompatImpl.setGroup(field2 as Notification.Builder, nVar.groupKey)
        NotificationCompatImpl.setSortKey(field2 as Notification.Builder, null)
        NotificationCompatImpl.setGroupSummary(field2 as Notification.Builder, false)
        NotificationCompatExt.setCategory(field2 as Notification.Builder, nVar.category)
        NotificationCompatExt.setColor(field2 as Notification.Builder, nVar.color)
        NotificationCompatExt.setVisibility(field2 as Notification.Builder, nVar.visibility)
        NotificationCompatExt.setPublicVersion(field2 as Notification.Builder, null)
        NotificationCompatExt.setSound(
            field2 as Notification.Builder,
            xVar.sound,
            xVar.audioAttributes
        )
        // Below API 28, each person becomes a string: its uri, else "name:" plus its name, else an
        // empty string. These are merged with the people list through an ArraySet, which drops
        // duplicates, so people [a] and persons [a, b] give two entries in ArraySet order.
        var arrayList: ArrayList<String>? = nVar.people as ArrayList<String>?
        val list2 = nVar.persons as ArrayList<Person>?
        if (i < 28) {
            val list: ArrayList<String>?
            if (list2 == null) {
                list = null
            } else {
                list = ArrayList(list2.size)
                for (cVar in list2) {
                    var str = cVar.uri
                    if (str == null) {
                        val name = cVar.name
                        str = if (name != null) "name:$name" else ""
                    }
                    list.add(str)
                }
            }
            if (list != null) {
                if (arrayList == null) {
                    arrayList = list
                } else {
                    val capacity = arrayList.size + list.size
                    val arraySet = ArraySet<String>(capacity)
                    arraySet.addAll(list)
                    arraySet.addAll(arrayList)
                    arrayList = ArrayList(arraySet as Collection<String>)
                }
            }
        }
        // From API 28 only the people list is added here, since persons are added as platform
        // Person objects further down.
        if (arrayList != null && !arrayList.isEmpty()) {
            for (person in arrayList) {
                NotificationCompatExt.addPerson((field2 as Notification.Builder), person)
            }
        }
        // Invisible actions are stored as bundles keyed "0", "1" and so on under invisible_actions
        // inside the car extensions bundle, which is written to both the params extras and field5.
        val list = nVar.invisibleActions as ArrayList<NotificationAction>
        if (list.size > 0) {
            if (nVar.extras == null) {
                nVar.extras = Bundle()
            }
            var bundle2: Bundle? = nVar.extras.getBundle("android.car.EXTENSIONS")
            if (bundle2 == null) {
                bundle2 = Bundle()
            }
            // bundle3 copies the extensions before the new entry is added, so field5 gets its own
            // bundle instead of sharing bundle2 with the params extras.
            val bundle3 = Bundle(bundle2)
            val bundle4 = Bundle()
            for (index in list.indices) {
                val key: String = Integer.toString(index)
                val aVar = list[index]
                val bundle5 = Bundle()
                val iconCompat = aVar.getIconCompat()
                bundle5.putInt("icon", iconCompat?.getResId() ?: 0)
                bundle5.putCharSequence("title", aVar.title)
                bundle5.putParcelable("actionIntent", aVar.actionIntent)
                val actionExtras = aVar.extras
                val extras2 = if (actionExtras != null) Bundle(actionExtras) else Bundle()
                extras2.putBoolean(
                    "android.support.allowGeneratedReplies",
                    aVar.allowGeneratedReplies
                )
                bundle5.putBundle("extras", extras2)
                bundle5.putParcelableArray("remoteInputs", null)
                bundle5.putBoolean("showsUserInterface", aVar.showsUserInterface)
                bundle5.putInt("semanticAction", 0)
                bundle4.putBundle(key, bundle5)
            }
            bundle2.putBundle("invisible_actions", bundle4)
            bundle3.putBundle("invisible_actions", bundle4)
            if (nVar.extras == null) {
                nVar.extras = Bundle()
            }
            nVar.extras.putBundle("android.car.EXTENSIONS", bundle2)
            (field5 as Bundle).putBundle("android.car.EXTENSIONS", bundle3)
        }
        // From API 24 the params extras become the builder extras; this comes after the car
        // extensions step so they are included.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            (field2 as Notification.Builder).setExtras(nVar.extras)
            NotificationApi24.setRemoteInputHistory(field2 as Notification.Builder, null)
            val contentView = nVar.contentView
            if (contentView != null) {
                NotificationApi24.setCustomContentView(field2 as Notification.Builder, contentView)
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationApi26.setBadgeIconType(field2 as Notification.Builder, 0)
            NotificationApi26.setSettingsText(field2 as Notification.Builder, null)
            NotificationApi26.setShortcutId(field2 as Notification.Builder, null)
            NotificationApi26.setTimeoutAfter(field2 as Notification.Builder, nVar.timeoutAfter)
            NotificationApi26.setGroupAlertBehavior(field2 as Notification.Builder, 0)
            // When a channel id is set on API 26 and above, sound, defaults, lights and vibrate
            // are cleared after being copied above, so the channel's settings apply.
            if (!TextUtils.isEmpty(nVar.channelId)) {
                (field2 as Notification.Builder)
                    .setSound(null)
                    .setDefaults(0)
                    .setLights(0, 0, 0).setVibrate(null)
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and above this requires nVar.persons to be non-null, because of the !! on
            // list2.
            for (c1 in list2!!) {
                val builder = field2 as Notification.Builder
                NotificationApi28.addPerson(builder, NotificationApi28Helper.toPlatformPerson(c1))
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            NotificationApi29.setAllowSystemGeneratedContextualActions(
                field2 as Notification.Builder,
                nVar.allowSystemActions
            )
            NotificationApi29.setBubbleMetadata(field2 as Notification.Builder, null)
        }
    }

    // Builds the type 4 key holder: field1 wraps the private key, field5 keeps it unwrapped,
    // field3 and field4 refer to one KeyCache instance and field2 starts as an empty map.
    constructor(androidKeyStoreKeyAspectMap: PrivateKey) {
        type = 4
        field3 = KeyCache(CacheConfig(25))
        field4 = field3
        field2 = HashMap<Any?, Any?>()
        field1 = KeyWrapper.of(androidKeyStoreKeyAspectMap)
        field5 = androidKeyStoreKeyAspectMap
    }

    // Builds the type 16 config cache: field1 maps a parameters key to parsed service URLs, field2
    // maps the same key to the fetch time, field3 and field4 are the main and backup preferences
    // and field5 is the client, which gets this holder as its cache.
    constructor(preferences: GrsPreferences, backupPreferences: GrsPreferences, client: GrsClient) {
        type = 16
        field1 = ConcurrentHashMap<String, Any?>(16)
        field2 = ConcurrentHashMap<String, Long>(16)
        field4 = backupPreferences
        field3 = preferences
        field5 = client
        client.cache = this
    }

    // Returns true only when the delegate reports opaque and there is either no reveal info or its
    // radius is the Float.MAX_VALUE marker that setPosition writes once the circle covers the
    // view.
    fun isFullyScaled(): Boolean {
        val opaque = (field1 as Delegate).actualIsOpaque()
        var result = false
        if (opaque) {
            val revealInfo = field4 as RevealInfo?
            if (revealInfo == null || revealInfo.radius == Float.MAX_VALUE) {
                result = true
            }
        }
        return result
    }

    companion object {
        @JvmField
        var instance: ComponentHolder? = null

        @JvmStatic
        @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class)
        fun unwrapKey(rsaTransformParameterSpec: PrivateKey, keyBytes: ByteArray): Key {
            val cipher: Cipher =
                Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.UNWRAP_MODE, rsaTransformParameterSpec)
            try {
                return cipher.unwrap(keyBytes, "DES", Cipher.SECRET_KEY)
            } catch (e: InvalidKeyException) {
                val format = Logger2.tag("e")

                for (delegate in Logger2.getInstance().sinks as Set<*>) {
                    (delegate as AppLog).log(
                        format,
                        "Cannot unwrap symetric key.  Are you using a valid key pair?",
                        null
                    )
                }

                throw e
            }
        }

        /** Creates the topic queue and fills it from the items stored in the preferences. */
        @JvmStatic
        fun loadQueue(
            sharedPreferences: SharedPreferences,
            executor: Executor
        ): ComponentHolder {
            // The deque is cleared and refilled under its own lock, the same lock peek and
            // removeAndNotify take, so they never see a half-loaded queue.
            val topicHandler = ComponentHolder(sharedPreferences, executor)
            synchronized(topicHandler.field4 as ArrayDeque<Any?>) {
                (topicHandler.field4 as ArrayDeque<Any?>).clear()
                val strQueue =
                    (topicHandler.field1 as SharedPreferences).getString(
                        topicHandler.field2 as String?,
                        ""
                    )
                // The stored text is split only if it contains the separator, so a single item
                // with no comma leaves the queue empty; "a,b," splits into a, b and an empty
                // piece, which is skipped.
                if (!TextUtils.isEmpty(strQueue) && strQueue!!.contains(topicHandler.field3 as String)) {
                    // The separator goes through toRegex and is read as a regular expression; the
                    // comma used here matches only itself.
                    val items = strQueue.split((topicHandler.field3 as String).toRegex())
                    if (items.size == 0) {
                        Log.e(
                            "FirebaseMessaging",
                            "Corrupted queue. Please check the queue contents and item separator provided"
                        )
                    }
                    for (item in items) {
                        if (!TextUtils.isEmpty(item)) {
                            (topicHandler.field4 as ArrayDeque<Any?>).add(item)
                        }
                    }
                }
            }
            return topicHandler
        }

        /** Opens the quarantine storage and sends its initial configuration to the service. */
        @JvmStatic
        fun createQuarantine(
            f: AvEngine,
            s: String,
            priority: StorePath
        ): ComponentHolder {
            // The steps must run in order: create the store against the remote host, open a
            // session on that store, create the quarantine stub from the session, and only then
            // send calls, because each step uses the field set by the one before.
            val instance = ComponentHolder(File(s))

            val host: RemoteHost = HostHolder.getInstance()
            instance.field1 = host
            val store: StoreHandle
            try {
                // An IOException from creating the store becomes an unchecked RuntimeException, so
                // callers see no checked exception.
                store = AvEngine.createStore(priority.path, host)
                instance.field4 = store
            } catch (e: IOException) {
                throw RuntimeException("Failed to create Quarantine", e)
            }
            val serviceHolder: RpcSession = (instance.field1 as RemoteHost).openSession(store as MonitorHandle)
            instance.field2 = serviceHolder
            val service: RemoteStub = serviceHolder.createRemote("com.norsavia.antivirus.impl.Quarantine")
            instance.field3 = service

            val pf: PendingRequest = service.createCall()
            pf.writeInt(0)
            pf.writeString((instance.field5 as File).absolutePath)

            val aVar: ByteBufferHandler = pf.awaitReply(null)

            // A reply whose leading boolean is false is not treated as an error; only a true reply
            // with a nonzero code throws, and the message includes that code.
            if (aVar.readBoolean()) {
                val g = aVar.readInt()
                if (g != 0) {
                    throw RuntimeException(StringUtils.concatInt(g, "Failed to create Quarantine - error: "))
                }
            }

            // Both flags are read before quarantineCreated is set below, so call 9 sends the
            // created value as it was before this call.
            val dirName = Settings2.getInstance().quarantineCreated
            val fileName = Settings2.getInstance().quarantineActive

            val settings = Settings2.getInstance()
            if (!settings.quarantineCreated) {
                settings.quarantineCreated = true
                settings.changed = true
            }

            val pf1: PendingRequest = (instance.field3 as RemoteStub).createCall()
            pf1.writeInt(9)
            pf1.writeBoolean(dirName)
            pf1.writeBoolean(fileName)

            val result1: ByteBufferHandler = pf1.awaitReply(null)

            // On a true reply the int is read and ignored, and the boolean after it updates
            // quarantineActive, marking settings changed only when the value differs; flush runs
            // only in this branch.
            if (result1.readBoolean()) {
                result1.readInt()
                val quarantineActive = result1.readBoolean()

                val updated = Settings2.getInstance()
                if (updated.quarantineActive != quarantineActive) {
                    updated.quarantineActive = quarantineActive
                    updated.changed = true
                }

                Settings2.getInstance().flush()
            }

            return instance
        }

        @JvmStatic
        fun getInstance(context: Context): ComponentHolder {
            // A lazy singleton guarded by the class lock; it is built from the application
            // context, not from the context passed in.
            return synchronized(ComponentHolder::class.java) {
                if (instance == null) {
                    instance = ComponentHolder(context.applicationContext)
                }
                instance!!
            }
        }
    }

    @Synchronized
    fun notifyListeners(packageName: String, text: String) {
        // For each registered launcher whose services know packageName, sets text as its single
        // pending item and then notifies the page with the cached result and flag; launchers
        // without an entry are skipped. checkUrlHost calls this while already holding the same
        // reentrant lock.
        for (listener in field3 as HashSet<BaseLauncher>) {
            val handler: BaseLauncher = listener as BaseLauncher
            val pkgData: BrowserAppChecker? = handler.services.store.getEntry(packageName)
            if (pkgData != null) {
                handler.services.taskRunner.setSingleItem(text)
                handler.notifyPage(pkgData.cachedResult, pkgData.targetFlag)
            }
        }
    }

    // Forwards a policy change to the API-level handler in field5; the page server can call it
    // once the type 18 constructor has registered this holder.
    override fun onResult(b: NativeScanner) {
        (field5 as BaseEventHandler).onPolicyChanged(b)
    }

    // Changes the overlay paint colour and redraws the view; a colour with alpha 0 makes onDraw
    // skip the overlay.
    fun setColor2(color: Int) {
        (field3 as Paint).color = color
        (field2 as View).invalidate()
    }

    @Throws(Throwable::class)
    fun finalize() {
        // Only a type 19 quarantine releases resources: stub, then session, then store, the
        // reverse of the order createQuarantine made them.
        when (type) {
            19 -> {
                (field3 as RemoteStub).release()
                (field2 as RpcSession).release()
                StoreUtils.close(field4 as StoreHandle)
            }

            else -> {}
        }
    }

    fun build(): Frame {
        // Collects the name of every missing required value so a single exception lists them all;
        // with only symbol set, the message ends in " pc offset importance". The file in field3 is
        // optional and set only when present.
        var missing: String = if (field1 as Long? == null) " pc" else ""
        if (field2 as String? == null) {
            missing = missing + " symbol"
        }
        if (field4 as Long? == null) {
            missing = StringUtils.concat(missing, " offset")
        }
        if (field5 as Int? == null) {
            missing = StringUtils.concat(missing, " importance")
        }

        if (!missing.isEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }

        val builder = Frame.builder()
            .setPc(field1 as Long)
            .setSymbol(field2 as String)
            .setOffset(field4 as Long)
            .setImportance(field5 as Int)
        (field3 as String?)?.let { builder.setFile(it) }
        return builder.build()
    }

    /**
     * Builds a request from the collected url, method, headers, body and tags.
     * Throws [IllegalStateException] when no url is set.
     */
    fun buildRequest(): Request {
        val url = field1 as okhttp3.HttpUrl? ?: throw IllegalStateException("url == null")
        val method = field2 as String?
        val headers: okhttp3.Headers = (field3 as okhttp3.Headers.Builder).build()
        val body = field4 as RequestBody?
        val tags = field5 as LinkedHashMap<Any?, Any?>
        EMPTY_BYTE_ARRAY
        // Tags are copied into a new unmodifiable map so later changes to field5 do not affect a
        // request already built.
        val immutableTags: Map<Any?, Any?> =
            if (tags.isEmpty()) {
                emptyMap()
            } else {
                Collections.unmodifiableMap(LinkedHashMap(tags))
            }
        // A null method falls back to GET; Request.Builder.method checks the method and body
        // pairing again on its own.
        val builder = Request.Builder().url(url).headers(headers).method(method ?: "GET", body)
        // Each tag key is the class it was registered under; for example, setUrl stores its URL
        // under Object.
        for ((type, tag) in immutableTags) {
            @Suppress("UNCHECKED_CAST")
            builder.tag(type as Class<Any>, tag)
        }
        return builder.build()
    }

    /** Stores [url] as the tag registered under `Object`. */
    fun setUrl(url: URL) {
        if ((field5 as LinkedHashMap<*, *>).isEmpty()) {
            field5 = LinkedHashMap<Any?, Any?>()
        }
        val tags = field5 as MutableMap<Any?, Any?>
        val tag = Any::class.java.cast(url)!!
        tags.put(Any::class.java, tag)
    }

    fun setUrlFromString(url: String) {
        // WebSocket schemes are mapped to their HTTP counterparts.
        var url1: String = url
        if (url1.startsWith("ws:", ignoreCase = true)) {
            url1 = "http:" + url1.substring(3)
        } else if (url1.startsWith("wss:", ignoreCase = true)) {
            url1 = "https:" + url1.substring(4)
        }
        field1 = url1.toHttpUrl()
    }

    fun setUrlFromJavaUrl(url: URL) {
        val urlString = url.toString()
        field1 = urlString.toHttpUrl()
    }

    @Synchronized
    fun notifyWithText(
        node: AccessibilityNodeInfo,
        scanListener: BrowserAppChecker
    ) {
        // Adds the node's text, or an empty string, to the pending list through the checker's
        // normalizing add; it runs under the same holder lock as flushPending, which later drains
        // that list.
        val urls = field5 as ArrayList<String>
        scanListener.addNormalized(AccessibilityUtils.getTextOrEmpty(node).orEmpty(), urls)
    }

    @Synchronized
    private fun reportNodeText(
        service: AccessibilityService,
        event: AccessibilityEvent
    ) {
        // Type 2 path: on content changes, while the proxy config reports started, finds the
        // address node of a known browser package and submits (package, text) to the
        // ProxyCallback; any Throwable in lookup or submit is caught and dropped.
        if (event.eventType == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED
            && (field1 as ProxyConfig).isStarted()
        ) {
            val pkg: CharSequence = event.packageName ?: return
            val packageName: String = pkg.toString()

            val entry: BrowserAppChecker = (field2 as DelegatingAdapter).getEntry(packageName) ?: return

            try {
                // Reuse the cached URL node while it is still valid.
                val nodeInfo = field4 as AccessibilityNodeInfo?
                if (nodeInfo == null || !nodeInfo.refresh()) {
                    val rootNode = AccessibilityUtils.getRootNode(service)
                    if (rootNode != null) {
                        field4 = AccessibilityUtils.findNodeByViewId(rootNode, entry.label)
                    }
                }
                val urlNode = field4 as AccessibilityNodeInfo?
                if (urlNode != null) {
                    val text = urlNode.text
                    if (text != null) {
                        (field5 as ProxyCallback).submit(Pair<String, String>(packageName, text.toString()))
                    }
                }
            } catch (tr: Throwable) {
            }
        }
    }

    @Synchronized
    private fun checkUrlHost(
        service: AccessibilityService,
        event: AccessibilityEvent
    ) {
        // Type 3 path: works like reportNodeText, but reads the text only when the node passes
        // isPlainText, takes the host from it and calls listeners only when the host differs from
        // the one kept in field5.
        if (event.eventType == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED
            && (field1 as ProxyConfig).isStarted()
        ) {
            val pkg: CharSequence = event.packageName ?: return
            val packageName: String = pkg.toString()

            val entry: BrowserAppChecker = (field2 as DelegatingAdapter).getEntry(packageName) ?: return

            try {
                // Reuse the cached URL node while it is still valid.
                val nodeInfo = field4 as AccessibilityNodeInfo?
                if (nodeInfo == null || !nodeInfo.refresh()) {
                    val root = AccessibilityUtils.getRootNode(service)
                    if (root != null) {
                        field4 = AccessibilityUtils.findNodeByViewId(root, entry.label)
                    }
                }
                val urlNode = field4 as AccessibilityNodeInfo?
                if (urlNode != null) {
                    val text = urlNode.text

                    if (text != null && AccessibilityUtils.isPlainText(field4 as AccessibilityNodeInfo?)) {
                        val textStr = text.toString()
                        // The host starts after "://" if present and ends at the next "/".
                        var offset = textStr.indexOf("://")

                        if (offset >= 0) {
                            offset += 3
                        } else {
                            offset = 0
                        }

                        val offset2 = textStr.indexOf("/", offset)
                        val host =
                            textStr.substring(offset, if (offset2 < 0) textStr.length else offset2)

                        // Listeners are called only when the host has changed.
                        if (!TextUtils.equals(host, field5 as String?)) {
                            notifyListeners(packageName, textStr)
                        }

                        // The host is stored even when unchanged, so field5 holds the last host
                        // seen and the next event compares against it.
                        field5 = host
                    }
                }
            } catch (tr: Throwable) {
            }
        }
    }

    fun updateGrsCache(
        mGrsBaseInfo: GrsBaseInfo,
        mHttpManager: ClientHolder,
        context: Context,
        requestContext: RequestContext
    ) {
        // Result code 2 only logs a warning and leaves both caches and the preferences untouched.
        if (mHttpManager.code == 2) {
            Logger.w("a", "update cache from server failed")
            return
        }
        val size = (requestContext.serviceNames as HashSet<*>).size
        val preferences = field3 as GrsPreferences
        // With no service names, the reply updates the per-parameters cache; with service names,
        // only the geo country code and its time are stored.
        if (size == 0) {
            val cacheKey = mGrsBaseInfo.getGrsParasKey(true, true, context)
            val notModified = mHttpManager.isNotModified()
            val servicesCache = field1 as ConcurrentHashMap<String, Any?>
            val urlGet: String
            if (notModified) {
                // A not-modified reply carries no new body, so the body last stored under this key
                // is parsed again, or an empty string when none is stored.
                urlGet = preferences.get(cacheKey, "")
            } else {
                preferences.put(cacheKey, mHttpManager.content)
                urlGet = mHttpManager.content
            }
            servicesCache.put(cacheKey, SharedStateHolder.parseServicesUrlsMap(urlGet))
            if (!TextUtils.isEmpty(mHttpManager.eTag)) {
                preferences.put(StringUtils.concat(cacheKey, "ETag"), mHttpManager.eTag)
            }
            // The time is stored in the preferences under cacheKey plus "time", and the same key
            // in field2 keeps it as a Long next to the parsed URLs in field1.
            preferences.put(StringUtils.concat(cacheKey, "time"), mHttpManager.time)
            (field2 as ConcurrentHashMap<String, Long>).put(
                cacheKey,
                mHttpManager.time.toLong()
            )
        } else {
            preferences.put("geoipCountryCode", mHttpManager.content)
            preferences.put("geoipCountryCodetime", mHttpManager.time)
        }
    }

    // Adds to the type 3 listener set under the holder lock, the same lock notifyListeners
    // iterates under.
    @Synchronized
    fun addListener(b: BaseLauncher) {
        (field3 as HashSet<Any?>).add(b)
    }

    // Type 5 flush: keeps the newest reported URL, plus the one before it when the app is
    // supported and that URL contains the newest. For example, [a.com, a.com/x, a.com] on a
    // supported app keeps a.com and a.com/x. It then clears the pending list and queues each kept
    // URL.
    @Synchronized
    fun flushPending(b: BrowserInfo, isSupportedApp: Boolean) {
        // Nothing was reported since the last flush.
        if ((field5 as ArrayList<String>).isEmpty()) {
            return
        }

        (field4 as ArrayList<String>).clear()

        val pending = field5 as ArrayList<String>
        val lastOne = pending[pending.size - 1]
        (field4 as ArrayList<String>).add(lastOne)

        if (isSupportedApp && (field5 as ArrayList<String>).size > 1) {
            val all = field5 as ArrayList<String>
            val secondLastOne = all[all.size - 2]

            if (secondLastOne.contains(lastOne)) {
                (field4 as ArrayList<String>).add(secondLastOne)
            }
        }

        // Clear the list for receiving subsequent URLs.
        (field5 as ArrayList<String>).clear()

        // The one ProxyTask in field3 gets each URL pushed and is submitted to the executor once
        // per URL, so up to two submissions of the same task can result from one flush.
        for (url in field4 as ArrayList<String>) {
            // Local addresses and invalid URLs are skipped.
            if (url.contains("127.0.0.1:") || !AccessibilityUtils.isValidUrl(url)) {
                continue
            }

            (field3 as ProxyTask).push(url, b)
            (field2 as ExecutorService).execute(field3 as ProxyTask)
        }
    }

    // Drops every pending URL under the holder lock, so the next flushPending returns early.
    @Synchronized
    fun clearList() {
        (field5 as ArrayList<String>).clear()
    }

    // Replaces every pending URL with text, so the next flushPending considers only it.
    @Synchronized
    fun setSingleItem(text: String) {
        (field5 as ArrayList<String>).clear()
        (field5 as ArrayList<String>).add(text)
    }

    override fun onAccessibilityEvent(
        accessibilityService: AccessibilityService,
        accessibilityEvent: AccessibilityEvent
    ) {
        // Routes by type: 2 and 3 go to the URL readers, and every other type goes to the
        // dispatcher, which casts fields set only by the type 18 constructor.
        when (type) {
            2 -> reportNodeText(accessibilityService, accessibilityEvent)
            3 -> checkUrlHost(accessibilityService, accessibilityEvent)
            else -> dispatchAccessibilityEvent(accessibilityService, accessibilityEvent)
        }
    }

    @Synchronized
    private fun dispatchAccessibilityEvent(
        service: AccessibilityService,
        event: AccessibilityEvent
    ) {
        // Window content and state changes first update the registry; then, for events with a
        // package name, the name is kept in field1 and the event goes to the worker and after that
        // to the API-level handler. Events without a package name reach neither.
        val eventType = event.eventType
        if (eventType == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED
            || eventType == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
        ) {
            (field4 as AppServices).registry.update(service)
        }

        val currentAppPackage = event.packageName
        if (currentAppPackage != null) {
            field1 = currentAppPackage.toString()
            (field2 as DelayedWorker).onAccessibilityEvent(service, event)
            (field5 as BaseEventHandler).onAccessibilityEvent(service, event)
        }
    }

    // Returns the head of the topic queue without removing it, or null when the queue is empty,
    // under the deque lock.
    fun peek(): String? {
        synchronized(field4 as ArrayDeque<Any?>) {
            return (field4 as ArrayDeque<Any?>).peek() as String?
        }
    }

    // Removes the first item equal to object; only if one was removed is a TaskDispatcher for this
    // holder posted to the executor, still inside the deque lock.
    fun removeAndNotify(`object`: Any?): Boolean {
        synchronized(field4 as ArrayDeque<Any?>) {
            val success: Boolean =
                (field4 as ArrayDeque<Any?>).remove(`object`)
            if (success) {
                val dispatcher = TaskDispatcher(this, 7)
                (field5 as Executor).execute(dispatcher)
            }
            return success
        }
    }

    @Synchronized
    fun unregisterListener(b: BaseLauncher) {
        (field3 as HashSet<Any?>).remove(b)
    }

    // Sends call 5 to the quarantine stub; a reply flagged false gives -3, and any negative value
    // is reported as 0, so -3 becomes 0.
    fun size(): Long {
        val pf: PendingRequest = (field3 as RemoteStub).createCall()
        pf.writeInt(5)
        val result: ByteBufferHandler = pf.awaitReply(null)
        val size: Long =
            if (result.readBoolean()) result.readLong() else -3L
        return if (size < 0L) 0L else size
    }

    // Sends call 1 with the path and returns the reply's int, or -3 when the reply is flagged
    // false; unlike size, negative values reach the caller.
    fun scanFile(s: String): Int {
        val pf: PendingRequest = (field3 as RemoteStub).createCall()
        pf.writeInt(1)
        pf.writeString(s)

        val aVar: ByteBufferHandler = pf.awaitReply(null)
        return if (aVar.readBoolean()) aVar.readInt() else -3
    }

    // Stores the drawable that onDraw centres on the reveal point and redraws; null removes it.
    fun setDrawable(drawable: Drawable?) {
        field5 = drawable
        (field2 as View).invalidate()
    }

    // Returns a copy so callers cannot change field4, with the Float.MAX_VALUE marker replaced by
    // the furthest-corner distance computed for the current view size.
    fun getSnapshot(): RevealInfo? {
        val current = field4 as RevealInfo? ?: return null
        val result = RevealInfo(current)
        if (result.radius == Float.MAX_VALUE) {
            val view = field2 as View
            result.radius = MathUtils.distanceToFurthestCorner(
                result.centerX,
                result.centerY,
                view.width.toFloat(),
                view.height.toFloat()
            )
        }
        return result
    }

    // Null clears the reveal. Otherwise the info is copied into field4, reusing the existing
    // object when there is one, and a radius that reaches the furthest-corner distance is replaced
    // by the Float.MAX_VALUE marker. The view is invalidated in both cases.
    fun setPosition(info: RevealInfo?) {
        val view = field2 as View
        if (info == null) {
            field4 = null
        } else {
            val current = field4 as RevealInfo?
            if (current == null) {
                field4 = RevealInfo(info)
            } else {
                val centerX = info.centerX
                val centerY = info.centerY
                val radius = info.radius
                current.centerX = centerX
                current.centerY = centerY
                current.radius = radius
            }

            // The 0.0001 tolerance lets a radius that falls just short through float rounding
            // still count as covering the whole view.
            if (info.radius + 0.0001f >= MathUtils.distanceToFurthestCorner(
                    info.centerX,
                    info.centerY,
                    view.width.toFloat(),
                    view.height.toFloat()
                )
            ) {
                (field4 as RevealInfo).radius = Float.MAX_VALUE
            }
        }

        view.invalidate()
    }

    fun dispatchIntent(intent: Intent) {
        // Takes the same lock as registerReceiver, so registration and matching do not overlap;
        // the method reports nothing back and only queues work for the handler.
        synchronized(field2 as HashMap<*, *>) {
            val action = intent.action
            val resolvedType =
                intent.resolveTypeIfNeeded((field1 as Context).contentResolver)
            val data = intent.data
            val scheme = intent.scheme
            val categories = intent.categories

            // The lookup uses the exact action string, including null; an intent whose action has
            // no entries is dropped without any filter test.
            val entries = (field3 as HashMap<String?, ArrayList<ListenerPair>>)[intent.action]

            if (entries != null) {
                var receivers: ArrayList<ListenerPair>? = null

                for (i in entries.indices) {
                    val receiver = entries[i]

                    // broadcasting marks an entry already picked in this pass, so an entry listed
                    // twice is matched only once; the flags are reset right after the pass.
                    if (!receiver.broadcasting && receiver.filter.match(
                            action, resolvedType, scheme, data,
                            categories, "LocalBroadcastManager"
                        ) >= 0
                    ) {
                        if (receivers == null) {
                            receivers = ArrayList()
                        }

                        receivers.add(receiver)
                        receiver.broadcasting = true
                    }
                }

                if (receivers != null) {
                    for (i in receivers.indices) {
                        receivers[i].broadcasting = false
                    }

                    (field4 as ArrayList<SharedState>).add(SharedState(intent, receivers, false))

                    // A new message 1 is sent only when none is waiting, so several quick
                    // dispatches share one pending message while their broadcasts pile up in
                    // field4.
                    if (!(field5 as DeliveryHandler).hasMessages(1)) {
                        (field5 as DeliveryHandler).sendEmptyMessage(1)
                    }

                    return
                }
            }
            return
        }
    }

    fun registerReceiver(
        receiver: BroadcastReceiver,
        filter: IntentFilter
    ) {
        // Records the filter under the receiver and adds one shared entry to the list of every
        // action the filter names; a filter with no actions is stored under the receiver but never
        // matched by dispatchIntent.
        synchronized(field2 as HashMap<*, *>) {
            val entry = ListenerPair(receiver, filter)

            val receivers = field2 as HashMap<BroadcastReceiver, ArrayList<IntentFilter>>
            var filters: ArrayList<IntentFilter>? = receivers[receiver]
            if (filters == null) {
                filters = ArrayList(1)
                receivers[receiver] = filters
            }

            filters.add(filter)

            for (i in 0 until filter.countActions()) {
                val action = filter.getAction(i)
                val actions = field3 as HashMap<String?, ArrayList<ListenerPair>>
                var entries: ArrayList<ListenerPair>? = actions[action]
                if (entries == null) {
                    entries = ArrayList(1)
                    actions[action] = entries
                }
                entries.add(entry)
            }
        }
    }

    fun onDraw(canvas: Canvas) {
        // Draws the delegate's content, then a full-view rectangle in the overlay paint when its
        // alpha is nonzero, then the drawable centred on the reveal centre.
        val revealInfo = field4 as RevealInfo?
        val positionSet: Boolean = revealInfo != null && revealInfo.radius != Float.MAX_VALUE
        val clipPaint = field3 as Paint
        val helper = field1 as Delegate
        val view = field2 as View
        if (positionSet) {
            helper.actualDraw(canvas)
            if (Color.alpha(clipPaint.color) != 0) {
                canvas.drawRect(
                    0f,
                    0f,
                    view.width.toFloat(),
                    view.height.toFloat(),
                    clipPaint
                )
            }
        } else {
            helper.actualDraw(canvas)
            if (Color.alpha(clipPaint.color) != 0) {
                canvas.drawRect(
                    0f,
                    0f,
                    view.width.toFloat(),
                    view.height.toFloat(),
                    clipPaint
                )
            }
        }

        // The drawable is drawn centered at the reveal position.
        val rippleDrawable: Drawable? = field5 as Drawable?
        if (rippleDrawable != null && field4 as RevealInfo? != null) {
            val bounds = rippleDrawable.bounds
            // For example, a 20 by 10 drawable with centre (100, 50) is translated to (90, 45) so
            // its middle sits on the centre.
            val translateX: Float = (field4 as RevealInfo).centerX - bounds.width() / 2f
            val translateY: Float = (field4 as RevealInfo).centerY - bounds.height() / 2f
            canvas.translate(translateX, translateY)
            (field5 as Drawable).draw(canvas)
            // Translating back restores the canvas so later drawing is not shifted.
            canvas.translate(-translateX, -translateY)
        }
    }

    fun addHeader(name: String?, value: String) {
        val headers = field3 as okhttp3.Headers.Builder
        // headersOf checks the name and value first, so an invalid pair throws before the builder
        // changes; then every existing header of that name is replaced by this one value.
        okhttp3.Headers.headersOf(name!!, value)
        headers.removeAll(name)
        headers.add(name, value)
    }

    fun setMethod(method: String, body: RequestBody?) {
        // Rejects an empty method, a POST, PUT, PATCH, PROPPATCH or REPORT without a body, and a
        // body on a method that does not allow one, such as GET; only after these checks are
        // method and body stored together.
        if (method.length <= 0) {
            throw IllegalArgumentException("method.isEmpty() == true")
        }
        if (body == null) {
            if (method == "POST" || method == "PUT" || method == "PATCH"
                || method == "PROPPATCH" || method == "REPORT"
            ) {
                throw IllegalArgumentException(Strings.concat("method ", method, " must have a request body."))
            }
        } else if (!HttpMethod.permitsRequestBody(method)) {
            throw IllegalArgumentException(Strings.concat("method ", method, " must not have a request body."))
        }

        field2 = method
        field4 = body
    }

    // Puts the scan task for path into field5: a ScanExecutor over a MultiThreadScanner for a
    // directory whose optimal thread count is above 1, otherwise a ScanDirectoryTask. A directory
    // with count 4 uses four threads, and a single file always uses the single task.
    fun setScanPath(path: String) {
        val pathResolver = field3 as PathResolver
        val directory = File(path).isDirectory
        // Directories are scanned with several threads when more than one is available.
        var doMultiThread = false
        val threadCount: Int
        if (directory) {
            threadCount = AccessibilityController.getOptimalThreadCount(pathResolver.context)
            doMultiThread = threadCount > 1
        } else {
            threadCount = 1
        }

        val implementation = field2 as AntivirusImpl
        val launcher = field1 as ScanLauncher
        if (doMultiThread) {
            val multiCallback = CompositeCallback(ScanTask(launcher))
            // The engine's initialization is checked before its fields are read to build the
            // scanner.
            AntivirusImpl.checkInitialized()
            val multiThreadScanner = MultiThreadScanner(
                implementation.context,
                com.norsavia.antivirus.impl.BasesStorage.getInstance().storagePath,
                implementation.sdkEnvironment,
                implementation.signatures,
                threadCount,
                implementation.basesConfig
            )
            field5 = ScanExecutor(multiThreadScanner, multiCallback)
        } else {
            val callback = ScanTask(launcher)
            val scanEngine = implementation.createOnDemandScanner()
            val actions = field4 as ActionsUtils?
            field5 = ScanDirectoryTask(scanEngine, callback, pathResolver, actions)
        }
    }

    override fun getRoot(): View {
        // Returns the card view stored in field1 by the type 9 constructor.
        return when (type) {
            8 -> field1 as CardView
            else -> field1 as CardView
        }
    }

    override fun <T> get(clazz: Class<T>): T {
        val key = Qualified.unqualified(clazz)
        if (!(field1 as Set<*>).contains(key)) {
            throw DependencyException("Attempting to request an undeclared dependency $clazz.")
        }
        // The real container is asked only after the key passed the declared-direct check against
        // field1.
        val value = (field5 as ComponentContainer).get(clazz)
        // For Publisher the resolver is still queried, but a new GuardedPublisher is returned
        // instead of its value.
        if (clazz != Publisher::class.java) {
            return value
        }
        value as Publisher?
        return GuardedPublisher() as T
    }

    // Converts the class to an unqualified key and uses the key overload, so both paths share one
    // declared check.
    override fun <T> getProvider(clazz: Class<T>): ValueProvider<T> {
        return getProvider(Qualified.unqualified(clazz))
    }

    override fun <T> getProvider(key: Qualified<T>): ValueProvider<T> {
        // Provider keys are checked only against field2, so a key declared as direct is refused
        // here.
        if (!(field2 as Set<*>).contains(key)) {
            throw DependencyException("Attempting to request an undeclared dependency Provider<$key>.")
        }
        return (field5 as ComponentContainer).getProvider(key)
    }

    override fun <T> get(key: Qualified<T>): T {
        if (!(field1 as Set<*>).contains(key)) {
            throw DependencyException("Attempting to request an undeclared dependency $key.")
        }
        return (field5 as ComponentContainer).get(key)
    }

    // Checked against field4, which holds only direct set dependencies; a deferred set is not in
    // it.
    override fun <T> setOf(key: Qualified<T>): Set<T> {
        if (!(field4 as Set<*>).contains(key)) {
            throw DependencyException("Attempting to request an undeclared dependency Set<$key>.")
        }
        return (field5 as ComponentContainer).setOf(key)
    }

    // Checked against field3, which holds every deferred dependency, sets included.
    override fun <T> getDeferred(key: Qualified<T>): DeferredValue<T> {
        if (!(field3 as Set<*>).contains(key)) {
            throw DependencyException("Attempting to request an undeclared dependency Deferred<$key>.")
        }
        return (field5 as ComponentContainer).getDeferred(key)
    }

    override fun <T> setOf(clazz: Class<T>): Set<T> {
        return setOf(Qualified.unqualified(clazz))
    }

    override fun <T> getDeferred(clazz: Class<T>): DeferredValue<T> {
        return getDeferred(Qualified.unqualified(clazz))
    }

    // Checks providerSetKeys, the one type 11 set kept outside the five generic fields.
    override fun <T> setOfProvider(key: Qualified<T>): ValueProvider<Set<T>> {
        if (!providerSetKeys.contains(key)) {
            throw DependencyException("Attempting to request an undeclared dependency Provider<Set<$key>>.")
        }
        return (field5 as ComponentContainer).setOfProvider(key)
    }

    // Type 12 passes each argument visit to owner in field1 unchanged.
    override fun visitClassLiteral(name: Name?, value: kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue) {
        (field1 as AnnotationArgumentVisitor).visitClassLiteral(name, value)
    }

    override fun visit(name: Name?, value: Any?) {
        (field1 as AnnotationArgumentVisitor).visit(name, value)
    }

    override fun visitArray(name: Name?): AnnotationArrayArgumentVisitor? {
        return (field1 as AnnotationArgumentVisitor).visitArray(name)
    }

    override fun visitAnnotation(name: Name?, classId: ClassId): AnnotationArgumentVisitor? {
        return (field1 as AnnotationArgumentVisitor).visitAnnotation(name, classId)
    }

    override fun visitEnum(name: Name?, enumClassId: ClassId, enumEntryName: Name) {
        (field1 as AnnotationArgumentVisitor).visitEnum(name, enumClassId, enumEntryName)
    }

    // Ends owner's visit first, then wraps the single annotation in elements as a value and stores
    // it in target under name; single() throws unless elements holds exactly one item.
    override fun visitEnd() {
        (field2 as AnnotationArgumentVisitor).visitEnd()
        val annotationValue = kotlin.reflect.jvm.internal.impl.resolve.constants.AnnotationValue(
            (field4 as ArrayList<*>).single() as kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
        )
        (field3 as HashMap<Name, ConstantValue<*>>).put(field5 as Name, annotationValue)
    }
}
