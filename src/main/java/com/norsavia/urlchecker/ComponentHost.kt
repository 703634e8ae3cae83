/*
 * Groups unrelated helpers behind one class that stores everything in four untyped slots (handle,
 * state, target, extra), whose meaning is set by the constructor that filled them and recorded in
 * kind. Each method casts the slots back to the types its own setup stored. Calling a method on an
 * instance built another way fails with a ClassCastException or a null error. The setups cover a
 * queue of timed snackbar records, an adapter from support action modes to the framework
 * ActionMode.Callback, an RPC client for the UdsFacade service, and signing and encryption for PKI
 * messages. The rest are a dependency-graph sort, an expression evaluator registry, a wait on an
 * analytics callback, an admin notification builder, a rollout assignment builder and a view
 * binding.
 */
@file:Suppress("UNCHECKED_CAST")

package com.norsavia.urlchecker

import B3.AvEngine

import app.notification.NotificationBuilder

import app.dispatch2.SharedStateHolder

import app.core2.StorePath

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.util.SparseArray
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.gms.internal.measurement.J_2
import com.google.android.gms.internal.measurement.X3_2
import com.google.android.gms.internal.measurement.b2_2
import com.google.android.gms.internal.measurement.f1_2
import com.google.android.gms.internal.measurement.o1_2
import com.google.android.gms.internal.measurement.o_2
import com.google.android.gms.internal.measurement.p_2
import com.google.android.gms.internal.measurement.zzbv
import androidx.appcompat.view.ActionMode as ActionModeBase
import com.norsavia.internal.antivirus.AntivirusErrorListener
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder as SignerInfoBuilder
import com.evvania.KisMainActivity
import com.evvania.KisMainIntents as MainActivityIntents
import com.evvania.activation.gui.LicenseCodeEnterView
import com.evvania.gui.notifications.NotificationId

import app.text.AlarmEventUtils
import app.text.AlarmEntry

import app.remote.RpcSession
import app.remote.PendingRequest

import java.io.IOException
import java.net.InetAddress
import java.net.URL
import java.nio.ByteBuffer
import java.security.PrivateKey
import java.security.cert.CertificateEncodingException
import java.security.cert.X509Certificate
import java.util.Arrays
import java.util.Hashtable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import androidx.appcompat.view.menu.MenuWrapperICS

import app.util4.RolloutAssignment
import app.util4.RolloutVariantInfo

import org.bouncycastle.cms.CMSException
import org.bouncycastle.operator.OperatorCreationException
import org.eltarix.asn1.ScepObjectIdentifier
import org.eltarix.message.MessageEncodingException
import org.eltarix.transaction.PkiStatus
import org.eltarix.transaction.TransactionId

import androidx.collection.ArrayMap as EntryMap

import app.antivirus3.AppPackageInfo
import app.antivirus3.LockerReportsTracker
import app.apk.ApkPaths

import app.zenvero.transaction.CertRepMessage
import app.zenvero.transaction.PkiMessage
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.asn1.DEROctetString
import org.bouncycastle.asn1.DERPrintableString
import org.bouncycastle.asn1.DERSet
import org.bouncycastle.asn1.cms.Attribute
import org.bouncycastle.asn1.cms.AttributeTable
import org.bouncycastle.cms.CMSEnvelopedData
import org.bouncycastle.cms.CMSEnvelopedDataGenerator
import org.bouncycastle.cms.CMSProcessableByteArray
import org.bouncycastle.cms.CMSSignatureEncryptionAlgorithmFinder
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator
import org.bouncycastle.cms.SignerInfoGenerator
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator
import org.bouncycastle.operator.DefaultDigestAlgorithmIdentifierFinder
import org.bouncycastle.operator.DigestCalculatorProvider
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder
import org.eltarix.message.EnvelopeRecipient

/**
 * It implements several callback interfaces at once, but each interface works only on an instance
 * whose slots hold what that interface's methods cast them to; for example, getRoot needs handle
 * to be a CoordinatorLayout.
 */
class ComponentHost(@JvmField val kind: Int, unused: Boolean) : H0.IssueViewBinding, os.bundle.BundleStateCallback, os.bundle.ServiceProvider, ActionModeBase.Callback {

    /**
     * Holds, depending on setup: the wrapped framework ActionMode.Callback, the snackbar lock
     * object, the evaluator registry, the RPC host, the Context, the downstream ServiceProvider,
     * the signature algorithm name or the root view.
     */
    @JvmField
    var handle: Any? = null

    /**
     * Holds, depending on setup: the snackbar Handler, the Context, the RPC session, the private
     * key, the wait TimeUnit, the child evaluator scope or the dependency adjacency map.
     */
    @JvmField
    var state: Any? = null

    /**
     * Holds, depending on setup: the current snackbar record, the cached action-mode wrappers, the
     * remote service stub, the signer certificate, the lock for the analytics wait, the root
     * evaluator scope or a rollout variant.
     */
    @JvmField
    var target: Any? = null

    /**
     * Holds, depending on setup: the queued next snackbar record, the cache of wrapped menus, the
     * monitor handle, the envelope recipient, the analytics latch or the notification id.
     */
    @JvmField
    var extra: Any? = null

