/*
 * Holds two untyped slots that each constructor, or a caller writing the public fields, fills with
 * different objects; every method casts them to what it needs and throws ClassCastException when
 * the holder was built for another use. The SOAP client path runs connectWithTimeout, then
 * openSession, then sendRequest, then parseSoapResponse, and sendPutResult also goes through
 * sendRequest; for this path first must be a ConnectionHolder and second a Base64Codec. Other
 * methods use the slots for a persisted length map, weak callback maps, a Gservices lookup, rule
 * maps, an RxJava observer wrapper, CMS byte content and a dispatcher table. initialize builds one
 * process-wide instance that also carries the hardware-id component.
 */
package app.util2

import android.app.job.JobParameters
import android.content.ContentResolver
import android.content.Context
import android.text.TextUtils
import android.util.Pair
import android.view.View
import android.view.animation.Animation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import app.base.ActionRequester
import app.base.EndpointConfig
import app.logging.Logger2
import app.logging.TracedHolder
import app.base.ReportConfig
import app.certs.ServerStrategy
import app.cert.CertificateHelper
import app.cert.CertificateOperations
import app.cms.CmsContent
import app.command.CommandContext
import app.commands.FutureLock
import app.commands.ParamError
import app.commands.PutResultResponse
import app.commands.Registry
import app.commands.SessionBeginRequest
import app.commands.XmlEntityUnescaper
import app.commands.XmlWritable
import app.concurrent.ExecutorAdapter
import app.core3.ServiceContext
import app.core3.ApplicationComponent
import app.dispatch.ErrorLocation
import app.dispatchers.DispatchKey
import app.dispatchers.Dispatcher
import app.dispatchers.DispatcherEntry
import app.encoding.AndroidBase64Codec
import codec.Base64Codec
import app.executors.ExecutorHolder
import io.reactivex.functions.Consumer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import app.gservices.GservicesCache
import app.headers.HeaderList
import app.install.V3SettingsTransform
import advertising.DefaultAdvertisingIdProvider
import android.os.Build
import app.ads.AdIdPolicy
import app.dispatch2.SharedStateHolder
import app.ksn.DataHolder
import hardwareid.HardwareIdReader
import hardwareid.HardwareIdSourceSelector
import app.io.StreamUtils
import app.job.JobFinishCallback
import app.log.LogSink
import app.mapping.ValueMapper
import app.observers.CacheInvalidationObserver
import app.oids.ContentTypes
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import app.work.LicenseIntervalWorker as SoapMessage
import io.reactivex.SingleObserver
import app.storage.StorageBackend
import app.storage.StorageClient
import io.reactivex.disposables.Disposable
import app.sync.PendingFlusher
import androidx.work.impl.utils.taskexecutor.TaskExecutor
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.google.android.gms.tasks.TaskCompletionSource
import app.strings.StringUtils2
import app.tls.ConnectionHolder
import app.tls.ServerResponse
import app.updater.SessionLockTimeoutTask
import app.updater2.ScreenLifecycle
import app.util5.CommonUtils
import app.ui.ViewProvider as RootViewProvider
import app.view.ScrollViewBinder
import androidx.work.impl.utils.StopWorkRunnable
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.BasePendingResult
import com.google.android.gms.internal.measurement.J_2
import com.google.android.gms.internal.measurement.O1_2
import com.google.android.gms.internal.measurement.c_2
import com.google.android.gms.internal.measurement.d_2
import com.google.android.gms.internal.measurement.g1_2
import com.google.android.gms.internal.measurement.h1_2
import com.google.android.gms.internal.measurement.h_2
import com.google.android.gms.internal.measurement.o1_2
import com.google.android.gms.internal.measurement.p_2
import com.google.android.gms.internal.measurement.w2_2
import com.google.android.gms.internal.measurement.zzgg
import com.norsavia.JobSchedulerService
import com.norsavia.settings.Settings2
import com.evvania.App as Injector
import com.evvania.endpoint.certificate.CertificateRepository
import com.evvania.endpoint.certificate.CertificateStore
import com.evvania.kmsshared.ConnectionStateHolder
import com.evvania.libadminkit.AdminKit
import com.evvania.libadminkit.Certificate
import com.evvania.libadminkit.Connection
import com.evvania.libadminkit.`Connection$InvalidUrlException`
import com.evvania.libadminkit.`Connection$RequestToServerException`
import com.evvania.resources.ContextResources
import com.google.android.gms.internal.measurement.o_2
import com.google.common.xml.XmlEscapers
import unnamed.AppUtils
import v4.WifiKeys as XmlBuilder
import com.evvania.libadminkit.NoInternetException
import com.evvania.libadminkit.cmdprocess.CommandProcessException
import com.evvania.libadminkit.proxy.UnexpectedResponseException
import io.reactivex.exceptions.CompositeException
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.ObjectOutputStream
import java.io.OutputStream
import java.net.UnknownHostException
import java.security.cert.CertificateEncodingException
import java.security.cert.CertificateException
import java.util.Arrays
import java.util.Collections
import java.util.TreeMap
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import org.eltarix.asn1.ScepObjectIdentifier
import org.w3c.dom.Node

