@file:Suppress("UNCHECKED_CAST")

package com.norsavia.urlchecker

import B3.AvEngine

import E.D_2
import E.ConditionBase

import K3.SharedStateHolder

import X6.StorePath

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
import com.norsavia.secureinput.widget.SignerInfoBuilder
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

import kotlin.reflect.jvm.internal.impl.descriptors.T_2
import kotlin.reflect.jvm.internal.impl.descriptors.U_2
import kotlin.reflect.jvm.internal.impl.descriptors.b0
import kotlin.reflect.jvm.internal.impl.descriptors.impl.W_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.g
import kotlin.reflect.jvm.internal.impl.load.kotlin.h_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.q_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.r_2
import kotlin.reflect.jvm.internal.impl.resolve.constants.s_2
import kotlin.reflect.jvm.internal.impl.resolve.constants.x_2

import l.z_2

import app.util4.X_2
import app.util4.y0_2

import org.bouncycastle.cms.CMSException
import org.bouncycastle.operator.OperatorCreationException
import org.eltarix.asn1.ScepObjectIdentifier
import org.eltarix.message.MessageEncodingException
import org.eltarix.transaction.PkiStatus
import org.eltarix.transaction.TransactionId

import androidx.collection.ArrayMap as EntryMap

import app.antivirus3.AppPackageInfo
import app.antivirus3.LockerReportsTracker

import zd.OctetStringValue
import zd.Z

class ComponentHost(@JvmField val kind: Int, unused: Boolean) : u5.a_2, H0.IssueViewBinding, os.bundle.BundleStateCallback, os.bundle.ServiceProvider, k.a_2, r_2 {

    @JvmField
    var handle: Any? = null

    @JvmField
    var state: Any? = null

    @JvmField
    var target: Any? = null