    /**
     * Assigns the four slots in order and keeps the given kind, so an instance made here with kind
     * 18 is also released by finalize.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) : this(kind, false) {
        handle = first
        state = second
        target = third
        extra = fourth
    }

    // Sets up the state of the component selected by the kind
    constructor(kind: Int) : this(kind, false) {
        // Kind 2 gets four empty lookup containers, kind 4 the snackbar lock and Handler, and kind
        // 9 the evaluator. Any other kind gets the containers that dfs works with: state as the
        // adjacency map, and a list and a set shaped like its result and visited arguments.
        when (kind) {
            2 -> {
                handle = EntryMap<Any?, Any?>()
                state = SparseArray<Any?>()
                target = androidx.collection.LongSparseArray<Any?>()
                extra = EntryMap<Any?, Any?>()
            }
            4 -> {
                // pauseTimeout and restoreTimeout synchronize on this object, so they need the
                // kind 4 setup or some other non-null handle.
                handle = Any()
                // Timeout messages run on the main thread. scheduleTimeout posts them with the
                // record as obj, which lets removeCallbacksAndMessages(record) drop only that
                // record's pending messages.
                state = Handler(Looper.getMainLooper(), C1.SnackbarTimeoutCallback(this, 2))
            }
            9 -> {
                // Seven groups are filled with their opcodes and passed to register.
                // groupByOperation starts empty, and defaultGroup is a separate group built with 6
                // that is not registered here.
                val registry = Q0.MeasurementOperationRegistry()
                registry.groupByOperation = HashMap<Any?, Any?>()
                registry.defaultGroup = com.google.android.gms.internal.measurement.t_2(6)
                val bitwise = com.google.android.gms.internal.measurement.t_2(0)
                val bitwiseOps = bitwise.a
                bitwiseOps.add(zzbv.BITWISE_AND)
                bitwiseOps.add(zzbv.BITWISE_LEFT_SHIFT)
                bitwiseOps.add(zzbv.BITWISE_NOT)
                bitwiseOps.add(zzbv.BITWISE_OR)
                bitwiseOps.add(zzbv.BITWISE_RIGHT_SHIFT)
                bitwiseOps.add(zzbv.BITWISE_UNSIGNED_RIGHT_SHIFT)
                bitwiseOps.add(zzbv.BITWISE_XOR)
                registry.register(bitwise)
                val comparison = com.google.android.gms.internal.measurement.t_2(1)
                val comparisonOps = comparison.a
                comparisonOps.add(zzbv.EQUALS)
                comparisonOps.add(zzbv.GREATER_THAN)
                comparisonOps.add(zzbv.GREATER_THAN_EQUALS)
                comparisonOps.add(zzbv.IDENTITY_EQUALS)
                comparisonOps.add(zzbv.IDENTITY_NOT_EQUALS)
                comparisonOps.add(zzbv.LESS_THAN)
                comparisonOps.add(zzbv.LESS_THAN_EQUALS)
                comparisonOps.add(zzbv.NOT_EQUALS)
                registry.register(comparison)
                val controlFlow = com.google.android.gms.internal.measurement.t_2(2)
                val controlFlowOps = controlFlow.a
                controlFlowOps.add(zzbv.APPLY)
                controlFlowOps.add(zzbv.BLOCK)
                controlFlowOps.add(zzbv.BREAK)
                controlFlowOps.add(zzbv.CASE)
                controlFlowOps.add(zzbv.DEFAULT)
                controlFlowOps.add(zzbv.CONTINUE)
                controlFlowOps.add(zzbv.DEFINE_FUNCTION)
                controlFlowOps.add(zzbv.FN)
                controlFlowOps.add(zzbv.IF)
                controlFlowOps.add(zzbv.QUOTE)
                controlFlowOps.add(zzbv.RETURN)
                controlFlowOps.add(zzbv.SWITCH)
                controlFlowOps.add(zzbv.TERNARY)
                registry.register(controlFlow)
                val logical = com.google.android.gms.internal.measurement.t_2(3)
                val logicalOps = logical.a
                logicalOps.add(zzbv.AND)
                logicalOps.add(zzbv.NOT)
                logicalOps.add(zzbv.OR)
                registry.register(logical)
                val loops = com.google.android.gms.internal.measurement.t_2(4)
                val loopOps = loops.a
                loopOps.add(zzbv.FOR_IN)
                loopOps.add(zzbv.FOR_IN_CONST)
                loopOps.add(zzbv.FOR_IN_LET)
                loopOps.add(zzbv.FOR_LET)
                loopOps.add(zzbv.FOR_OF)
                loopOps.add(zzbv.FOR_OF_CONST)
                loopOps.add(zzbv.FOR_OF_LET)
                loopOps.add(zzbv.WHILE)
                registry.register(loops)
                val arithmetic = com.google.android.gms.internal.measurement.t_2(5)
                val arithmeticOps = arithmetic.a
                arithmeticOps.add(zzbv.ADD)
                arithmeticOps.add(zzbv.DIVIDE)
                arithmeticOps.add(zzbv.MODULUS)
                arithmeticOps.add(zzbv.MULTIPLY)
                arithmeticOps.add(zzbv.NEGATE)
                arithmeticOps.add(zzbv.POST_DECREMENT)
                arithmeticOps.add(zzbv.POST_INCREMENT)
                arithmeticOps.add(zzbv.PRE_DECREMENT)
                arithmeticOps.add(zzbv.PRE_INCREMENT)
                arithmeticOps.add(zzbv.SUBTRACT)
                registry.register(arithmetic)
                val variables = com.google.android.gms.internal.measurement.t_2(7)
                val variableOps = variables.a
                variableOps.add(zzbv.ASSIGN)
                variableOps.add(zzbv.CONST)
                variableOps.add(zzbv.CREATE_ARRAY)
                variableOps.add(zzbv.CREATE_OBJECT)
                variableOps.add(zzbv.EXPRESSION_LIST)
                variableOps.add(zzbv.GET)
                variableOps.add(zzbv.GET_INDEX)
                variableOps.add(zzbv.GET_PROPERTY)
                variableOps.add(zzbv.NULL)
                variableOps.add(zzbv.SET_PROPERTY)
                variableOps.add(zzbv.TYPEOF)
                variableOps.add(zzbv.UNDEFINED)
                variableOps.add(zzbv.VAR)
                registry.register(variables)
                // runEvaluation reads the registry from handle and the root scope from target.
                // state holds a child scope created from the root.
                handle = registry
                val scope = SharedStateHolder(null, registry)
                target = scope
                state = scope.createChildScope()
                val requireTable = b2_2()
                requireTable.a = HashMap<Any?, Any?>()
                extra = requireTable
                // The require binding is built from requireTable, and the platform entry is put
                // into that same table's map after the binding is made.
                scope.defineLocal("require", X3_2(requireTable))
                val platform = com.google.android.gms.internal.measurement.V_2()
                (requireTable.a as HashMap<Any?, Any?>).put("internal.platform", platform)
                // The counter binding starts at 0.0 on the root scope.
                scope.defineLocal("runtime.counter", com.google.android.gms.internal.measurement.h_2(0.0))
            }
            else -> {
                // A pool that keeps at most 10 released objects.
                handle = androidx.core.util.Pools.SimplePool<Any>(10)
                state = EntryMap<Any?, Any?>()
                target = ArrayList<Any?>()
                extra = HashSet<Any?>()
            }
        }
    }

    companion object {
        /**
         * Volatile so the unlocked first check in getInstance sees an instance that was fully
         * built under the lock.
         */
        @JvmField
        @Volatile
        var sInstance: ComponentHost? = null

