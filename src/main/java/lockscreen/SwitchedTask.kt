/*
 * Bundles many small callbacks into one class: each instance captures a kind code plus a target
 * and an argument, and each interface method casts those two values to the types it needs. apply,
 * execute, create, then and invoke branch on kind, while onComplete, attach, handle,
 * verifyServerCertificates and run ignore it. The caller must therefore pair each kind with
 * matching target and argument types, or a cast fails with ClassCastException. The paths cover
 * grouping issues into streams, loading and deleting stored events, remote-config fetch status and
 * the realtime stream, component creation, certificate pinning and log message text.
 */
package lockscreen

import android.accessibilityservice.AccessibilityService
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Trace
import android.util.Log
import android.view.View
import android.view.ViewManager
import android.view.ViewParent
import android.view.WindowManager
import app.cert.CertificateHelper
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.firebase.messaging.EnhancedIntentService
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigServerException
import com.dorrarex.issues.ComplianceIssueSource
import com.fenvevel.filedownloader.ssl.CertificateVerificationException
import com.evvania.endpoint.appfiltering.ApplicationControl
import com.evvania.endpoint.appfiltering.MissingApp
import com.evvania.files.PolicyFileModel
import com.evvania.issues.AntivirusSkippedThreatsIssue
import com.evvania.issues.ForbiddenAppGroupIssue
import com.evvania.issues.Issue
import com.evvania.issues.IssueController
import com.evvania.issues.MandatoryAppVersionMismatchIssue
import com.evvania.issues.MissingAppGroupIssue
import com.evvania.issues.MissingApplicationIssue
import com.evvania.issues.MissingMandatoryAppIssue
import com.evvania.issues.MissingRecommendedApplicationIssue
import com.evvania.issues.RecommendedAppVersionMismatchIssue
import com.evvania.kmsshared.LogMessageProvider
import com.evvania.kmsshared.settings.AntivirusModes
import com.evvania.libadminkit.CertificateChainVerifier
import com.google.android.gms.tasks.Tasks
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.Component
import config.ConfigHttpClient
import config.FetchStatusStore
import config.RemoteConfigFetcher
import events.DatabaseFunction
import storage.EventStore
import events.EventMetadata
import events.StoredEvent
import extractors.ContextVersionReader
import extractors.ItemSelector
import io.reactivex.observables.GroupedObservable
import com.evvania.kmsshared.MessageSupplier
import messaging.PendingRequestTracker
import androidx.collection.ArrayMap
import pinning.ServerCertificateChecker
import io.reactivex.functions.Function
import io.reactivex.functions.Action
import com.google.firebase.components.ComponentContainer
import com.google.firebase.inject.Deferred.DeferredHandler
import com.google.firebase.inject.Provider
import io.reactivex.Flowable as ItemStream
import io.reactivex.schedulers.Schedulers
import sync.CriticalSection
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import event.EventRequest
import upload.EventUploader
import version.LibraryInfo
import java.io.IOException
import java.net.HttpURLConnection
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.Objects

/**
 * Shared callback whose behaviour is selected by [kind]; [target] and [argument] hold the captured values.
 */