// Two-slot holder whose slots mean different things depending on the constructor used.
class SharedState : RootViewProvider, ScrollViewBinder, SingleObserver<Any?>,
    org.bouncycastle.cms.CMSTypedData, JobFinishCallback {

    /**
     * Primary slot, read by almost every method under a different cast: a ConnectionHolder for the
     * SOAP calls, a map for registerDispatcher, putAndSave and notifyCallbacks, a content type for
     * the CMS methods, a View for bindScrollView, and so on.
     */
    @JvmField
    var first: Any? = null

    /**
     * Secondary slot, paired with first by the same constructor; depending on the use it holds a
     * codec, a parent SharedState, settings, a consumer, raw bytes or a task executor.
     */
    @JvmField
    var second: Any? = null

    /**
     * The hardware-id component of the shared instance (see initialize): it keeps the device's
     * hardware ids and their hashes in its preferences; null on other holders.
     */
    @JvmField
    var stateHolder: SharedStateHolder? = null

    /**
     * With the two-argument form, SharedState(a, b) leaves first == b and second == a, while the
     * three-argument form keeps first == a and second == b, so callers must pick the constructor
     * that matches the slot order the target method reads.
     */
    constructor(first: Any?, second: Any?) {
        // Arguments are stored in swapped order.
        this.first = second
        this.second = first
    }

    /**
     * flag is never read; this form exists only to keep the arguments in order.
     */
    constructor(first: Any?, second: Any?, flag: Boolean) {
        this.first = first
        this.second = second
    }

    /**
     * Sets up the CMS view of raw bytes: getContentType then returns ContentTypes.DATA, while
     * getContent, write and getInputStream all read this same array without copying it.
     */
    constructor(content: ByteArray) : this(ContentTypes.DATA, content, false)

    /**
     * kind picks the layout: 13 gives two sorted rule maps for evaluateRules, 18 gives the
     * dispatcher table for registerDispatcher with second left null (no parent), and any other
     * value gives the two weak maps that notifyCallbacks reads.
     */
    constructor(kind: Int) {
        when (kind) {
            13 -> {
                first = TreeMap<Int, p_2>()
                second = TreeMap<Int, p_2>()
            }
            18 -> first = ConcurrentHashMap<DispatchKey, DispatcherEntry>()
            else -> {
                // Entries in both weak maps vanish once their keys are no longer reachable
                // elsewhere; the synchronized wrappers are the locks that notifyCallbacks takes
                // while copying them.
                first = Collections.synchronizedMap(WeakHashMap<Any, Boolean>())
                second = Collections.synchronizedMap(WeakHashMap<TaskCompletionSource<*>, Boolean>())
            }
        }
    }

    /**
     * Builds the shared service context in first and keeps the settings transform in second; only
     * this constructor sets stateHolder.
     */
    constructor(context: Context, settings: V3SettingsTransform) {
        second = settings
        val enabled = BuildFlags.enabled
        val resources = ContextResources(context)
        // Throws ClassCastException if the default executor holder does not yield an
        // ExecutorService.
        val service = ExecutorHolder.DEFAULT.get() as ExecutorService
        // The same backend instance is handed both to ServiceContext and to the StorageClient, so
        // both work on one store.
        val backend = StorageBackend(0, context)
        first = ServiceContext(
            backend,
            StorageClient(resources, ValueMapper(18), backend),
            HeaderList(context),
            ExecutorAdapter(service),
            enabled
        )
        // One reader instance serves both as the holder's own reader and as the selector's
        // fallback source.
        val reader = HardwareIdReader(1, context)
        // The advertising id is used as device id from API 26 on, where the selector prefers it
        // because the other hardware ids are no longer readable.
        val holder = SharedStateHolder(
            reader,
            HardwareIdSourceSelector(DefaultAdvertisingIdProvider(context), null, reader),
            DataHolder(context.getSharedPreferences(HARDWARE_ID_PREFERENCES, Context.MODE_PRIVATE)),
            AdIdPolicy { Build.VERSION.SDK_INT >= Build.VERSION_CODES.O },
            false
        )
        // The holder is exposed on this instance and also registered statically with
        // V3SettingsTransform, so code that reaches only the transform can use the same holder.
        stateHolder = holder
        V3SettingsTransform.setHardwareIdHolder(holder)
    }

    /**
     * Pairs the WorkManager processor with its task executor; stopWork reads both slots.
     */
    constructor(processor: androidx.work.impl.Processor, workTaskExecutor: TaskExecutor) {
        first = processor
        second = workTaskExecutor
    }

    /**
     * Only the animation is kept; second is cleared.
     */
    constructor(animation: Animation) {
        first = animation
        second = null
    }

    /**
     * Leaves both slots null; createPkcs12Pair fills them afterwards through the public fields.
     */
    constructor()

    // Registers a dispatcher for the key, reusing the parent's dispatcher when a parent is set.
    fun registerDispatcher(key: DispatchKey, dispatcher: Dispatcher) {
        // Needs the kind 18 layout; second may have been set to a parent SharedState with the same
        // layout.
        val entries = first as ConcurrentHashMap<DispatchKey, DispatcherEntry>
        val entry = entries[key]
        // A key that is already registered only gets its reference count raised, and the
        // dispatcher argument is ignored in that case.
        if (entry != null) {
            entry.refCount++
        } else {
            // With no entry here, the parent is consulted first, so a child never creates a
            // dispatcher of its own while a parent is set.
            val parent = second as SharedState?
            if (parent != null) {
                val parentEntry = (parent.first as ConcurrentHashMap<DispatchKey, DispatcherEntry>)[key]
                val parentDispatcher: Dispatcher? = parentEntry?.dispatcher
                // Example: the parent has no entry for key K and the child registers K, so this
                // throws and nothing is stored in the child.
                if (parentDispatcher == null) {
                    throw IllegalStateException("Error parent doesn't contain dispatcher")
                }
                // The child's new entry wraps the parent's dispatcher instance and drops the
                // passed one, so both tables share it.
                entries[key] = DispatcherEntry(parentDispatcher)
            } else {
                // Without a parent, the passed dispatcher becomes the first entry for the key.
                entries[key] = DispatcherEntry(dispatcher)
            }
        }
    }

    override fun bindScrollView(scrollView: NestedScrollView) {
        // first and second must both be Views, passed in that order together with the scroll view.
        ScreenLifecycle.bindScrollView(scrollView, first as View, second as View)
    }

    override fun finishJob() {
        // first holds the job's parameters and second the service that ran the job; false is
        // passed as the second argument of jobFinished.
        val params = first as JobParameters
        (second as JobSchedulerService).jobFinished(params, false)
    }

    /**
     * Each call builds a fresh stream over the same byte array, so callers can read the content
     * more than once.
     */
    fun getInputStream(): InputStream = ByteArrayInputStream(second as ByteArray)

    /**
     * Returns whatever first holds; for the byte array constructor that is ContentTypes.DATA.
     */
    override fun getContentType(): ASN1ObjectIdentifier = first as ASN1ObjectIdentifier

    @Synchronized
    fun flushPending() {
        // Runs under this holder's monitor: first is a set of pending items and second the
        // flusher, which is called only while the set has at least one item.
        if (!(first as LinkedHashSet<*>).isEmpty()) {
            (second as PendingFlusher).flush(0L)
        }
    }

    override fun getView(): View {
        // Throws ClassCastException unless first was set to a ConstraintLayout.
        return first as ConstraintLayout
    }

    /**
     * Wraps the raw bytes held in second each time it is called.
     */
    override fun getContent(): Any? = CmsContent.wrap(second as ByteArray)

    /*
     * Checks that a report URL is configured for the given type.
     * Type 2 (pre-install data) is only allowed for the default config.
     */
    fun verifyUrl(type: Int): Boolean {
        // For type 2 only the tag in first matters and the report config is never read; for
        // example, a holder tagged "_default_config_tag" returns true even when no URL is
        // configured.
        if (type == 2) {
            if ("_default_config_tag" != first as String?) {
                ActionRequester.d("hmsSdk", "verifyURL(): type: preins. Only default config can report Pre-install data.")
                return false
            }
            return true
        }
        // second may be null, but types 0 and 1 dereference it with !!, so a missing config throws
        // NullPointerException for them; any type other than 0, 1 or 2 gets a null endpoint and
        // returns false.
        val config = second as ReportConfig?
        val endpoint: EndpointConfig? = when (type) {
            0 -> config!!.operConfig
            1 -> config!!.maintConfig
            else -> null
        }
        // Example: for type 1 with a maintenance endpoint whose url is "", TextUtils.isEmpty is
        // true, so the check is logged and false is returned.
        if (endpoint != null && !TextUtils.isEmpty(endpoint.url)) {
            return true
        }
        ActionRequester.d("hmsSdk", "verifyURL(): URL check failed. type: $type")
        return false
    }

    /**
     * Puts the strategy's GUID into a one-entry map under "binEulaGuid", encoded with the codec in
     * second.
     */
    fun buildEulaParams(serverStrategy: ServerStrategy): HashMap<String, Any?> =
        HashMap<String, Any?>().apply {
            val guid = serverStrategy.guid
            // The codec must actually be an AndroidBase64Codec; the flag value 2 matches the one
            // openSession uses for the certificate hash.
            this["binEulaGuid"] = ((second as Base64Codec) as AndroidBase64Codec).encodeToString(guid, 2)
        }

    @Throws(IOException::class)
    override fun write(stream: OutputStream) {
        // Writes the raw bytes from second and leaves the stream open for the caller.
        stream.write(second as ByteArray)
    }

    // Reports a command result to the server.
    fun sendPutResult(szSessionId: String?, action: CommandContext): PutResultResponse? {
        // Builds the single "result" parameter; sendRequest later XML-escapes it, so for code 0
        // and no data the element carries the text "&lt;code&gt;0&lt;/code&gt;".
        val params = HashMap<String, Any?>()
        val builder = StringBuilder("<code>")
        builder.append(action.code)
        builder.append("</code>")
        // data is optional; when present it writes itself as XML under the element name "data".
        val data: XmlWritable? = action.data as XmlWritable?
        if (data != null) {
            builder.append(data.toXml("data"))
        }
        params["result"] = builder.toString()

        // The first string is the request element name and the second the response element name
        // that parseSoapResponse will look for in the reply body.
        val putResult = PutResultResponse("aklwngt:PutResult", "aklwngt:PutResultResponse")
        putResult.nextCommand = CommandContext(2, false)

        // Returns null when the reply had no body or no node with the response name; otherwise it
        // is the same object passed in, now filled.
        return sendRequest(szSessionId, params, putResult) as PutResultResponse?
    }

    /**
     * The consumer in second sees the error first, and the downstream observer in first then
     * always receives one onError, unless rethrowFatal itself throws.
     */
    override fun onError(throwable: Throwable) {
        var ex = throwable
        try {
            (second as Consumer<Throwable>).accept(ex)
        } catch (inner: Throwable) {
            CommonUtils.rethrowFatal(inner)
            // When the consumer throws, both errors are delivered together, the original first, so
            // neither is lost.
            ex = CompositeException(ex, inner)
        }
        (first as SingleObserver<Any?>).onError(ex)
    }

    /**
     * Subscription and success pass straight through to the wrapped observer; only errors go
     * through the consumer.
     */
    override fun onSubscribe(d: Disposable) {
        (first as SingleObserver<Any?>).onSubscribe(d)
    }

    override fun onSuccess(value: Any) {
        (first as SingleObserver<Any?>).onSuccess(value)
    }

    // Wraps the message into a SOAP envelope, posts it and parses the reply.
    fun sendRequest(szSessionId: String?, params: Map<*, *>?, request: SoapMessage): SoapMessage? {
        // request.storage supplies the element name that wraps the parameters; every request
        // except SessionBeginRequest must carry a session id, otherwise NullPointerException is
        // thrown before anything is sent.
        val requestName = request.storage as String?
        val sb = StringBuilder()
        XmlBuilder.openTag(sb, requestName)
        if (request !is SessionBeginRequest) {
            if (szSessionId == null) {
                throw NullPointerException("Session id is not supplied for $requestName")
            }
            XmlBuilder.appendStringTag(sb, "szSessionId", szSessionId)
        }
        if (params != null) {
            // Keys must be Strings and values non-null (value!! throws otherwise); each value's
            // toString is XML-escaped, and the order of parameters follows the map's iteration
            // order.
            for ((key, value) in params) {
                XmlBuilder.appendStringTag(sb, key as String, XmlEscapers.xmlContentEscaper().escape(value!!.toString()))
            }
        }
        XmlBuilder.closeTag(sb, requestName)

        // The body is wrapped in a fixed SOAP envelope that declares every namespace prefix the
        // request and response elements use.
        val msg = StringBuilder(
            "<SOAP-ENV:Envelope " +
                    "xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
                    "xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\" " +
                    "xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\" " +
                    "xmlns:xsd=\"http://www.w3.org/1999/XMLSchema\" " +
                    "xmlns:ns=\"urn:person\" " +
                    "xmlns:param=\"http://tempuri\" " +
                    "xmlns:aklwngt=\"http://tempuri.org/aklwngt.xsd\">"
        )

        msg.append("<SOAP-ENV:Header>")
        msg.append("<messDesc>")
        msg.append("<RequestFlag xsi:type=\"xsd:int\">1</RequestFlag>")
        // Each call takes the next id from a shared counter via getAndIncrement, so ids are
        // consumed even by requests that later fail.
        msg.append("<MessageId xsi:type=\"xsd:int\">").append(XmlEntityUnescaper.nextId.andIncrement).append("</MessageId>")
        msg.append("</messDesc>")
        msg.append("</SOAP-ENV:Header>")

        msg.append("<SOAP-ENV:Body>")
        msg.append(sb.toString())
        msg.append("</SOAP-ENV:Body>")
        msg.append("</SOAP-ENV:Envelope>")

        val requestMsg = msg.toString()

        val connection = first as ConnectionHolder
        // Sending and reading the body happen while holding the connection's monitor, so one
        // ConnectionHolder carries only one exchange at a time; parsing runs after the lock is
        // released.
        val response: ServerResponse? = synchronized(connection) {
            try {
                val client = connection.httpClient
                val requestBuilder = okhttp3.Request.Builder()
                requestBuilder.url(connection.settings.getServerUrl())
                okhttp3.Headers.headersOf("User-Agent", "ExampleAgent")
                requestBuilder.header("User-Agent", "ExampleAgent")
                okhttp3.Headers.headersOf("Accept", "*/*")
                requestBuilder.header("Accept", "*/*")
                okhttp3.Headers.headersOf("User-Agent", "ExampleAgent")
                requestBuilder.header("User-Agent", "ExampleAgent")
                requestBuilder.method("POST", requestMsg.toRequestBody("text/xml; charset=utf-8".toMediaType()))
                val httpRequest = requestBuilder.build()
                val httpResponse = client.newCall(httpRequest).execute()
                // Any Connection header equal to "close" in any case, such as "Close", clears
                // isKeepAlive; a missing header keeps it true.
                connection.isKeepAlive = !"close".equals(httpResponse.header("Connection"), ignoreCase = true)
                val body = httpResponse.body
                // The whole body is read into memory; if reading fails, the response is closed
                // before the IOException is mapped below.
                if (body != null) {
                    try {
                        ServerResponse(body.source().readByteArray(), httpResponse)
                    } catch (e: IOException) {
                        httpResponse.close()
                        throw e
                    }
                } else {
                    // A response without a body is closed here and leads to a null return.
                    httpResponse.close()
                    null
                }
            } catch (e: UnknownHostException) {
                Logger2.warn("c", e)
                throw `Connection$InvalidUrlException`().initCause(e)
            } catch (e: IOException) {
                Logger2.warn("c", e)
                throw `Connection$RequestToServerException`(e)
            }
        }

        if (response == null) {
            return null
        }
        // The stream is parsed first, and the response is closed in finally whether parsing
        // succeeds or throws.
        val stream = response.stream
        try {
            return parseSoapResponse(request, stream)
        } finally {
            StreamUtils.closeQuietly(response)
            response.close()
        }
    }

    // Sends the session begin message.
    fun openSession(): SessionBeginRequest? {
        // Builds the session-begin parameters from the connection's settings; the protocol version
        // is sent as a fixed number.
        val params = HashMap<String, Any?>()

        val connection = first as ConnectionHolder
        params["szDeviceId"] = connection.settings.getDeviceId()
        params["szPassword"] = connection.settings.getPassword()
        params["nProtocolVersion"] = 69641

        // Only the first certificate of the source is used: its encoded form is hashed with SHA-1
        // and Base64-encoded with the codec in second.
        val certificates = connection.certificateSource.getCertificates()
        var addOwnerCertToParams = false
        if (certificates != null && certificates.size > 0) {
            try {
                val codec = second as Base64Codec
                val hash = com.google.common.hash.Hashing.sha1().hashBytes(certificates[0].encoded).asBytes()
                params["binOwnerCertSha1Hash"] = (codec as AndroidBase64Codec).encodeToString(hash, 2)
                // The flag reaches SessionBeginRequest only after the hash was added; if encoding
                // fails the failure is logged, the parameter is left out and the flag stays false.
                addOwnerCertToParams = true
            } catch (e: CertificateEncodingException) {
                Logger2.error("m", e)
            }
        }

        // The virtual server name is sent only when it is non-empty.
        val szVServerName = connection.settings.getVirtualServerName()
        if (StringUtils2.isNotEmpty(szVServerName)) {
            params["szVServerName"] = szVServerName
        }

        // No session id is passed because SessionBeginRequest is exempt from that check in
        // sendRequest.
        return sendRequest(null, params, SessionBeginRequest(this, addOwnerCertToParams)) as SessionBeginRequest?
    }

    // Takes the per-server lock, then opens a session.
    @Throws(IOException::class, InterruptedException::class)
    fun connectWithTimeout(timeout: Long, timeUnit: TimeUnit): SessionBeginRequest {
        // The network check comes before the lock, so with no network nothing is queued or held.
        if (!(AdminKit.instance.services.networkChecker as ConnectionStateHolder).isNetworkAvailable()) {
            throw NoInternetException()
        }
        val registry = Registry.getInstance()
        // Locks are looked up by server URL, so every holder that talks to the same URL waits on
        // the same lock.
        val pool: FutureLock = registry.lockFor((first as ConnectionHolder).settings.getServerUrl())
        val handle = TracedHolder(pool, timeout, timeUnit)
        // status counts callers inside this block; it is decremented in finally, so an interrupted
        // wait still restores the count.
        synchronized(pool) {
            pool.status++
            try {
                // wait until the current holder releases the lock
                while (pool.listener != null) {
                    (pool as java.lang.Object).wait()
                }
                // This caller's handle now owns the lock, and a timeout task is scheduled with the
                // handle's timeMs and its origin as the time unit.
                pool.listener = handle
                val task = SessionLockTimeoutTask(registry, 11, handle, false)
                val delay = handle.timeMs
                handle.extra =
                    (registry.scheduler as ScheduledExecutorService).schedule(task, delay, handle.origin as TimeUnit)
            } finally {
                pool.status--
            }
        }
        // Each failure below, whether no reply, a server error, an empty session id or a dead
        // connection, is turned into a CommandProcessException carrying the reason.
        try {
            val beginSession = openSession()
            if (beginSession == null) {
                throw CommandProcessException(
                    "Failed to begin session with server [deviceId: " +
                            (first as ConnectionHolder).settings.getDeviceId() + "]"
                )
            }
            if (beginSession.hasError()) {
                // The error parsed from the reply's oError node supplies the code placed into the
                // message.
                val error = beginSession.error as ParamError
                throw CommandProcessException("Failed open session. error code = " + error.code)
            }
            if (StringUtils2.isEmpty(beginSession.sessionId)) {
                throw CommandProcessException("The session is empty")
            }
            if (!(first as ConnectionHolder).alive) {
                throw CommandProcessException("Connection is not alive")
            }
            // On success the lock stays owned by this caller's handle, and the scheduled timeout
            // task stays pending.
            return beginSession
        } catch (e: IOException) {
            // An IOException from the session attempt releases the lock for the same server URL
            // before being rethrown.
            val l = Registry.getInstance()
            l.release(l.lockFor((first as ConnectionHolder).settings.getServerUrl()))
            throw e
        }
    }

    fun stopWork(workSpecId: androidx.work.impl.StartStopToken, reason: Int) {
        // Builds a stop request for the token with the processor in first and runs it on the
        // WorkManager task thread held in second.
        val runnable = StopWorkRunnable(first as androidx.work.impl.Processor, workSpecId, false, reason)
        (second as TaskExecutor).executeOnTaskThread(runnable)
    }

    /*
     * Stores the length for the id and saves the map.
     *
     * `dataLength` (Long) - message data length.
     * `exchangeId` (String) - resource id for that the data is received.
     */
    fun putAndSave(dataLength: Long, exchangeId: String) {
        // first maps exchange ids to lengths, and a repeated id overwrites its length; the map's
        // own monitor guards the write, and persist runs outside that lock.
        val resourceLengths = first as MutableMap<String, Long>
        synchronized(resourceLengths) {
            resourceLengths[exchangeId] = dataLength
        }
        persist()
    }

    /*
     * Serializes the map into the settings blob.
     */
    fun persist() {
        var oos: ObjectOutputStream? = null
        var baos: ByteArrayOutputStream? = null
        try {
            val buffer = ByteArrayOutputStream()
            baos = buffer
            val out = ObjectOutputStream(buffer)
            oos = out
            // The format is a version int of 1 followed by the serialized map, so readers must
            // consume the int before the object.
            out.writeInt(1)
            val resourceLengths = first as Map<*, *>
            // Serialization holds the map's lock so a concurrent putAndSave cannot change it
            // mid-write.
            synchronized(resourceLengths) { out.writeObject(resourceLengths) }
            val settings = second as Settings2
            val bytes = buffer.toByteArray()
            // The settings are marked changed only when the new bytes differ from the stored blob,
            // which avoids rewrites when nothing changed.
            if (!Arrays.equals(settings.extraDataBlob, bytes)) {
                settings.extraDataBlob = bytes
                settings.changed = true
            }
        } catch (e: IOException) {
            // ignored
        } finally {
            // flush is called in finally, so it runs even when serialization fails and the blob is
            // left as it was.
            StreamUtils.closeQuietly(oos)
            StreamUtils.closeQuietly(baos)
            (second as Settings2).flush()
        }
    }

    /*
     * Fails the registered tasks with the given status.
     *
     * `forceAll` (Boolean) - fail every entry, not only the flagged ones.
     * `status` (Status) - status put into the ApiException.
     */
    fun notifyCallbacks(forceAll: Boolean, status: Status) {
        // Both maps are copied under their own locks and then walked without any lock, so
        // callbacks can touch the maps while being failed.
        val pending = first as Map<Any?, Boolean>
        val callbacks = synchronized(pending) { HashMap<Any?, Boolean>(pending) }

        val tasks = second as Map<TaskCompletionSource<*>, Boolean>
        val storageList = synchronized(tasks) { HashMap<TaskCompletionSource<*>, Boolean>(tasks) }

        // Example: with forceAll false, an entry mapped to true is failed and one mapped to false
        // is skipped; with forceAll true every entry is failed.
        for ((callback, flagged) in callbacks) {
            if (forceAll || flagged) {
                (callback as BasePendingResult<*>).forceFailureUnlessReady(status)
            }
        }

        for ((task, flagged) in storageList) {
            if (!forceAll && !flagged) {
                continue
            }
            // Each task gets a new ApiException that carries the same status.
            task.setException(ApiException(status))
        }
    }

    /*
     * Queries Gservices for a value of a key.
     *
     * Returned string is nullable.
     */
    fun getGservicesValue(): Any? {
        // first supplies the Context through its b field and second is the key to look up.
        val supplier = first as o1_2
        val key = second as String
        val contentResolver: ContentResolver? = (supplier.b as Context).contentResolver
        val cache: GservicesCache = h1_2.a
        if (contentResolver == null) {
            throw IllegalStateException("ContentResolver needed with GservicesDelegateSupplier.init()")
        }
        val token = synchronized(cache) {
            // On first use the string cache is created and a content observer is registered on the
            // same URI that is queried below, so later changes can mark the cache invalidated.
            if (cache.stringCache == null) {
                (cache.invalidated as AtomicBoolean).set(false)
                cache.stringCache = HashMap<String, String?>(16, 1.0f)
                cache.versionToken = Any()
                contentResolver.registerContentObserver(g1_2.a, true, CacheInvalidationObserver(cache, 3))
            } else if ((cache.invalidated as AtomicBoolean).getAndSet(false)) {
                (cache.stringCache as HashMap<*, *>).clear()
                (cache.booleanCache as HashMap<*, *>).clear()
                (cache.intCache as HashMap<*, *>).clear()
                (cache.longCache as HashMap<*, *>).clear()
                (cache.floatCache as HashMap<*, *>).clear()
                cache.versionToken = Any()
                cache.prefixesLoaded = false
            }
            // Remember the version so a stale query result is not cached.
            val versionToken = cache.versionToken
            // containsKey rather than a null check lets a cached null count as a hit, so keys
            // known to be missing are not queried again.
            if ((cache.stringCache as HashMap<String, String?>).containsKey(key)) {
                return (cache.stringCache as HashMap<String, String?>)[key]
            }
            // A key under a known prefix is answered only from the bulk-loaded values and never
            // queried on its own: if it is absent after loading, or prefixes were already loaded,
            // null is returned.
            for (prefix in cache.prefixes as Array<String>) {
                if (key.startsWith(prefix)) {
                    if (!cache.prefixesLoaded) {
                        try {
                            val loaded: HashMap<String, String?> =
                                O1_2.e(contentResolver, cache.prefixes as Array<String>, O1_2(2))
                            if (!loaded.isEmpty()) {
                                val keys = loaded.keys
                                // Keys already held in the typed caches are dropped from the bulk
                                // result so the string cache does not duplicate them.
                                keys.removeAll((cache.booleanCache as HashMap<String, *>).keys)
                                keys.removeAll((cache.intCache as HashMap<String, *>).keys)
                                keys.removeAll((cache.longCache as HashMap<String, *>).keys)
                                keys.removeAll((cache.floatCache as HashMap<String, *>).keys)
                            }
                            if (!loaded.isEmpty()) {
                                if ((cache.stringCache as HashMap<String, String?>).isEmpty()) {
                                    cache.stringCache = loaded
                                } else {
                                    (cache.stringCache as HashMap<String, String?>).putAll(loaded)
                                }
                            }
                            cache.prefixesLoaded = true
                        } catch (e: zzgg) {
                            // prefixes stay unloaded and are retried on the next lookup
                        }
                        if ((cache.stringCache as HashMap<String, String?>).containsKey(key)) {
                            return (cache.stringCache as HashMap<String, String?>)[key]
                        }
                    }
                    return null
                }
            }
            // The token captured under the lock leaves the block and is compared again before the
            // result is stored.
            versionToken
        }

        // A null cursor is turned into the provider exception so that both cases return null; the
        // value comes from column 1 of the first row, or is null when there is no row.
        var value: String? = try {
            val cursor = contentResolver.query(g1_2.a, null, null, arrayOf(key), null)
                ?: throw zzgg("Failed to connect to GservicesProvider")
            cursor.use { if (it.moveToFirst()) it.getString(1) else null }
        } catch (e: zzgg) {
            return null
        }
        if (value != null && value.equals(null)) {
            value = null
        }
        // The value is cached only if no invalidation replaced the version token during the query;
        // otherwise it is returned but not stored.
        synchronized(cache) {
            if (token === cache.versionToken) {
                (cache.stringCache as HashMap<String, String?>)[key] = value
            }
        }
        return value
    }

    // Runs the rules of both maps; a rule result of 2 or none restores the event's previous state.
    fun evaluateRules(context: ServiceContext, rootContext: c_2) {
        // A single wrapped event built from rootContext is shared by all rules in both maps.
        val rawEvent: o_2 = w2_2(rootContext)
        val eventActions = first as TreeMap<Int, p_2>
        // TreeMap keys run in ascending order, so rules run by number; before each rule the
        // current state in rootContext.b is cloned.
        for (e in eventActions.keys) {
            val snapshot = rootContext.b.clone() as d_2
            val ruleObject = eventActions[e]!!.a(context, Collections.singletonList(rawEvent))
            // A result that is not an h_2 counts as -1; any outcome other than 2 or -1 keeps the
            // rule's changes, and the other two restore the clone.
            val outcome = if (ruleObject is h_2) J_2.k(ruleObject.a) else -1
            if (outcome != 2 && outcome != -1) {
                continue
            }
            rootContext.b = snapshot
        }

        // Rules in the second map run after the first map, with no snapshot, and their results are
        // ignored.
        val messageActions = second as TreeMap<Int, p_2>
        for (e in messageActions.keys) {
            val ruleObject = messageActions[e]!!.a(context, Collections.singletonList(rawEvent))
            if (ruleObject is h_2) {
                J_2.k(ruleObject.a)
            }
        }
    }

    companion object {
        /** Preferences of the hardware-id component. */
        const val HARDWARE_ID_PREFERENCES = "hardware_ids"

        /**
         * Volatile so that the unlocked first check in initialize sees a fully built instance.
         */
        @Volatile
        @JvmField
        var INSTANCE: SharedState? = null

        // Creates the shared instance once.
        @JvmStatic
        fun initialize(applicationContext: Context) {
            // Double-checked: the class lock is taken only while INSTANCE is null, and later calls
            // return without building anything.
            if (INSTANCE == null) {
                synchronized(SharedState::class.java) {
                    if (INSTANCE == null) {
                        INSTANCE = SharedState(applicationContext, V3SettingsTransform(4, 0.toByte()))
                    }
                }
            }
        }

        // Builds PKCS12 data from the stored mail certificate.
        @JvmStatic
        fun createPkcs12Pair(): Pair<String?, ByteArray?> {
            // A fresh holder is built on each call, with the repository in first and the
            // certificate operations in second, both taken from the application component.
            val component = SharedState()
            val appComponent: ApplicationComponent = Injector.component
            component.first = appComponent.certificateRepositoryProvider.get() as CertificateRepository
            component.second = appComponent.certificateOperationsProvider.get() as CertificateOperations

            val repository = component.first as CertificateRepository
            val type = Certificate.Type.Mail
            // With no mail certificate stored, the method skips straight to the (null, null)
            // result.
            val certificateEntry = repository.getCertificateByType(type)

            if (certificateEntry != null) {
                val certAlias: String? = (component.first as CertificateRepository).getAliasForType(type)
                try {
                    val helper = (component.second as CertificateOperations) as CertificateHelper
                    // The parsed certificate, its private key and the alias go into PKCS12 data
                    // protected by the password string passed here.
                    val pkcs12 = CertificateRepository.convertToPkcs12(
                        helper.parseCertificate(certificateEntry.certificate) as java.security.cert.X509Certificate,
                        helper.readPrivateKey(certificateEntry),
                        "1234",
                        certAlias
                    )
                    // The first element of the pair is the same password string used above, so the
                    // caller can open the PKCS12 data.
                    return Pair("1234", pkcs12)
                } catch (pkcs12err: CertificateException) {
                    // A certificate failure is sent to every registered log sink and then ends in
                    // the (null, null) result.
                    val logevent = Logger2.tag("c")
                    for (loginstance in Logger2.getInstance().sinks as Set<LogSink>) {
                        loginstance.log(
                            logevent,
                            "Failed to generate Pkcs12 from existing certificate",
                            pkcs12err
                        )
                    }
                }
            }

            return Pair(null, null)
        }

        /**
         * Parses the SOAP response into the given message.
         * @return the message, or null when the body has no node with its response name
         */
        @JvmStatic
        @Throws(CommandProcessException::class, UnexpectedResponseException::class)
        fun parseSoapResponse(lo: SoapMessage, inputStream: InputStream): SoapMessage? {
            val sessionBeginIncrementer = XmlEntityUnescaper.nextId
            var body: Node? = null
            try {
                val factory = DocumentBuilderFactory.newInstance()
                try {
                    // With this feature set, a reply holding a DOCTYPE fails to parse and ends as
                    // UnexpectedResponseException; a parser without the feature goes on without
                    // it.
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
                } catch (e: ParserConfigurationException) {
                    // parser does not support the feature
                }
                // The raw stream is passed through XmlEntityUnescaper.unescape before the DOM
                // parser sees it.
                val doc = factory.newDocumentBuilder().parse(XmlEntityUnescaper.unescape(inputStream))
                if (doc != null) {
                    val envList = doc.childNodes
                    // Only the first Envelope among the document's top-level nodes is searched,
                    // and within it only the first Body.
                    for (i in 0 until envList.length) {
                        val envNode = envList.item(i)
                        if ("SOAP-ENV:Envelope" == envNode.nodeName) {
                            val bodyList = envNode.childNodes
                            for (j in 0 until bodyList.length) {
                                val bodyNode = bodyList.item(j)
                                if ("SOAP-ENV:Body" == bodyNode.nodeName) {
                                    body = bodyNode
                                    break
                                }
                            }
                            break
                        }
                    }
                }
            } catch (e: Exception) {
                body = null
            }
            // owner names the expected response element; for sendPutResult that is
            // "aklwngt:PutResultResponse".
            val messageTag = lo.owner as String?
            if (body == null) {
                throw UnexpectedResponseException("Returned response is not $messageTag")
            }
            val nl = body.childNodes
            for (i in 0 until nl.length) {
                val node = nl.item(i)
                // Only the first child of Body with that name is read, and it fills the object
                // passed in, which is then returned.
                if (messageTag == node.nodeName) {
                    if (messageTag == null) {
                        throw IllegalArgumentException("Node name is not defined for " + lo.javaClass.name)
                    }
                    val nodeName = node.nodeName
                    if (nodeName != null && nodeName == messageTag) {
                        val fields = node.childNodes
                        for (j in 0 until fields.length) {
                            val field = fields.item(j)
                            // An oError child becomes a ParamError stored in lo.provider; every
                            // other child is handed to lo.readNode.
                            if ("oError" == field.nodeName) {
                                val error: ParamError?
                                if (field.nodeName != null && field.nodeName == "oError") {
                                    error = ParamError()
                                    val errorFields = field.childNodes
                                    for (k in 0 until errorFields.length) {
                                        val errorField = errorFields.item(k)
                                        if ("code" == errorField.nodeName) {
                                            // Error fields are matched by element name, and
                                            // unknown names are skipped; code and line are read as
                                            // ints, the rest as text.
                                            error.code = AppUtils.getNodeInt(errorField)
                                        } else if ("module" == errorField.nodeName) {
                                            error.module = CommonUtils.getNodeText(errorField)
                                        } else if ("file" == errorField.nodeName) {
                                            error.file = CommonUtils.getNodeText(errorField)
                                        } else if ("line" == errorField.nodeName) {
                                            error.line = AppUtils.getNodeInt(errorField)
                                        } else if ("message" == errorField.nodeName) {
                                            error.message = CommonUtils.getNodeText(errorField)
                                        } else if ("locData" == errorField.nodeName) {
                                            val location: ErrorLocation?
                                            if (errorField.nodeName != null && errorField.nodeName == "locData") {
                                                // locData fills a nested ErrorLocation, with args
                                                // read as the texts of its child nodes.
                                                location = ErrorLocation(1)
                                                val locFields = errorField.childNodes
                                                for (m in 0 until locFields.length) {
                                                    val locField = locFields.item(m)
                                                    if ("format_id" == locField.nodeName) {
                                                        location.formatId = AppUtils.getNodeInt(locField)
                                                    } else if ("format" == locField.nodeName) {
                                                        location.format = CommonUtils.getNodeText(locField)
                                                    } else if ("locmodule" == locField.nodeName) {
                                                        location.locModule = CommonUtils.getNodeText(locField)
                                                    } else if ("args" == locField.nodeName) {
                                                        location.args = CommonUtils.getChildTexts(locField)
                                                    }
                                                }
                                            } else {
                                                location = null
                                            }
                                            error.location = location
                                        }
                                    }
                                } else {
                                    error = null
                                }
                                lo.provider = error
                            } else {
                                lo.readNode(field)
                            }
                        }
                    }
                    return lo
                }
            }
            // Reached when Body has no child with the expected name; sendRequest passes this null
            // on to its caller.
            return null
        }

        @JvmStatic
        fun toObjectId(soi: ScepObjectIdentifier): ASN1ObjectIdentifier = ASN1ObjectIdentifier(soi.id())
    }
}