        /**
         * Set by getSharedInstance on first use, with no locking.
         */
        @JvmField
        var sSharedInstance: ComponentHost? = null

        /**
         * Opens a monitor on the store path, opens an RPC session over it, creates the UdsFacade
         * remote and sends opcode 0. The reply is then read in order: an error code, then either
         * one message or a count followed by that many messages. Without a listener, a nonzero
         * code throws. For example, code 5 with messages a and b throws "Failed to init UdsFacade,
         * error: 5, errorMessage: a -> b". With a listener, each message goes to onError, then
         * onError(code, null) is called and the facade is still returned.
         */
        @JvmStatic
        fun initUdsFacade(engine: AvEngine, storePath: StorePath, listener: AntivirusErrorListener?): ComponentHost {
            // Built with kind 18, so finalize later releases the stub, the session and the monitor
            // stored below.
            val facade = ComponentHost(18, false)
            val ipcContext = app.remote.HostHolder.getInstance()
            facade.handle = ipcContext
            // An IOException from opening the monitor becomes an unchecked RuntimeException, so
            // callers get no checked failure.
            val channel: app.monitor.MonitorHandle = try {
                val path = storePath.path
                AvEngine.openMonitor(path, ipcContext)
            } catch (e: IOException) {
                throw RuntimeException("Failed to init UdsFacade", e)
            }
            facade.extra = channel
            // The session is opened through the host put in handle just above, over the monitor
            // channel.
            val session: RpcSession = (facade.handle as app.remote.RemoteHost).openSession(channel)
            facade.state = session
            val service = session.createRemote("com.norsavia.antivirus.impl.UdsFacade")
            facade.target = service
            val request: PendingRequest = service.createCall()
            request.setOpcode(0)
            val buffer = StringBuffer()
            val response = request.awaitReply(null)
            // A reply with no nonzero int is treated as an unknown error and always throws, even
            // when a listener is given.
            if (!response.hasNonZeroInt()) {
                throw RuntimeException("Failed to init UdsFacade, unknown error")
            } else {
                val errorCode = response.readInt()
                if (errorCode != 0) {
                    // Code -13 carries a single message and is thrown without reaching the
                    // listener.
                    if (errorCode != -13) {
                        val count = response.readInt()
                        for (i in 0 until count) {
                            val message = response.readPaddedString()
                            // Without a listener, messages are joined with " -> " into one error
                            // text.
                            if (listener == null) {
                                if (buffer.length > 0) {
                                    buffer.append(" -> ")
                                }
                                buffer.append(message)
                            } else {
                                listener.onError(errorCode, message)
                            }
                        }
                        if (listener == null) {
                            // The buffer stays empty when count is 0 or every message is empty,
                            // and then only the code is reported.
                            if (buffer.length == 0) throw RuntimeException(AlarmEventUtils.appendInt(errorCode, "Failed to init UdsFacade, error: "))
                            else throw RuntimeException(
                                StringBuilder("Failed to init UdsFacade, error: ").append(errorCode).append(", errorMessage: ")
                                    .append(buffer.toString()).toString()
                            )
                        }
                        // With a listener, a nonzero code other than -13 does not throw. Execution
                        // falls through to return the facade after this final call.
                        listener.onError(errorCode, null)
                    } else {
                        val message = response.readPaddedString()
                        throw RuntimeException("Failed to init UdsFacade, message: " + message)
                    }
                }
            }
            return facade
        }