class SwitchedTask(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val argument: Any?) :
    ViewAttacher, OnCompleteListener<Any?>, Continuation<Any?, Any?>, CertificateChainVerifier, ComponentFactory<Any?>,
    MessageSupplier, Function<Any, Any?>, Action, LogMessageProvider, DeferredHandler<Any?>,
    CriticalSection, DatabaseFunction {

    /**
     * Fixes kind 12 with the AntivirusSkippedThreatsIssue class as argument, so apply builds the
     * controller's issue stream filtered by that class.
     */
    constructor(source: IssueController) : this(12, source, AntivirusSkippedThreatsIssue::class.java)

    /**
     * Removes the key held in argument from the tracker's pending requests and returns the task
     * unchanged, so the call can sit inside a continuation chain.
     */
    private fun removePendingRequest(task: Task<*>): Any? {
        val tracker = target as PendingRequestTracker
        val key = argument as String
        // Locks on the tracker itself, so the removal cannot interleave with other code that
        // synchronizes on the same tracker.
        synchronized(tracker) {
            (tracker.pendingRequests as ArrayMap<*, *>).remove(key)
            return task
        }
    }

    /**
     * Records the fetch outcome in the status store. Success writes the status value and the Date
     * from argument as the last fetch time. A throttling exception and any other exception are
     * marked separately. A failed task without an exception records nothing. The task is returned
     * unchanged either way.
     */
    private fun sub22SendData1(task: Task<*>): Any? {
        val fetcher = target as RemoteConfigFetcher
        val fetchTime = argument as Date
        if (task.isSuccessful()) {
            val statusStore = fetcher.statusStore
            // Both keys are written inside statusStore.lock, so other holders of that lock see
            // them together. apply() then persists the SharedPreferences edit asynchronously.
            synchronized(statusStore.lock) {
                statusStore.preferences.edit().putInt("last_fetch_status", -1)
                    .putLong("last_fetch_time_in_millis", fetchTime.time).apply()
            }
        } else {
            val exception = task.getException()
            if (exception != null) {
                if (exception is FirebaseRemoteConfigFetchThrottledException) {
                    fetcher.statusStore.markThrottled()
                } else {
                    fetcher.statusStore.markFailed()
                }
            }
        }
        return task
    }

    /**
     * Stops the service held in target when the task finishes, whether it succeeded or failed.
     */
    override fun onComplete(task: Task<Any?>) {
        (target as EnhancedIntentService).stopSelf()
    }

    /**
     * Shows the view from target as a window using the layout params from argument.
     */
    override fun attach(service: AccessibilityService) {
        val windowManager: ViewManager = service.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val view = target as View
        val parent: ViewParent? = view.parent
        val layoutParams = argument as WindowManager.LayoutParams
        // A view with no parent is not attached yet, so it is added. An attached view only gets
        // its layout updated, because adding it again makes WindowManager throw.
        if (parent == null) {
            windowManager.addView(view, layoutParams)
        } else {
            windowManager.updateViewLayout(view, layoutParams)
        }
    }

    /**
     * Maps one value to a result stream or list; kind picks the mapping.
     */
    override fun apply(o: Any): Any? {
        return when (kind) {
            9 -> {
                val list = o as List<*>
                val result: ItemStream<*>
                // Lists with more than one app collapse into one group issue, and shorter lists
                // pass through item by item. For example, three missing apps become one
                // MissingAppGroupIssue, one app is emitted as itself, and an empty list gives an
                // empty stream.
                if (list.size > 1) {
                    val notInstalled = MissingApp.Reason.NotInstalled
                    val type = target as MissingApplicationIssue.MissingAppType?
                    val reason = argument as MissingApp.Reason?
                    val issue = if (reason == notInstalled) {
                        if (MissingApplicationIssue.MissingAppType.Recommended == type) {
                            MissingAppGroupIssue(MissingRecommendedApplicationIssue::class.java.name, type, list, reason)
                        } else {
                            MissingAppGroupIssue(MissingMandatoryAppIssue::class.java.name, type, list, reason)
                        }
                    } else {
                        if (MissingApplicationIssue.MissingAppType.Recommended == type) {
                            MissingAppGroupIssue(RecommendedAppVersionMismatchIssue::class.java.name, type, list, reason)
                        } else {
                            MissingAppGroupIssue(MandatoryAppVersionMismatchIssue::class.java.name, type, list, reason)
                        }
                    }
                    result = io.reactivex.Flowable.just(issue)
                } else {
                    result = ItemStream.fromIterable(list)
                }
                result
            }
            10 -> {
                val list = o as List<*>
                // The ban reason comes from the key of the group (argument) that produced this
                // list, so every app in the list shares it.
                val banReason = (argument as GroupedObservable<*, *>).key as ApplicationControl.BanReason
                val result: ItemStream<*>
                if (list.size > 1) {
                    val issue = ForbiddenAppGroupIssue(ForbiddenAppGroupIssue::class.java.name, banReason, list)
                    result = io.reactivex.Flowable.just(issue)
                } else {
                    result = ItemStream.fromIterable(list)
                }
                result
            }
            // Streams all issues of the controller, keeps those the ItemSelector accepts, gathers
            // them into one list, maps that list, and subscribes on the io scheduler.
            12 -> {
                val controller = target as IssueController
                val issues = ItemStream.fromIterable(controller.issues)
                // Fails fast with NullPointerException if no class was captured.
                Objects.requireNonNull(argument as Class<*>)
                val selector = ItemSelector(argument)
                val selected = issues.filter(selector)
                val collected = selected.toList()
                val mapper = com.google.firebase.sessions.m_2(8)
                collected.map(mapper).toFlowable().subscribeOn(Schedulers.io())
            }
            else -> {
                // Default kind loads one batch of stored events with their metadata from the open
                // database.
                val database = o as SQLiteDatabase
                val store = target as EventStore
                val config = store.quota
                val batchSize = config.loadBatchSize
                val transportTarget = argument as EventRequest
                val list = store.loadEvents(database, transportTarget, batchSize)
                // First fills the batch from the requested priority, then tops it up from the
                // other priorities in Priority.values() order. For example, with a batch size of
                // 200 and 150 events found, the next priority is asked for 50, and the loop stops
                // once 200 are loaded.
                for (priority in Priority.values()) {
                    // The requested priority was already loaded before the loop, so it is skipped
                    // here.
                    if (priority != transportTarget.priority) {
                        val size = list.size
                        val remaining = config.loadBatchSize - size
                        if (remaining <= 0) {
                            break
                        }
                        list.addAll(store.loadEvents(database, transportTarget.withPriority(priority), remaining))
                    }
                }
                val metadataById = HashMap<Long, MutableSet<EventMetadata>>()
                // Builds a clause such as "event_id IN (4,7,9)", with commas only between ids, so
                // that one query fetches metadata for the whole batch.
                val builder = StringBuilder("event_id IN (")
                for (i in 0 until list.size) {
                    builder.append(list[i].id)
                    if (i < list.size - 1) {
                        builder.append(',')
                    }
                }
                builder.append(')')
                val cursor = database.query(
                    "event_metadata", arrayOf("event_id", "name", "value"),
                    builder.toString(), null, null, null, null
                )
                // The cursor is closed in finally, so it is released even if reading a row throws.
                try {
                    while (cursor.moveToNext()) {
                        val eventId = cursor.getLong(0)
                        // Creates the set for an event id on its first row, then adds each further
                        // row for that id to the same set.
                        var metadata = metadataById[eventId]
                        if (metadata == null) {
                            metadata = HashSet()
                            metadataById[eventId] = metadata
                        }
                        metadata.add(EventMetadata(cursor.getString(1), cursor.getString(2)))
                    }
                } finally {
                    cursor.close()
                }
                // Rebuilds only the events that have metadata and replaces them in place through
                // the list iterator. Events without metadata keep their original object.
                val iterator = list.listIterator()
                while (iterator.hasNext()) {
                    val storedEvent = iterator.next()
                    if (!metadataById.containsKey(storedEvent.id)) {
                        continue
                    }
                    val eventBuilder = storedEvent.event.toBuilder()
                    val eventId = storedEvent.id
                    for (metadata in metadataById[eventId]!!) {
                        eventBuilder.addMetadata(metadata.name, metadata.value)
                    }
                    val event = eventBuilder.build()
                    iterator.set(StoredEvent(eventId, storedEvent.transportTarget, event))
                }
                list
            }
        }
    }

    /**
     * Runs a database or counter step; kind 20 deletes events and every other kind records dropped
     * events.
     */
    override fun execute(): Any? {
        when (kind) {
            20 -> {
                val store = (target as EventUploader).eventStore as EventStore
                val events = argument as Iterable<*>
                // An empty collection skips the statement entirely, so no DELETE with an empty id
                // list is issued.
                if (events.iterator().hasNext()) {
                    val statement = "DELETE FROM events WHERE _id in " + EventStore.toIdList(events)
                    store.getDb().compileStatement(statement).execute()
                }
                return null
            }
            else -> {
                val uploader = target as EventUploader
                // Each map entry is a key with its drop count. The Int count is widened to Long
                // and recorded with the INVALID_PAYLOD reason.
                for (entry in (argument as Map<*, *>).entries) {
                    val count = (entry.value as Int).toLong()
                    val reason = LogEventDropped.Reason.INVALID_PAYLOD
                    val key = entry.key as String
                    (uploader.healthCounter as EventStore).recordLogEventDropped(count, reason, key)
                }
                return null
            }
        }
    }

    /**
     * Builds a component from the container; kind 4 makes library info and other kinds wrap a
     * delegate factory.
     */
    override fun create(container: ComponentContainer): Any? {
        when (kind) {
            4 -> {
                val context = container.get(Context::class.java) as Context
                // The version is read from the container's Context, and the name comes from
                // target.
                val version = (argument as ContextVersionReader).read(context)
                return LibraryInfo(target as String, version)
            }
            else -> {
                val description = target as String
                val component = argument as Component<*>
                // Calls the wrapped component's factory inside a trace section named by target.
                // endSection runs in finally, so the trace stays balanced even when creation
                // throws.
                try {
                    Trace.beginSection(description)
                    return component.factory.create(container)
                } finally {
                    Trace.endSection()
                }
            }
        }
    }

    /**
     * Continuation step; kind 2 removes a pending request, 5 records fetch status, 6 starts a
     * fetch, and the default handles the realtime connection.
     */
    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            2 -> {
                removePendingRequest(task)
                return task
            }
            5 -> {
                sub22SendData1(task)
                return task
            }
            6 -> {
                val headers = argument as HashMap<String, String>
                // Passes the finished task and the captured headers to fetchIfNeeded and returns
                // whatever task that call yields.
                return (target as RemoteConfigFetcher).fetchIfNeeded(task, 0L, headers)
            }
            else -> {
                // Opens the realtime stream, then schedules a retry or reports a non-retryable status.
                val client = target as ConfigHttpClient
                val connectionTask = argument as Task<*>
                var connection: HttpURLConnection? = null
                var responseCode: Int? = null
                try {
                    // A failed connection task becomes an IOException, so it takes the same catch
                    // path as other connection errors and leaves responseCode null.
                    if (!connectionTask.isSuccessful()) {
                        throw IOException(connectionTask.getException())
                    }
                    client.setInProgress(true)
                    connection = connectionTask.getResult() as HttpURLConnection
                    responseCode = connection.responseCode
                    // On HTTP 200, the retry budget is reset to 8 under the client's lock and the
                    // realtime backoff is cleared before the stream listener starts.
                    if (responseCode == 200) {
                        synchronized(client) {
                            client.retriesRemaining = 8
                        }
                        client.metadataStore.setRealtimeBackoff(0, FetchStatusStore.NO_BACKOFF)
                        client.createStreamHandler(connection).listen()
                    }
                } catch (e: IOException) {
                    // Only logs here; whether to retry or report is decided in finally.
                    Log.d(
                        "FirebaseRemoteConfig",
                        "Exception connecting to real-time RC backend. Retrying the connection...",
                        e
                    )
                } finally {
                    ConfigHttpClient.closeConnection(connection)
                    client.setInProgress(false)
                    // The attempt counts as failed when no status was read (an exception came
                    // first) or the status is one isRetryableStatus accepts, and that failure time
                    // is recorded.
                    val connectionFailed = responseCode == null || ConfigHttpClient.isRetryableStatus(responseCode)
                    if (connectionFailed) {
                        client.recordFailedConnection(Date(System.currentTimeMillis()))
                    }
                    // A non-retryable status other than 200 is reported as a stream error. For
                    // 403, the server's error body replaces the generic text, which includes the
                    // status code.
                    if (!connectionFailed && responseCode != 200) {
                        val statusMessage = String.format(
                            "Unable to connect to the server. Try again in a few minutes. HTTP status code: %d",
                            responseCode
                        )
                        val message = if (responseCode == 403) {
                            ConfigHttpClient.readErrorMessage(connection!!.errorStream)
                        } else {
                            statusMessage
                        }
                        val code = FirebaseRemoteConfigException.Code.CONFIG_UPDATE_STREAM_ERROR
                        client.reportStreamError(FirebaseRemoteConfigServerException(responseCode!!, message, code))
                    } else {
                        // Runs after a failed attempt and after a 200 stream ends, so the
                        // connection is always scheduled again unless an error was reported.
                        client.scheduleRetry()
                    }
                }
                // Returns an already completed task, since the outcome has already been handled
                // above.
                return Tasks.forResult(null)
            }
        }
    }

    /**
     * Hands the same provider first to target, then to argument.
     */
    override fun handle(value: Provider<Any?>) {
        (target as DeferredHandler<Any?>).handle(value)
        (argument as DeferredHandler<Any?>).handle(value)
    }

    /**
     * Pins the server chain to the certificates in argument; an empty list rejects at once.
     */
    override fun verifyServerCertificates(certificates: Array<out Certificate>, authType: String?) {
        val chain = certificates as Array<X509Certificate>
        val checker = target as ServerCertificateChecker
        val trustedCertificates = argument as List<*>
        if (trustedCertificates.isEmpty()) {
            throw CertificateVerificationException("Certificate could not be verified!")
        }
        val certificate = (checker.chainHelper as CertificateHelper).findRootCertificate(chain)
        var verified = false
        // Uses the root certificate found by the helper, or falls back to the first certificate in
        // the chain when no root is found.
        val publicKey = (certificate ?: chain[0]).publicKey
        val iterator = trustedCertificates.iterator()
        while (iterator.hasNext()) {
            val trustedCertificate = iterator.next() as X509Certificate
            if (verified) {
                break
            }
            // verify throws when the signature does not match, and runCatching swallows that, so a
            // mismatch just moves on to the next trusted certificate. Any single match accepts the
            // chain.
            runCatching {
                trustedCertificate.verify(publicKey)
                verified = true
            }
        }
        if (!verified) {
            throw CertificateVerificationException("Certificate could not be verified!")
        }
    }

    /**
     * Builds log text; kinds 14 and 15 show the old and new modes (a null old mode prints as
     * "null"), kind 16 a file load failure, and any other kind the writer counts.
     */
    override fun invoke(): String {
        return when (this.kind) {
            14 -> {
                val msg = "Rtp oldMode =  " + (this.target as AntivirusModes.MonitorCleanMode?) + ", newMode = " + (this.argument as AntivirusModes.MonitorCleanMode)
                msg
            }
            15 -> {
                val msg = "Scan oldMode =  " + (this.target as AntivirusModes.CleanMode?) + ", newMode = " + (this.argument as AntivirusModes.CleanMode)
                msg
            }
            16 -> {
                val fileModel = this.target as PolicyFileModel
                val msg = "failed to load file " + fileModel.name + " to " + fileModel.downloadLocation + " error: " + (this.argument as Throwable).message
                msg
            }
            else -> {
                val msg = "There is failed writers: started with " + (this.target as List<*>).size + "; ended with " + (this.argument as ArrayList<*>).size
                msg
            }
        }
    }

    /**
     * Marks every issue in argument that is not yet ignored as ignored and stores it through the
     * controller.
     */
    override fun run() {
        val controller = target as IssueController
        var changed = false
        for (issue in argument as List<Issue>) {
            if (!issue.isIgnored) {
                val updated = issue as com.evvania.issues.AbstractIssue
                updated.ignored = true
                controller.putIssue(updated.id, updated, true, false)
                changed = true
            }
        }
        // Emits a single change notification, and only when at least one issue was updated.
        if (changed) {
            controller.issueChanges.onNext(Issue::class.java)
        }
    }
}