    @JvmField
    var extra: Any? = null

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) : this(kind, false) {
        handle = first
        state = second
        target = third
        extra = fourth
    }

    // Sets up the state of the component selected by the kind
    constructor(kind: Int) : this(kind, false) {
        when (kind) {
            2 -> {
                handle = q.b_2<Any?, Any?>()
                state = SparseArray<Any?>()
                target = q.e_2<Any?>()
                extra = q.b_2<Any?, Any?>()
            }
            4 -> {
                handle = Any()
                state = Handler(Looper.getMainLooper(), C1.j_2(this, 2))
            }
            9 -> {
                val registry = Q0.c_2()
                registry.a = HashMap()
                registry.b = com.google.android.gms.internal.measurement.t_2(6)
                val bitwise = com.google.android.gms.internal.measurement.t_2(0)
                val bitwiseOps = bitwise.a
                bitwiseOps.add(zzbv.BITWISE_AND)
                bitwiseOps.add(zzbv.BITWISE_LEFT_SHIFT)
                bitwiseOps.add(zzbv.BITWISE_NOT)
                bitwiseOps.add(zzbv.BITWISE_OR)
                bitwiseOps.add(zzbv.BITWISE_RIGHT_SHIFT)
                bitwiseOps.add(zzbv.BITWISE_UNSIGNED_RIGHT_SHIFT)
                bitwiseOps.add(zzbv.BITWISE_XOR)
                registry.L(bitwise)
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
                registry.L(comparison)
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
                registry.L(controlFlow)
                val logical = com.google.android.gms.internal.measurement.t_2(3)
                val logicalOps = logical.a
                logicalOps.add(zzbv.AND)
                logicalOps.add(zzbv.NOT)
                logicalOps.add(zzbv.OR)
                registry.L(logical)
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
                registry.L(loops)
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
                registry.L(arithmetic)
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
                registry.L(variables)
                handle = registry
                val scope = SharedStateHolder(null, registry)
                target = scope
                state = scope.O()
                val requireTable = b2_2()
                requireTable.a = HashMap()
                extra = requireTable
                scope.U("require", X3_2(requireTable))
                val platform = com.google.android.gms.internal.measurement.V_2()
                (requireTable.a as HashMap<Any?, Any?>).put("internal.platform", platform)
                scope.U("runtime.counter", com.google.android.gms.internal.measurement.h_2(0.0))
            }
            else -> {
                handle = Q.c_2<Any?>(10)
                state = EntryMap<Any?, Any?>()
                target = ArrayList<Any?>()
                extra = HashSet<Any?>()
            }
        }
    }

    companion object {
        @JvmField
        @Volatile
        var sInstance: ComponentHost? = null

        @JvmField
        var sSharedInstance: ComponentHost? = null

        @JvmStatic
        fun initUdsFacade(engine: AvEngine, storePath: StorePath, listener: AntivirusErrorListener?): ComponentHost {
            // The facade is built with kind 18 before any native handle exists, so finalize later
            // knows to release the service, session and channel stored below.
            val facade = ComponentHost(18, false)
            val ipcContext = j7.c_2.a()
            facade.handle = ipcContext
            // A socket or store failure here is rethrown unchecked, so callers get no IOException
            // to handle.
            val channel: k7.a_2 = try {
                val path = storePath.path
                AvEngine.g(path, ipcContext)
            } catch (e: IOException) {
                throw RuntimeException("Failed to init UdsFacade", e)
            }
            facade.extra = channel
            val session: RpcSession = (facade.handle as j7.b_2).b(channel)
            facade.state = session
            val service = session.a("com.norsavia.antivirus.impl.UdsFacade")
            facade.target = service
            val request: PendingRequest = service.a()
            // Call 0 is the init request on the facade service; install-list updates use calls 6
            // and 7.
            request.s(0)
            val buffer = StringBuffer()
            val response = request.F(null)
            if (!response.u()) {
                throw RuntimeException("Failed to init UdsFacade, unknown error")
            } else {
                val errorCode = response.C()
                // Zero means success and the facade is returned; every other code either throws or
                // goes to the listener.
                if (errorCode != 0) {
                    // Error -13 carries a single message string instead of a counted list, and it
                    // always throws, even when a listener is given.
                    if (errorCode != -13) {
                        val count = response.C()
                        // The reply holds a count followed by that many messages; every one must
                        // be read in order whatever the listener state.
                        for (i in 0 until count) {
                            val message = response.G()
                            // Without a listener, messages are joined into one exception text, for
                            // example "a -> b" for two messages.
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
                            if (buffer.length == 0) throw RuntimeException(AlarmEventUtils.appendInt(errorCode, "Failed to init UdsFacade, error: "))
                            else throw RuntimeException(
                                Bd.a_2.m(errorCode, "Failed to init UdsFacade, error: ", ", errorMessage: ")
                                    .append(buffer.toString()).toString()
                            )
                        }
                        // With a listener the failure is reported rather than thrown, so the
                        // partly failed facade is still returned to the caller.
                        listener.onError(errorCode, null)
                    } else {
                        val message = response.G()
                        throw RuntimeException("Failed to init UdsFacade, message: " + message)
                    }
                }
            }
            return facade
        }

        @JvmStatic
        fun getSharedInstance(): ComponentHost = sSharedInstance ?: ComponentHost(4).also { sSharedInstance = it }

        @JvmStatic
        fun getInstance(context: Context): ComponentHost =
            sInstance ?: synchronized(ComponentHost::class.java) {
                sInstance ?: ComponentHost(context).also { sInstance = it }
            }

        @JvmStatic
        fun resolveHostAddress(url: String?): ByteArray? = try {
            // This resolves the host by name and may block on a network lookup; the result holds 4
            // bytes for IPv4 or 16 for IPv6.
            val address = InetAddress.getByName(URL(url).host).address
            address
        } catch (e: Exception) {
            null
        }
    }

    constructor(context: Context, notificationManager: NotificationManager, intentFlags: ra.h_2) : this(5, false) {
        handle = context
        state = notificationManager
        target = intentFlags
        extra = NotificationId.AdminMessage
    }

    constructor(entry: AlarmEntry?) : this(10, false) {
        state = null
        target = null
        extra = null
        handle = entry
    }

    override fun a0(classId: Sc.b_2): q_2 {
        val list = ArrayList<kotlin.reflect.jvm.internal.impl.descriptors.annotations.b_2>()
        val source: T_2 = U_2.a
        val visitor: g = (state as h_2).q(classId, source, list)
        return Q0.i_2(visitor, this, list)
    }

    override fun B(enumClassId: Sc.b_2, enumEntryName: Sc.f_2) {
        (handle as ArrayList<Any?>).add(kotlin.reflect.jvm.internal.impl.resolve.constants.i_2(enumClassId, enumEntryName))
    }

    override fun X(value: Any?) {
        (handle as ArrayList<Any?>).add(h_2.v(state as h_2, target as Sc.f_2, value))
    }

    constructor(logger: E7.d_2, unit: TimeUnit) : this(11, false) {
        target = Any()
        handle = logger
        state = unit
    }

    constructor(context: Context) : this(0, false) {
        // Both values are 3 seconds, that is 3000 ms.
        val unit = TimeUnit.SECONDS
        target = com.google.firebase.perf.util.g(unit.toMillis(3L))
        extra = com.google.firebase.perf.util.g(unit.toMillis(3L))
        handle = Build.VERSION.RELEASE
        state = context.applicationContext.applicationInfo.sourceDir
    }

    fun addInstalledApplication(app: AppPackageInfo) {
        val request: PendingRequest = (target as j7.f_2).a()
        request.s(7)
        val fields = arrayOfNulls<Any>(3)
        val name = app.a
        var i = 0
        fields[0] = name
        fields[1] = app.b
        fields[2] = app.c
        // The 4 bytes here plus the 8 added below reserve the three int headers written before the
        // field bytes.
        var size = 4
        while (i < 3) {
            size += LockerReportsTracker.sizeOf(fields[i]!!)
            i++
        }
        size += 8
        request.i(size)
        val byteBuffer = request.a as ByteBuffer
        val session = request.c as RpcSession
        // Tagged array header, payload length and element count precede the serialized fields
        byteBuffer.putInt(11)
        val bytes = LockerReportsTracker.serializeValues(fields.requireNoNulls(), session)
        // The length counts the element-count int as well as the field bytes, hence the extra 4.
        byteBuffer.putInt(bytes.size + 4)
        byteBuffer.putInt(3)
        byteBuffer.put(bytes)
        val response = request.F(null)
        // An unreadable reply is reported as -2, so any failure throws the same way as a non-zero
        // service code.
        val errorCode = if (response.u()) response.C() else -2
        if (errorCode != 0) throw RuntimeException(AlarmEventUtils.appendInt(errorCode, "Failed to update installed applications list: "))
    }

    fun build(): X_2 {
        // Every missing property is listed before throwing, so one exception names all gaps, for
        // example " parameterKey templateVersion".
        var s: String = ""
        if (target == null) s += " rolloutVariant"
        if (handle == null) s += " parameterKey"
        if (state == null) s += " parameterValue"
        if (extra == null) s += " templateVersion"
        if (s.isNotEmpty()) throw IllegalStateException("Missing required properties:" + s)
        return X_2(target as y0_2, handle as String, state as String, extra as Long)
    }

    override fun c(mode: ActionModeBase) {
        val wrapper = getActionModeWrapper(mode)
        (handle as ActionMode.Callback).onDestroyActionMode(wrapper)
    }

    override fun d(mode: ActionModeBase, menu: Menu): Boolean {
        val wrapper = getActionModeWrapper(mode)
        val menus = extra as EntryMap<Any?, Any?>
        // Each native menu is wrapped once and cached, so repeated prepare calls hand the callback
        // the same wrapper object.
        var wrappedMenu = menus.getOrDefault(menu, null) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = z_2(state as Context, menu as l.k_2)
            menus.put(menu, wrappedMenu)
        }
        return (handle as ActionMode.Callback).onPrepareActionMode(wrapper, wrappedMenu)
    }

    override fun e() {
        val elements = handle as ArrayList<Any?>
        val loader = extra as g

        val name = target as Sc.f_2?
        if (name != null) {
            val parameter: b0? = sd.d_2.p(name, loader.e)
            if (parameter != null) {
                val arguments = loader.c
                val list = gd.j_2.e(elements)
                val type = (parameter as W_2).type
                arguments.put(name, x_2(list, type))
            } else if (loader.d.p(loader.f) && name.b() == "value") {
                val list = ArrayList<kotlin.reflect.jvm.internal.impl.resolve.constants.a_2>()
                for (element in elements) {
                    if (element is kotlin.reflect.jvm.internal.impl.resolve.constants.a_2) {
                        list.add(element)
                    }
                }
                val result = loader.g_2 as MutableCollection<Any?>
                for (annotationValue in list) {
                    result.add(annotationValue.a as kotlin.reflect.jvm.internal.impl.descriptors.annotations.b_2)
                }
            }
        }
    }

    override fun getRoot(): View = handle as CoordinatorLayout

    override fun i(mode: ActionModeBase, menu: l.k_2): Boolean {
        val wrapper = getActionModeWrapper(mode)
        val menus = extra as EntryMap<Any?, Any?>
        var wrappedMenu = menus.getOrDefault(menu, null) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = z_2(state as Context, menu)
            menus.put(menu, wrappedMenu)
        }
        return (handle as ActionMode.Callback).onCreateActionMode(wrapper, wrappedMenu)
    }

    fun dfs(node: Any?, result: ArrayList<Any?>, visited: HashSet<Any?>) {
        // A node already in the result was fully handled through another path and is not visited
        // again.
        if (result.contains(node)) {
            return
        }
        // visited holds only the nodes on the current path, so meeting one again means a cycle,
        // for example a -> b -> a.
        if (visited.contains(node)) {
            throw RuntimeException("This graph contains cyclic dependencies")
        }
        visited.add(node)
        val edges = (state as EntryMap<Any?, Any?>).getOrDefault(node, null) as ArrayList<Any?>?
        if (edges != null) {
            val size = edges.size
            for (i in 0 until size) {
                dfs(edges[i], result, visited)
            }
        }
        // Removing the node after its edges are handled keeps a shared dependency, as in a -> b, a
        // -> c, b -> c, from being taken for a cycle.
        visited.remove(node)
        // Nodes are added after all their dependencies, so a -> b -> c yields [c, b, a].
        result.add(node)
    }

    override fun m(mode: ActionModeBase, item: MenuItem): Boolean {
        val wrapper = getActionModeWrapper(mode)
        val wrappedItem = l.r_2(state as Context, item as K.a_2)
        return (handle as ActionMode.Callback).onActionItemClicked(wrapper, wrappedItem)
    }

    override fun n(bundle: Bundle?) {
        // Held for the whole send-and-wait so two events cannot share or overwrite one latch.
        synchronized(target!!) {
            val logger = g3.e_2.a
            logger.g("Logging event _ae to Firebase Analytics with params $bundle")
            // The latch must exist before the event is sent, because r may be called back before
            // the send returns.
            extra = CountDownLatch(1)
            (handle as E7.d_2).n(bundle)
            logger.g("Awaiting app exception callback from Analytics...")
            try {
                // The wait is bounded at 500 units of the stored TimeUnit; a timeout is only
                // logged and the caller continues.
                if ((extra as CountDownLatch).await(500, state as TimeUnit)) {
                    logger.g("App exception callback received from Analytics listener.")
                } else {
                    logger.i("Timeout exceeded while awaiting app exception callback from Analytics listener.", null)
                }
            } catch (e: InterruptedException) {
                Log.e("FirebaseCrashlytics", "Interrupted while awaiting app exception callback from Analytics listener.", null)
            }

            // Clearing the latch makes a late callback return early in r instead of counting down
            // a finished wait.
            extra = null
        }
    }

    fun createNotificationBuilder(message: Ia.W_2): D_2 {
        val channelId = (extra as NotificationId).channelId
        val context = handle as Context
        val builder = D_2(context, channelId)
        Y4.b_2.U(builder)
        builder.e = D_2.b(message.a as String)
        builder.f = D_2.b(message.b as String)
        val icon = com.dorrarex.view.R.drawable.ic_notification_alert
        builder.C.icon = icon
        val mainActivityId = KisMainActivity.Y
        val intent = MainActivityIntents.createIntent(context)
        // Request code 0 means every notification built here shares one PendingIntent slot.
        val activity = PendingIntent.getActivity(context, 0, intent, ra.h_2.a(0))
        builder.g = activity
        return builder
    }

    override fun r(bundle: Bundle?, eventName: String?) {
        // Returns at once when no wait is in progress in n.
        val latch = extra as CountDownLatch? ?: return
        // Only the "_ae" event releases the waiting thread; every other event is ignored.
        if ("_ae" == eventName) {
            latch.countDown()
        }
    }

    fun runEvaluation(scope: SharedStateHolder, vararg statements: f1_2): o_2 {
        // With no statements the default value is returned; otherwise the result of the last
        // statement is returned.
        var result: o_2 = o_2.a0
        for (statement in statements) {
            result = J_2.b(statement)
            J_2.g(target as SharedStateHolder)
            // Only these two result kinds are passed through the registry before becoming the
            // result.
            if (result is com.google.android.gms.internal.measurement.r_2 || result is p_2) {
                result = (handle as Q0.c_2).K(scope, result)
            }
        }
        return result
    }

    @Throws(MessageEncodingException::class)
    fun createEnvelopedData(message: Ff.d_2): o1_2 {
        val data = message.a()
        val bytes: ByteArray = if (data is ByteArray) {
            data
        } else if (data is Le.a_2) {
            try {
                data.a.getEncoded()
            } catch (e: IOException) {
                throw MessageEncodingException(e)
            }
        } else if (data is org.bouncycastle.cms.CMSSignedData) {
            try {
                data.b.getEncoded()
            } catch (e: IOException) {
                throw MessageEncodingException(e)
            }
        } else {
            // Any other message content must be of this encodable type, or the cast fails before
            // encryption starts.
            try {
                (data as zd.l_2).getEncoded()
            } catch (e: IOException) {
                throw MessageEncodingException(e)
            }
        }
        // The stored recipient supplies the certificate to encrypt for and the algorithm used for
        // the content encryptor.
        val envelope = extra as o1_2
        val recipient = try {
            ae.i_2(envelope.b as X509Certificate)
        } catch (e: CertificateEncodingException) {
            throw MessageEncodingException(e)
        }
        val generator = org.bouncycastle.cms.b_2()
        generator.a.add(recipient)
        val encryptor = try {
            ae.g(envelope.c as zd.o_2).a()
        } catch (e: CMSException) {
            throw MessageEncodingException(e)
        }
        try {
            return generator.a(T6.c_2(bytes), encryptor)
        } catch (e: CMSException) {
            throw MessageEncodingException(e)
        }
    }

    fun getActionModeWrapper(mode: ActionModeBase): k.e_2 {
        // Wrappers are matched by identity of the mode, so each mode keeps a single wrapper across
        // callbacks.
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

    fun cancelSnackbar(record: J2.j_2, event: Int): Boolean {
        // When the record's callback is gone nothing is sent and false tells the caller no
        // dismissal took place.
        val callback = record.a.get() as J2.e_2?
        return if (callback != null) {
            (state as Handler).removeCallbacksAndMessages(record)
            val handler = J2.g.x
            // Message 1 carries the dismiss event in arg1; message 0 in showNextSnackbar shows a
            // snackbar.
            handler.sendMessage(handler.obtainMessage(1, event, 0, callback.a))
            true
        } else {
            false
        }
    }

    fun isCurrentSnackbar(callback: J2.e_2?): Boolean {
        val current = target as J2.j_2?
        return current != null && callback != null && current.a.get() === callback
    }

    fun pauseTimeout(callback: J2.e_2?) {
        // All snackbar state changes lock on the same object created by the kind 4 constructor.
        synchronized(handle!!) {
            if (isCurrentSnackbar(callback)) {
                val current = target as J2.j_2
                // The paused flag makes repeated pause calls harmless and lets restore act only
                // after a pause.
                if (!current.c) {
                    current.c = true
                    (state as Handler).removeCallbacksAndMessages(current)
                }
            }
        }
    }

    fun restoreTimeout(callback: J2.e_2?) {
        synchronized(handle!!) {
            if (isCurrentSnackbar(callback)) {
                val current = target as J2.j_2
                if (current.c) {
                    current.c = false
                    // Rescheduling starts the full duration again rather than the time left when
                    // it was paused.
                    scheduleTimeout(current)
                }
            }
        }
    }

    fun scheduleTimeout(record: J2.j_2) {
        val duration = record.b
        // -2 stays on screen until dismissed; -1 and other non-positive values use the short and long delays
        if (duration != -2) {
            // For example duration 0 waits 2750 ms, -1 waits 1500 ms and 4000 waits 4000 ms.
            val delay = if (duration > 0) {
                duration
            } else if (duration == -1) {
                1500
            } else {
                2750
            }
            val handler = state as Handler
            // Earlier timeouts for the record are dropped so only one is ever pending for it.
            handler.removeCallbacksAndMessages(record)
            handler.sendMessageDelayed(Message.obtain(handler, 0, record), delay.toLong())
        }
    }

    fun showNextSnackbar() {
        // The queued record becomes the current one and the queue slot is emptied.
        val next = extra as J2.j_2? ?: return
        target = next
        extra = null
        val callback = next.a.get() as J2.e_2?
        if (callback != null) {
            val handler = J2.g.x
            handler.sendMessage(handler.obtainMessage(0, callback.a))
        } else target = null
    }

    fun updateInstalledApplications(list: ArrayList<AppPackageInfo>) {
        val entries = ArrayList<l7.b_2>()
        for (app in list) {
            // Apps with an empty second field are left out of the update.
            if (!app.b.isEmpty()) entries.add(l7.b_2(3).apply {
                b[0] = app.a
                b[1] = app.b
                b[2] = app.c
            })
        }
        // When no app remains, no request is sent at all.
        if (entries.isEmpty()) {
            return
        }
        val request: PendingRequest = (target as j7.f_2).a()
        request.s(6)
        request.v(entries)
        val response = request.F(null)
        val errorCode = if (response.u()) response.C() else -2
        if (errorCode != 0) throw RuntimeException(AlarmEventUtils.appendInt(errorCode, "Failed to update installed applications list: "))
    }

    override fun u0(classLiteral: kotlin.reflect.jvm.internal.impl.resolve.constants.f_2) {
        (handle as ArrayList<Any?>).add(
            s_2(
                kotlin.reflect.jvm.internal.impl.resolve.constants.q_2(classLiteral)
            )
        )
    }

    constructor(privateKey: PrivateKey, certificate: X509Certificate, recipient: o1_2, algorithm: String) : this(3, false) {
        state = privateKey
        target = certificate
        extra = recipient
        handle = algorithm
    }

    // Releases the native UdsFacade resources
    @Throws(Throwable::class)
    protected fun finalize() {
        // Only kind 18 holds native resources; they are released in reverse order of acquisition,
        // service first and channel last.
        when (kind) {
            18 -> {
                sd.l_2.m(target as j7.f_2)
                sd.l_2.m(state as RpcSession)
                e5.a_2.c(extra as k7.a_2)
            }
            else -> {
            }
        }
    }

    constructor(context: Context, callback: ActionMode.Callback) : this(12, false) {
        state = context
        handle = callback
        target = ArrayList<k.e_2?>()
        extra = EntryMap<Any?, Any?>()
    }

    @Throws(MessageEncodingException::class)
    fun createSignedDataGenerator(message: Ff.d_2): org.bouncycastle.cms.w_2 {
        val digestProvider: m7.a_2 = try {
            val providerBuilder = Cc.a_2(4, 0.toByte())
            m7.a_2(providerBuilder)
        } catch (e: OperatorCreationException) {
            throw MessageEncodingException(e)
        }

        val algorithmNames = org.bouncycastle.cms.k_2()
        val signerBuilder = SignerInfoBuilder(10, false)
        // The helper built here gets its attribute generator assigned further down, before signing
        // uses it.
        signerBuilder.b = ComponentHost(digestProvider, algorithmNames)
        val attributes = Hashtable<Any?, Any?>()
        val list = ArrayList<Dd.a_2>()
        val transactionId: TransactionId = message.a
        // The transaction id, message type and sender nonce are added to every message.
        val transIdOid = ScepObjectIdentifier.TRANS_ID.id()
        val transIdType = zd.o_2(transIdOid)
        val transIdText = transactionId.toString()
        val transIdValue = zd.X_2(transIdText)
        val transIdSet = Z(transIdValue, 0)
        transIdSet.d = -1
        list.add(Dd.a_2(transIdType, transIdSet))
        val messageTypeOid = ScepObjectIdentifier.MESSAGE_TYPE.id()
        val messageTypeType = zd.o_2(messageTypeOid)
        val messageTypeText = Integer.toString(message.b.value)
        val messageTypeValue = zd.X_2(messageTypeText)
        val messageTypeSet = Z(messageTypeValue, 0)
        messageTypeSet.d = -1
        list.add(Dd.a_2(messageTypeType, messageTypeSet))
        val senderNonceOid = ScepObjectIdentifier.SENDER_NONCE.id()
        val senderNonceType = zd.o_2(senderNonceOid)
        val senderNonce = message.c.a
        // The nonce bytes are copied so the encoded attribute does not share the message's array.
        val senderNonceBytes = Arrays.copyOf(senderNonce, senderNonce.size)
        val senderNonceValue = OctetStringValue(senderNonceBytes, 0)
        val senderNonceSet = Z(senderNonceValue, 0)
        senderNonceSet.d = -1
        list.add(Dd.a_2(senderNonceType, senderNonceSet))
        // Only certificate replies add the status and recipient nonce, and failure info is added
        // only when the status is FAILURE.
        if (message is Ff.a_2) {
            val certRep = message
            val responseAttributes = ArrayList<Dd.a_2>()
            val pkiStatusOid = ScepObjectIdentifier.PKI_STATUS.id()
            val pkiStatusType = zd.o_2(pkiStatusOid)
            val pkiStatus: PkiStatus = certRep.f
            val pkiStatusText = Integer.toString(pkiStatus.value)
            val pkiStatusValue = zd.X_2(pkiStatusText)
            val pkiStatusSet = Z(pkiStatusValue, 0)
            pkiStatusSet.d = -1
            responseAttributes.add(Dd.a_2(pkiStatusType, pkiStatusSet))
            val recipientNonceOid = ScepObjectIdentifier.RECIPIENT_NONCE.id()
            val recipientNonceType = zd.o_2(recipientNonceOid)
            val recipientNonce = certRep.e.a
            val recipientNonceBytes = Arrays.copyOf(recipientNonce, recipientNonce.size)
            val recipientNonceValue = OctetStringValue(recipientNonceBytes, 0)
            val recipientNonceSet = Z(recipientNonceValue, 0)
            recipientNonceSet.d = -1
            responseAttributes.add(Dd.a_2(recipientNonceType, recipientNonceSet))
            val status = PkiStatus.FAILURE
            if (pkiStatus === status) {
                if (pkiStatus !== status) throw IllegalStateException()
                val failInfoOid = ScepObjectIdentifier.FAIL_INFO.id()
                val failInfoType = zd.o_2(failInfoOid)
                val failInfoText = Integer.toString(certRep.g.value)
                val failInfoValue = zd.X_2(failInfoText)
                val failInfoSet = Z(failInfoValue, 0)
                failInfoSet.d = -1
                responseAttributes.add(Dd.a_2(failInfoType, failInfoSet))
            }
            list.addAll(responseAttributes)
        }
        for (attribute in list) {
            // Attributes are keyed by type, so a later attribute of the same type replaces an
            // earlier one.
            attributes[attribute.a] = attribute
        }
        val attributeTable = Y3.c_2(attributes)
        val attributeGenerator = C.b_2(attributeTable)
        (signerBuilder.b as ComponentHost).target = attributeGenerator

        try {
            // Any failure while building the signer is wrapped as MessageEncodingException.
            return signerBuilder.b(Ke.a_2(handle as String).a(state as PrivateKey), target as X509Certificate)
        } catch (e: Exception) {
            throw MessageEncodingException(e)
        }
    }

    constructor(calculatorProvider: m7.a_2, algorithmNames: org.bouncycastle.cms.k_2) : this(16, false) {
        handle = Je.d_2()
        state = calculatorProvider
        extra = algorithmNames
    }

    constructor(root: CoordinatorLayout, button: Button, title: TextView, codeView: LicenseCodeEnterView, toolbar: Toolbar) : this(8, false) {
        handle = root
        state = button
        target = title
        extra = codeView
    }

    constructor(component: y6.b_2, builder: SignerInfoBuilder) : this(6, false) {
        handle = component
        state = builder
        val factory = ka.i_2(builder, 1)
        target = dagger.internal.DoubleCheck.provider(Aa.b_2(factory, 29))
        extra = dagger.internal.InstanceFactory.create(ub.c_2.b)
    }

    constructor(loader: h_2, name: Sc.f_2?, result: ConditionBase) : this(13, false) {
        state = loader
        target = name
        extra = result
        handle = ArrayList<Any?>()
    }
}