        /**
         * Creates the kind 4 snackbar manager on the first call and reuses it afterwards.
         */
        @JvmStatic
        fun getSharedInstance(): ComponentHost = sSharedInstance ?: ComponentHost(4).also { sSharedInstance = it }

        /**
         * Double-checked creation: the second null check inside the lock stops two threads that
         * both passed the first check from making two instances.
         */
        @JvmStatic
        fun getInstance(context: Context): ComponentHost =
            sInstance ?: synchronized(ComponentHost::class.java) {
                sInstance ?: ComponentHost(context).also { sInstance = it }
            }

        /**
         * Parses the URL, resolves its host and returns the raw address bytes, 4 for IPv4 or 16
         * for IPv6. Any exception, such as a null or malformed URL or an unknown host, yields
         * null.
         */
        @JvmStatic
        fun resolveHostAddress(url: String?): ByteArray? = try {
            val address = InetAddress.getByName(URL(url).host).address
            address
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Kind 5 setup for createNotificationBuilder. extra is fixed to the AdminMessage id, whose
     * channelId chooses the notification channel.
     */
    constructor(context: Context, notificationManager: NotificationManager, pendingIntentFlags: app.antivirus2.PendingIntentFlags) : this(5, false) {
        handle = context
        state = notificationManager
        target = pendingIntentFlags

        extra = NotificationId.AdminMessage
    }

    /**
     * Kind 10 setup: only handle is filled, and the other slots are explicitly null.
     */
    constructor(entry: AlarmEntry?) : this(10, false) {
        state = null
        target = null
        extra = null
        handle = entry
    }

    /**
     * Kind 11 setup for logCrashlyticsEvent. target is a fresh lock object, handle the provider
     * the event is forwarded to, and state the unit of the 500 wait; with MILLISECONDS the wait is
     * half a second.
     */
    constructor(logger: os.bundle.ServiceProvider, unit: TimeUnit) : this(11, false) {
        target = Any()
        handle = logger
        state = unit
    }

    /**
     * Kind 0 setup. target and extra are each built from 3 seconds turned into 3000 milliseconds,
     * handle gets the OS release string and state the installed APK path.
     */
    constructor(context: Context) : this(0, false) {
        val unit = TimeUnit.SECONDS
        target = com.google.firebase.perf.util.g(unit.toMillis(3L))
        extra = com.google.firebase.perf.util.g(unit.toMillis(3L))
        handle = Build.VERSION.RELEASE
        state = context.applicationContext.applicationInfo.sourceDir
    }

    /**
     * Sends opcode 7 with one app's package name, source path and installer name as a tagged
     * array. The buffer size is 4 + 8 plus each field's serialized size, matching three header
     * ints plus the payload. For example, fields taking 40 bytes give a capacity of 52 and a
     * header of 11, 44, 3. A null field fails at the !! before anything is sent.
     */
    fun addInstalledApplication(app: AppPackageInfo) {
        val request: PendingRequest = (target as app.remote.RemoteStub).createCall()
        request.setOpcode(7)
        val fields = arrayOfNulls<Any>(3)
        val name = app.packageName
        var i = 0
        fields[0] = name
        fields[1] = app.sourcePath
        fields[2] = app.installerPackageName
        var size = 4
        while (i < 3) {
            size += LockerReportsTracker.sizeOf(fields[i]!!)
            i++
        }
        size += 8
        request.ensureCapacity(size)
        val byteBuffer = request.target as ByteBuffer
        val session = request.session
        // Tagged array header, payload length and element count precede the serialized fields
        byteBuffer.putInt(11)
        val bytes = LockerReportsTracker.serializeValues(fields.requireNoNulls(), session)
        byteBuffer.putInt(bytes.size + 4)
        byteBuffer.putInt(3)
        byteBuffer.put(bytes)
        val response = request.awaitReply(null)
        // A reply without a nonzero int counts as error -2, so it also throws.
        val errorCode = if (response.hasNonZeroInt()) response.readInt() else -2
        if (errorCode != 0) throw RuntimeException(AlarmEventUtils.appendInt(errorCode, "Failed to update installed applications list: "))
    }

    /**
     * All four slots are required. Each missing one adds its property name after a space. For
     * example, a null target and a null extra give "Missing required properties: rolloutVariant
     * templateVersion". target maps to the variant, handle to the key, state to the value and
     * extra to the Long template version.
     */
    fun build(): RolloutAssignment {
        var s: String = ""
        if (target == null) s += " rolloutVariant"
        if (handle == null) s += " parameterKey"
        if (state == null) s += " parameterValue"
        if (extra == null) s += " templateVersion"
        if (s.isNotEmpty()) throw IllegalStateException("Missing required properties:" + s)
        return RolloutAssignment(target as RolloutVariantInfo, handle as String, state as String, extra as Long)
    }

    /**
     * Each action-mode callback swaps the support ActionMode for its cached framework wrapper and
     * forwards to the framework callback in handle.
     */
    override fun onDestroyActionMode(mode: ActionModeBase) {
        val wrapper = getActionModeWrapper(mode)
        (handle as ActionMode.Callback).onDestroyActionMode(wrapper)
    }

    override fun onPrepareActionMode(mode: ActionModeBase, menu: Menu): Boolean {
        val wrapper = getActionModeWrapper(mode)
        // extra caches one MenuWrapperICS per support menu, so onCreateActionMode and
        // onPrepareActionMode hand the same wrapper to the callback for the same menu.
        val menus = extra as EntryMap<Any?, Any?>
        var wrappedMenu = menus.getOrDefault(menu, null) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = MenuWrapperICS(state as Context, menu as androidx.core.internal.view.SupportMenu)
            menus.put(menu, wrappedMenu)
        }
        return (handle as ActionMode.Callback).onPrepareActionMode(wrapper, wrappedMenu)
    }

    /**
     * Valid only for the kind 8 view binding, where handle is the root CoordinatorLayout.
     */
    override fun getRoot(): View = handle as CoordinatorLayout

    override fun onCreateActionMode(mode: ActionModeBase, menu: Menu): Boolean {
        val wrapper = getActionModeWrapper(mode)
        val menus = extra as EntryMap<Any?, Any?>
        var wrappedMenu = menus.getOrDefault(menu, null) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = MenuWrapperICS(state as Context, menu as androidx.core.internal.view.SupportMenu)
            menus.put(menu, wrappedMenu)
        }
        return (handle as ActionMode.Callback).onCreateActionMode(wrapper, wrappedMenu)
    }

    /**
     * Depth-first post-order sort, where each node is added to result only after all nodes it
     * points to. visited holds just the current path, so meeting a node on it means a cycle, and
     * the node is removed again so shared dependencies are allowed. For example, A->[B,C] and
     * B->[C] give [C, B, A], while A->[B] and B->[A] throw.
     */
    fun dfs(node: Any?, result: ArrayList<Any?>, visited: HashSet<Any?>) {
        if (result.contains(node)) {
            return
        }
        if (visited.contains(node)) {
            throw RuntimeException("This graph contains cyclic dependencies")
        }
        visited.add(node)
        // A node with no entry in the adjacency map is a leaf and is added at once.
        val edges = (state as EntryMap<Any?, Any?>).getOrDefault(node, null) as ArrayList<Any?>?
        if (edges != null) {
            val size = edges.size
            for (i in 0 until size) {
                dfs(edges[i], result, visited)
            }
        }
        visited.remove(node)
        result.add(node)
    }

    /**
     * Menu items are wrapped anew on every click, unlike menus, which are cached.
     */
    override fun onActionItemClicked(mode: ActionModeBase, item: MenuItem): Boolean {
        val wrapper = getActionModeWrapper(mode)
        val wrappedItem = androidx.appcompat.view.menu.MenuItemWrapperICS(state as Context, item as androidx.core.internal.view.SupportMenuItem)
        return (handle as ActionMode.Callback).onActionItemClicked(wrapper, wrappedItem)
    }

    /**
     * Forwards the event under the target lock, so only one wait runs at a time. It then blocks
     * for up to 500 units of state until saveState counts the latch down for "_ae". A timeout or
     * an interrupt is only logged, and the method returns either way.
     */
    override fun logCrashlyticsEvent(bundle: Bundle?) {
        synchronized(target!!) {
            val logger = "FirebaseCrashlytics"
            Log.d(logger, "Logging event _ae to Firebase Analytics with params $bundle")
            // The latch must exist before the event is sent, because saveState may be called back before
            // the send returns.
            extra = CountDownLatch(1)
            (handle as os.bundle.ServiceProvider).logCrashlyticsEvent(bundle)
            Log.d(logger, "Awaiting app exception callback from Analytics...")
            try {
                if ((extra as CountDownLatch).await(500, state as TimeUnit)) {
                    Log.d(logger, "App exception callback received from Analytics listener.")
                } else {
                    Log.w(logger, "Timeout exceeded while awaiting app exception callback from Analytics listener.", null)
                }
            } catch (e: InterruptedException) {
                Log.e("FirebaseCrashlytics", "Interrupted while awaiting app exception callback from Analytics listener.", null)
            }

            // Clearing the latch makes a late callback return early in saveState instead of counting down
            // a finished wait.
            extra = null
        }
    }

    /**
     * Builds a notification on the channel from extra with the limited title and text of the admin
     * message; title and text must be non-null Strings or the casts fail. Tapping the notification
     * opens the main activity intent through a PendingIntent with request code 0, so every
     * notification built here refers to the same PendingIntent for an equal intent.
     */
    fun createNotificationBuilder(message: app.commands.AdminMessage): NotificationBuilder {
        val channelId = (extra as NotificationId).channelId
        val context = handle as Context
        val builder = NotificationBuilder(context, channelId)
        app.codec.TransactionCodec.decorateBuilder(builder)
        builder.contentTitle = NotificationBuilder.limitLength(message.title as String)
        builder.contentText = NotificationBuilder.limitLength(message.text as String)
        val icon = com.dorrarex.view.R.drawable.ic_notification_alert
        builder.notification.icon = icon
        val mainActivityId = KisMainActivity.Companion
        val intent = MainActivityIntents.createIntent(context)
        val activity = PendingIntent.getActivity(context, 0, intent, app.antivirus2.PendingIntentFlags.withImmutableFlag(0))
        builder.contentIntent = activity
        return builder
    }

    override fun saveState(bundle: Bundle?, eventName: String?) {
        // Returns at once when no wait is in progress in logCrashlyticsEvent.
        val latch = extra as CountDownLatch? ?: return
        // Only the "_ae" event releases the waiting thread; other event names leave the latch
        // unchanged.
        if ("_ae" == eventName) {
            latch.countDown()
        }
    }

    /**
     * Evaluates the statements in order and returns the result of the last one, or o_2.a0 when
     * none are given. After each statement, J_2.g is called with the root scope from target.
     * Results of type r_2 or p_2 are further evaluated by the registry in the given scope.
     */
    fun runEvaluation(scope: SharedStateHolder, vararg statements: f1_2): o_2 {
        var result: o_2 = o_2.a0
        for (statement in statements) {
            result = J_2.b(statement)
            J_2.g(target as SharedStateHolder)
            if (result is com.google.android.gms.internal.measurement.r_2 || result is p_2) {
                result = (handle as Q0.MeasurementOperationRegistry).evaluateValue(scope, result)

            }
        }
        return result
    }

    /**
     * Turns the message data into bytes and encrypts them for the recipient certificate held in
     * extra, with the content algorithm also taken from extra. Raw byte arrays pass through
     * unchanged, and certification requests, signed data and other ASN.1 objects are DER-encoded.
     * Checked failures become MessageEncodingException, while data of any other type fails the
     * cast.
     */
    @Throws(MessageEncodingException::class)
    fun createEnvelopedData(message: PkiMessage): CMSEnvelopedData {
        val data = message.getData()
        val bytes: ByteArray = if (data is ByteArray) {
            data
        } else if (data is org.bouncycastle.pkcs.PKCS10CertificationRequest) {
            try {
                data.getEncoded()
            } catch (e: IOException) {
                throw MessageEncodingException(e)
            }
        } else if (data is org.bouncycastle.cms.CMSSignedData) {
            try {
                data.getEncoded()
            } catch (e: IOException) {
                throw MessageEncodingException(e)
            }
        } else {
            try {
                (data as org.bouncycastle.asn1.ASN1Object).getEncoded()
            } catch (e: IOException) {
                throw MessageEncodingException(e)
            }
        }
        val envelope = extra as EnvelopeRecipient
        val recipient = try {
            JceKeyTransRecipientInfoGenerator(envelope.recipient as X509Certificate)
        } catch (e: CertificateEncodingException) {
            throw MessageEncodingException(e)
        }
        val generator = CMSEnvelopedDataGenerator()
        generator.addRecipientInfoGenerator(recipient)
        val encryptor = try {
            JceCMSContentEncryptorBuilder(envelope.encryptionAlgorithm as ASN1ObjectIdentifier).build()
        } catch (e: CMSException) {
            throw MessageEncodingException(e)
        }
        try {
            return generator.generate(CMSProcessableByteArray(bytes), encryptor)
        } catch (e: CMSException) {
            throw MessageEncodingException(e)
        }
    }

    /**
     * Finds the framework wrapper for a support mode by identity with a linear scan. If none
     * matches, it creates a wrapper and appends it, so repeated callbacks for one mode reuse one
     * wrapper.
     */
    fun getActionModeWrapper(mode: ActionModeBase): k.e_2 {
        val wrappers = target as ArrayList<k.e_2?>
        val size = wrappers.size
        var i = 0
        while (i < size) {
            val wrapper = wrappers[i]
            if (wrapper != null && wrapper.b === mode) {
                return wrapper
            }
            ++i
        }

        val wrapper = k.e_2(state as Context, mode)
        wrappers.add(wrapper)
        return wrapper
    }

    /**
     * If the record's callback is still present, this drops the record's pending timeouts and
     * posts message 1 with the event as arg1 to the shared handler, then returns true. If the
     * callback is gone, nothing is posted and it returns false.
     */
    fun cancelSnackbar(record: J2.j_2, event: Int): Boolean {
        val callback = record.a.get() as J2.e_2?
        return if (callback != null) {
            (state as Handler).removeCallbacksAndMessages(record)
            val handler = J2.g.x
            handler.sendMessage(handler.obtainMessage(1, event, 0, callback.a))
            true
        } else {
            false
        }
    }

    /**
     * Compares by identity, so an equal but different callback object does not match.
     */
    fun isCurrentSnackbar(callback: J2.e_2?): Boolean {
        val current = target as J2.j_2?
        return current != null && callback != null && current.a.get() === callback
    }

    /**
     * Marks the current record paused and drops its pending timeout. The c flag makes repeated
     * pauses do nothing.
     */
    fun pauseTimeout(callback: J2.e_2?) {
        synchronized(handle!!) {
            if (isCurrentSnackbar(callback)) {
                val current = target as J2.j_2
                if (!current.c) {
                    current.c = true
                    (state as Handler).removeCallbacksAndMessages(current)
                }
            }
        }
    }

    /**
     * Clears the pause and schedules the record's full delay again, not the time that was left.
     */
    fun restoreTimeout(callback: J2.e_2?) {
        synchronized(handle!!) {
            if (isCurrentSnackbar(callback)) {
                val current = target as J2.j_2
                if (current.c) {
                    current.c = false
                    scheduleTimeout(current)
                }
            }
        }
    }

    /**
     * For example, a b value of 5000 waits 5000 ms, -1 waits 1500 ms and 0 waits 2750 ms. Old
     * messages for the record are removed first, so rescheduling replaces the timeout instead of
     * adding a second one.
     */
    fun scheduleTimeout(record: J2.j_2) {
        val duration = record.b
        // -2 stays on screen until dismissed; -1 and other non-positive values use the short and long delays
        if (duration != -2) {
            val delay = if (duration > 0) {
                duration
            } else if (duration == -1) {
                1500
            } else {
                2750
            }
            val handler = state as Handler
            handler.removeCallbacksAndMessages(record)
            handler.sendMessageDelayed(Message.obtain(handler, 0, record), delay.toLong())
        }
    }

    /**
     * Moves the queued record from extra into the current slot and posts message 0 for its
     * callback. If that callback is gone, the current slot is cleared again.
     */
    fun showNextSnackbar() {
        val next = extra as J2.j_2? ?: return
        target = next
        extra = null
        val callback = next.a.get() as J2.e_2?
        if (callback != null) {
            val handler = J2.g.x
            handler.sendMessage(handler.obtainMessage(0, callback.a))
        } else target = null
    }

    /**
     * Sends opcode 6 with one entry per app that has a non-empty source path. For example, three
     * apps where one path is empty send two entries. If no app qualifies, no call is made, and a
     * nonzero or missing reply code throws.
     */
    fun updateInstalledApplications(list: ArrayList<AppPackageInfo>) {
        val entries = ArrayList<ApkPaths>()
        for (app in list) {
            if (!app.sourcePath.isEmpty()) entries.add(ApkPaths(3).apply {
                items[0] = app.packageName
                items[1] = app.sourcePath
                items[2] = app.installerPackageName
            })
        }
        if (entries.isEmpty()) {
            return
        }
        val request: PendingRequest = (target as app.remote.RemoteStub).createCall()
        request.setOpcode(6)
        request.writeList(entries)
        val response = request.awaitReply(null)
        val errorCode = if (response.hasNonZeroInt()) response.readInt() else -2
        if (errorCode != 0) throw RuntimeException(AlarmEventUtils.appendInt(errorCode, "Failed to update installed applications list: "))
    }

    /**
     * Kind 3 setup for createEnvelopedData and createSignedDataGenerator. handle is the signature
     * algorithm name given to JcaContentSignerBuilder.
     */
    constructor(privateKey: PrivateKey, certificate: X509Certificate, recipient: EnvelopeRecipient, algorithm: String) : this(3, false) {
        state = privateKey
        target = certificate
        extra = recipient
        handle = algorithm
    }

    // Releases the native UdsFacade resources
    @Throws(Throwable::class)
    protected fun finalize() {
        // Only kind 18 holds native handles. They are released in the reverse order of their
        // creation in initUdsFacade: stub, then session, then monitor.
        when (kind) {
            18 -> {
                app.util5.CommonUtils.releaseIfNotNull(target as app.remote.RemoteStub?)
                app.util5.CommonUtils.releaseIfNotNull(state as RpcSession?)
                app.io.StreamUtils.release(extra as app.monitor.MonitorHandle?)

            }
            else -> {
            }
        }
    }

    /**
     * Kind 12 setup: the framework callback plus empty caches for mode wrappers and menu wrappers.
     */
    constructor(context: Context, callback: ActionMode.Callback) : this(12, false) {
        state = context
        handle = callback
        target = ArrayList<k.e_2?>()
        extra = EntryMap<Any?, Any?>()
    }

    /**
     * Builds the signed attributes for the transaction id, the message type and the sender nonce.
     * A CertRep message also gets its status and recipient nonce, and its fail info only when the
     * status is FAILURE. It then signs with the algorithm in handle, the key in state and the
     * certificate in target, and wraps any failure in MessageEncodingException.
     */
    @Throws(MessageEncodingException::class)
    fun createSignedDataGenerator(message: PkiMessage): SignerInfoGenerator {
        val digestProvider: DigestCalculatorProvider = try {
            val providerBuilder = JcaDigestCalculatorProviderBuilder()
            providerBuilder.build()
        } catch (e: OperatorCreationException) {
            throw MessageEncodingException(e)
        }

        val algorithmNames = org.bouncycastle.cms.DefaultCMSSignatureEncryptionAlgorithmFinder()
        // The builder gets its attribute generator assigned further down, before signing uses it.
        val signerBuilder = SignerInfoBuilder(digestProvider, algorithmNames)
        val attributes = Hashtable<Any?, Any?>()
        val list = ArrayList<Attribute>()
        val transactionId: TransactionId = message.transactionId
        val transIdOid = ScepObjectIdentifier.TRANS_ID.id()
        val transIdType = ASN1ObjectIdentifier(transIdOid)
        val transIdText = transactionId.toString()
        val transIdValue = DERPrintableString(transIdText)
        val transIdSet = DERSet(transIdValue)
        list.add(Attribute(transIdType, transIdSet))
        val messageTypeOid = ScepObjectIdentifier.MESSAGE_TYPE.id()
        val messageTypeType = ASN1ObjectIdentifier(messageTypeOid)
        val messageTypeText = Integer.toString(message.messageType.value)
        val messageTypeValue = DERPrintableString(messageTypeText)
        val messageTypeSet = DERSet(messageTypeValue)
        list.add(Attribute(messageTypeType, messageTypeSet))
        val senderNonceOid = ScepObjectIdentifier.SENDER_NONCE.id()
        val senderNonceType = ASN1ObjectIdentifier(senderNonceOid)
        val senderNonce = message.senderNonce.value
        // The attribute gets its own full-length copy of the nonce bytes.
        val senderNonceBytes = Arrays.copyOf(senderNonce, senderNonce.size)
        val senderNonceValue = DEROctetString(senderNonceBytes)
        val senderNonceSet = DERSet(senderNonceValue)
        list.add(Attribute(senderNonceType, senderNonceSet))
        if (message is CertRepMessage) {
            val certRep = message
            val responseAttributes = ArrayList<Attribute>()
            val pkiStatusOid = ScepObjectIdentifier.PKI_STATUS.id()
            val pkiStatusType = ASN1ObjectIdentifier(pkiStatusOid)
            val pkiStatus: PkiStatus = certRep.status
            val pkiStatusText = Integer.toString(pkiStatus.value)
            val pkiStatusValue = DERPrintableString(pkiStatusText)
            val pkiStatusSet = DERSet(pkiStatusValue)
            responseAttributes.add(Attribute(pkiStatusType, pkiStatusSet))
            val recipientNonceOid = ScepObjectIdentifier.RECIPIENT_NONCE.id()
            val recipientNonceType = ASN1ObjectIdentifier(recipientNonceOid)
            val recipientNonce = certRep.recipientNonce.value
            val recipientNonceBytes = Arrays.copyOf(recipientNonce, recipientNonce.size)
            val recipientNonceValue = DEROctetString(recipientNonceBytes)
            val recipientNonceSet = DERSet(recipientNonceValue)
            responseAttributes.add(Attribute(recipientNonceType, recipientNonceSet))
            val status = PkiStatus.FAILURE
            if (pkiStatus === status) {
                if (pkiStatus !== status) throw IllegalStateException()
                val failInfoOid = ScepObjectIdentifier.FAIL_INFO.id()
                val failInfoType = ASN1ObjectIdentifier(failInfoOid)
                val failInfoText = Integer.toString(certRep.failInfo.value)
                val failInfoValue = DERPrintableString(failInfoText)
                val failInfoSet = DERSet(failInfoValue)
                responseAttributes.add(Attribute(failInfoType, failInfoSet))
            }
            list.addAll(responseAttributes)
        }
        // The table is keyed by attribute type, and each type is added once, so it keeps every
        // attribute in the list.
        for (attribute in list) {
            attributes[attribute.attrType] = attribute
        }
        val attributeTable = AttributeTable(attributes)
        val attributeGenerator = DefaultSignedAttributeTableGenerator(attributeTable)
        signerBuilder.setSignedAttributeGenerator(attributeGenerator)

        try {
            // The casts of handle, state and target are inside the try, so a wrongly set-up
            // instance also surfaces as MessageEncodingException.
            return signerBuilder.build(JcaContentSignerBuilder(handle as String).build(state as PrivateKey), target as X509Certificate)
        } catch (e: Exception) {
            throw MessageEncodingException(e)
        }
    }

    /**
     * Kind 16 setup: a default digest algorithm finder, the digest provider and the signature
     * algorithm finder; target stays null.
     */
    constructor(calculatorProvider: DigestCalculatorProvider, algorithmNames: CMSSignatureEncryptionAlgorithmFinder) : this(16, false) {
        handle = DefaultDigestAlgorithmIdentifierFinder()
        state = calculatorProvider
        extra = algorithmNames
    }

    /**
     * Kind 8 view binding. Only handle is read in the shown code, by getRoot.
     */
    constructor(root: CoordinatorLayout, button: Button, title: TextView, codeView: LicenseCodeEnterView, toolbar: Toolbar) : this(8, false) {
        handle = root
        state = button
        target = title
        extra = codeView
    }
}
