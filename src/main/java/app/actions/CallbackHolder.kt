/*
 * Gathers many unrelated callbacks into one class: each instance holds a target object and an
 * integer kind. Each interface method casts target to the type it needs, and where one method
 * carries several behaviours it switches on kind to pick one. An instance can be passed as any of
 * the implemented listener, continuation, function, predicate or factory types, but a method that
 * casts target throws ClassCastException when target has another type. Several branches turn issue
 * lists into display wrappers or drop issues that a policy violation already covers. Others adjust
 * view insets, accessibility, database helpers or task results, and no state is kept between calls
 * beyond the two fields.
 */
package app.actions

import androidx.core.view.accessibility.AccessibilityManagerCompat.TouchExplorationStateChangeListener
import app.customization.SignedConfigHolder
import app.dispatch2.IntentDispatcher
import app.dispatch2.PendingDispatch
import app.infrastructure.ServerConnectionChecker
import app.logging.VersionedRecord
import app.licensing.scheduling.TimeStorage
import app.persistence.StreamSerializer
import app.select.CheckedChipTracker
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.select.DatabaseHelperFactory
import app.work.LicenseIntervalWorker
import common.Preconditions
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import androidx.core.view.inputmethod.InputContentInfoCompat
import lockscreen.AttachFailureListener
import lockscreen.LockScreenOverlay
import mdm.samsung.ListFactory
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Continuation
import textfield.DropdownIconDelegate

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.view.WindowInsetsCompat
import androidx.core.view.OnApplyWindowInsetsListener

import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.RuntimeExecutionException
import com.google.android.material.search.SearchBar
import com.google.firebase.sessions.SessionEvents
import com.dorrarex.issues.ComplianceIssueSource
import com.dorrarex.issues.ForbiddenAppsTextSwitcherIssue
import com.dorrarex.issues.IssueProvider
import com.dorrarex.issues.IssueTimeFormatter
import com.dorrarex.issues.IssueUiWrapper
import com.dorrarex.issues.IssuesViewModel
import com.dorrarex.kts.antitheft.DisabledState
import com.dorrarex.kts.antitheft.GoogleAccuracyLocationStateNotifier
import com.fenvevel.filedownloader.FileDownloaderWorker
import com.evvania.KisMainActivity
import com.evvania.antitheft.gui.LockScreenActivity
import com.evvania.antivirus.issues.AntivirusDatabasesInfoIssue
import com.evvania.antivirus.issues.AntivirusDisabledIssue
import com.evvania.connectivity.DnsConnectivityControllerImpl
import com.evvania.endpoint.androidforwork.AndroidForWorkManager
import com.evvania.endpoint.appfiltering.ApplicationControl.BanReason
import com.evvania.endpoint.appcontrol.AppControlPolicy
import com.evvania.endpoint.appfiltering.AppFilteringController
import com.evvania.endpoint.compliance.DefaultComplianceService
import com.evvania.endpoint.compliance.PolicyType
import com.evvania.endpoint.compliance.PolicyViolationIssue
import com.evvania.endpoint.issues.SyncPeriodExceededIssue
import com.evvania.issues.AbstractIssue
import com.evvania.issues.AntivirusSkippedThreatsIssue
import com.evvania.issues.BackgroundLocationPermissionMissingIssue
import com.evvania.issues.ForbiddenAppGroupIssue
import com.evvania.issues.ForbiddenApplicationIssue
import com.evvania.issues.GoogleAccuracyLocationIssue
import com.evvania.issues.Issue
import com.evvania.issues.IssueController
import com.evvania.issues.MissingAppGroupIssue
import com.evvania.issues.MissingApplicationIssue
import com.evvania.issues.MissingMandatoryAppIssue
import com.evvania.issues.PreciseLocationPermissionMissingIssue
import com.evvania.issues.ScreenLockPasswordNotSufficientIssue
import com.evvania.issues.UpgradeAvailableIssue
import com.evvania.kmsshared.Tracker
import com.evvania.kmsshared.MessageProvider
import com.evvania.libadminkit.Certificate.Type
import com.evvania.libadminkit.settings.appcontrol.AppControlType

import java.io.IOException
import java.net.URL
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.concurrent.CancellationException
import java.util.concurrent.ScheduledFuture

import javax.net.ssl.HttpsURLConnection

/**
 * Shared callback object; [kind] selects which behaviour each callback method runs on [target].
 */
class CallbackHolder(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : Consumer<Any?>,
    AttachFailureListener,
    Continuation<Any?, Any?>,
    OnCompleteListener<Any?>,
    Function<Any?, Any?>,
    MessageProvider,
    SuccessContinuation<Any?, Any?>,
    DatabaseHelperFactory,
    TouchExplorationStateChangeListener,
    Predicate<Any?>,
    Action,
    OnFailureListener,
    OnApplyWindowInsetsListener {

    /**
     * Kind 18 with the AntivirusSkippedThreatsIssue class object as target suits test(), which
     * then accepts any issue that is an instance of that class.
     */
    @JvmOverloads constructor() : this(
        kind = 18,
        target = AntivirusSkippedThreatsIssue::class.java,
    )

    /**
     * workerParams is not stored; only the worker becomes target, with kind 24, which no method
     * here switches on, so every kind-based method takes its default branch for such an instance.
     */
    constructor(appContext: FileDownloaderWorker, workerParams: Long) : this(
        kind = 24,
        target = appContext,
    )

    /**
     * Moves inset values into layout: the view gets the bottom, left and right insets as margins,
     * and the status bar frame in the activity binding, when present, gets the top inset as its
     * height.
     */
    override fun onApplyWindowInsets(v: View, state: WindowInsetsCompat): WindowInsetsCompat {
        val activity = target as KisMainActivity
        val insets = state.getInsets(7)
        val params = v.layoutParams as ViewGroup.MarginLayoutParams
        params.bottomMargin = insets.bottom
        params.rightMargin = insets.right
        params.leftMargin = insets.left
        // Reassigning layoutParams makes the view request a new layout; changing the fields alone
        // would not be applied until some other layout pass.
        v.layoutParams = params
        val binding = activity.binding
        // The binding may lack a status bar view, in which case only the margins of v change.
        val statusBarFrame = binding.statusBarView as FrameLayout?
        if (statusBarFrame != null) {
            val params2 = statusBarFrame.layoutParams as ViewGroup.MarginLayoutParams
            params2.height = insets.top
            statusBarFrame.layoutParams = params2
        }
        // Returning CONSUMED reports that no inset is left for other handlers to apply.
        return WindowInsetsCompat.CONSUMED
    }

    /**
     * The finished task itself is ignored; kind 4 completes the dispatch for the intent, 5 sets a
     * null result on the pending dispatch's completion, and any other kind cancels the scheduled
     * future without interrupting it if it is already running.
     */
    override fun onComplete(database: Task<Any?>) {
        when (kind) {
            4 -> IntentDispatcher.complete(target as Intent)
            5 -> (target as PendingDispatch).completion.setResult(null)
            else -> (target as ScheduledFuture<*>).cancel(false)
        }
    }

    /**
     * Passes committed input content to the target view: when the SDK level is at least 25 and bit
     * 1 of flags is set, it first requests the content permission, and if that throws it logs and
     * returns false without passing anything on; otherwise it wraps the content URI and
     * description in a ClipData, adds the link URI and extras, and hands the result to the view.
     */
    fun onCommitContent(contentInfo: SignedConfigHolder, flags: Int, opts: Bundle?): Boolean {
        var opts = opts
        val SDK_INT = Build.VERSION.SDK_INT
        if (SDK_INT >= 25 && (flags and 1) != 0) {
            try {
                (contentInfo.delegate as InputContentInfoCompat).requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            // The unwrapped platform object travels in the extras bundle; a null opts becomes a
            // new bundle and a given one is copied, so the caller's bundle is never modified.
            val parcelable = (contentInfo.delegate as InputContentInfoCompat).unwrap() as Parcelable?
            if (opts == null) {
                opts = Bundle()
            } else {
                opts = Bundle(opts)
            }
            // This extra only exists on the path that requested the permission; below level 25 or
            // with the flag bit clear, opts goes on unchanged and may still be null.
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        val description = (contentInfo.delegate as InputContentInfoCompat).getDescription()
        val delegate = contentInfo.delegate as InputContentInfoCompat
        val clipData = ClipData(description, ClipData.Item(delegate.getContentUri()))
        // The builder picks its implementation by API level; the clip data and the value 2 are the
        // same on every level.
        val builder = androidx.core.view.ContentInfoCompat.Builder(clipData, 2)
        builder.setLinkUri(delegate.getLinkUri())
        builder.setExtras(opts)
        val payload: androidx.core.view.ContentInfoCompat = builder.build()
        // Returns true only when performReceiveContent returns null; any non-null result counts as not committed.
        if (androidx.core.view.ViewCompat.performReceiveContent((target as View), payload) == null) {
            return true
        }
        return false
    }

    /**
     * Kind 0 re-checks the lock condition and, when locking is still required, closes the activity
     * before asking the settings tracker to show the lock screen with the stored info; kind 16
     * pushes the value, which must be a Class, into the target processor; any other kind rebuilds
     * the view model's issue list.
     */
    override fun accept(value: Any?) {
        when (kind) {
            0 -> {
                val activity = target as LockScreenActivity
                if (activity.shouldLock()) {
                    activity.finish()
                    val storage = activity.lockScreenSettings
                    val lockScreenInfo = activity.lockScreenInfo
                    (storage as Tracker).showLockScreen(lockScreenInfo)
                }
            }
            16 -> (target as io.reactivex.processors.FlowableProcessor<Any?>).onNext(value as Class<*>)
            else -> {
                // The value passed in is ignored here: the view model's current list is read,
                // mapped and written back to the same live data.
                val viewModel = target as IssuesViewModel
                val issues = viewModel.issuesLiveData
                val list = issues.value as List<*>?
                val issueActionProvider = viewModel.dataSource as IssueTimeFormatter
                val wrappers: List<Any>
                if (list != null) {
                    val providers = list as Collection<IssueProvider>
                    val wrapperList = ArrayList<Any>(providers.size)
                    wrappers = wrapperList
                    val iterator = providers.iterator()
                    while (iterator.hasNext()) {
                        val provider = iterator.next()
                        val issue = provider.getIssue()
                        val wrapper: Any
                        // The test is on the provider, not the issue: a provider that is already a
                        // PolicyViolation wrapper has its issue cast to PolicyViolationIssue and
                        // re-wrapped with a freshly formatted time, and every other provider
                        // becomes a Simple wrapper.
                        if (provider is IssueUiWrapper.PolicyViolation) {
                            val violationIssue = issue as PolicyViolationIssue
                            val formatCreationTime = issueActionProvider.formatCreationTime(issue.getCreationDate())
                            wrapper = IssueUiWrapper.PolicyViolation(violationIssue, formatCreationTime)
                        } else {
                            val formatCreationTime2 = issueActionProvider.formatCreationTime(issue.getCreationDate())
                            wrapper = IssueUiWrapper.Simple(issue, formatCreationTime2)
                        }
                        wrapperList.add(wrapper)
                    }
                } else {
                    // A null list yields an empty list, so after this call the live data holds an
                    // empty list instead of null.
                    wrappers = emptyList()
                }
                issues.value = wrappers
            }
        }
    }

    /**
     * Kind 10 probes the server, 15 encodes a session event, 17 merges compliance issues, 20 wraps
     * issues for display, and any other kind ignores the input and returns the target as a
     * StreamSerializer.
     */
    override fun apply(value: Any): Any? {
        when (kind) {
            10 -> {
                val checker = target as ServerConnectionChecker
                // Stays false on every caught failure, so the result is false both for an
                // unreachable server and for any response code other than 200; other exception
                // types still propagate after the connection is closed.
                var reachable: Boolean = false
                var httpsURLConnection: HttpsURLConnection? = null
                try {
                    val openConnection = URL("https://service.example/").openConnection() as HttpsURLConnection
                    httpsURLConnection = openConnection
                    // The socket factory is created inside the try, so algorithm or key management
                    // failures while building it are logged and reported as unreachable.
                    openConnection.setSSLSocketFactory(checker.createSocketFactory())
                    // Both timeouts are in milliseconds: 120000 ms is two minutes each for
                    // connecting and for reading, so one probe can block the calling thread for
                    // roughly four minutes.
                    httpsURLConnection.setConnectTimeout(120000)
                    httpsURLConnection.setReadTimeout(120000)
                    httpsURLConnection.connect()
                    reachable = httpsURLConnection.getResponseCode() == 200
                } catch (e: IOException) {
                    ServerConnectionChecker.logError("g", e)
                } catch (e: NoSuchAlgorithmException) {
                    ServerConnectionChecker.logError("g", e)
                } catch (e: KeyManagementException) {
                    ServerConnectionChecker.logError("g", e)
                } finally {
                    // Runs on every path, including after the response code is read, so the
                    // connection is not left open after the call.
                    httpsURLConnection?.disconnect()
                }
                return reachable
            }
            15 -> {
                // The encoder output is logged at debug level and returned as UTF-8 bytes; target
                // is not used by this kind.
                val encoded = SessionEvents.SESSION_EVENT_ENCODER.encode(value)
                Log.d("EventGDTLogger", "Session Event: $encoded")
                val bytes = encoded.toByteArray(Charsets.UTF_8)
                return bytes
            }
            17 -> {
                // Splits the input into policy violations and other issues, wraps each
                // forbidden-apps-not-installed violation, removes every other issue that some
                // violation covers, and returns violations first followed by the remaining issues.
                val list = value as List<*>
                val source = target as ComplianceIssueSource
                val violations = ArrayList<PolicyViolationIssue>()
                val otherIssues = ArrayList<Issue>()
                for (issue in list) {
                    if (issue is PolicyViolationIssue) {
                        violations.add(issue)
                    } else {
                        // Every element that is not a violation must be an Issue, or this cast
                        // throws.
                        otherIssues.add(issue as Issue)
                    }
                }
                val mergedViolations = ArrayList<PolicyViolationIssue>()
                for (violation in violations) {
                    if (violation.violation.policy.policyData.type == PolicyType.AppControlForbiddenAppsNotInstalled) {
                        // Each wrapper gets its own copy taken before the covering step, so the
                        // removals below do not change the issues it holds.
                        mergedViolations.add(ForbiddenAppsTextSwitcherIssue(violation, ArrayList<Issue>(otherIssues)))
                    } else {
                        mergedViolations.add(violation)
                    }
                }
                // Drop the issues that a policy violation already covers
                for (violation in mergedViolations) {
                    val it = otherIssues.iterator()
                    while (it.hasNext()) {
                        val issue = it.next()
                        // Coverage is keyed on the enum ordinal, so it depends on the declaration
                        // order of PolicyType; reordering its constants changes which issues are
                        // dropped.
                        val ordinal = violation.violation.policy.policyData.type.ordinal
                        val complianceService = source.compliance
                        val covered = when (ordinal) {
                            1 -> issue is AntivirusDisabledIssue
                            2 -> issue is AntivirusDatabasesInfoIssue
                            3 -> {
                                // Ordinals 3 and 4 share one rule and differ only in the ban
                                // reason: a group issue is covered when its reason matches, and a
                                // single forbidden app when its package name is among the apps the
                                // filtering controller blocks for that reason; for example, an app
                                // blocked by category is dropped under ordinal 4 but kept under
                                // ordinal 3.
                                val reason = BanReason.List
                                (issue is ForbiddenAppGroupIssue && issue.banReason == reason) ||
                                    (issue is ForbiddenApplicationIssue &&
                                        ((complianceService as DefaultComplianceService).appFilteringService as AppFilteringController)
                                            .collectBlockedApps(reason).map { it.packageName }.contains(issue.forbiddenApp.packageName))
                            }
                            4 -> {
                                val reason = BanReason.Category
                                (issue is ForbiddenAppGroupIssue && issue.banReason == reason) ||
                                    (issue is ForbiddenApplicationIssue &&
                                        ((complianceService as DefaultComplianceService).appFilteringService as AppFilteringController)
                                            .collectBlockedApps(reason).map { it.packageName }.contains(issue.forbiddenApp.packageName))
                            }
                            5 -> {
                                // A missing group issue is covered when it is of the Mandatory
                                // kind, and a missing mandatory app when the app control policy
                                // still gives its package the Mandatory type.
                                val type = MissingApplicationIssue.MissingAppType.Mandatory
                                (issue is MissingAppGroupIssue && issue.appType == type) ||
                                    (issue is MissingMandatoryAppIssue &&
                                        (((complianceService as DefaultComplianceService).appFilteringService as AppFilteringController)
                                            .appControlInfoProvider as AppControlPolicy).getAppControlType(issue.appInfo.getPackageName()) == AppControlType.Mandatory)
                            }
                            7 -> issue is SyncPeriodExceededIssue
                            9 -> issue is ScreenLockPasswordNotSufficientIssue
                            10 -> issue is UpgradeAvailableIssue
                            13 -> (issue is BackgroundLocationPermissionMissingIssue) || (issue is PreciseLocationPermissionMissingIssue)
                            else -> false
                        }
                        // Removing through the iterator allows deleting while walking the list;
                        // removing from the list directly would make the next call to next() throw
                        // ConcurrentModificationException.
                        if (covered) {
                            it.remove()
                        }
                    }
                }
                // With violations added first, every merged violation precedes every remaining
                // issue in the result.
                val result = ArrayList<Any>()
                result.addAll(mergedViolations)
                result.addAll(otherIssues)
                return result
            }
            20 -> {
                val list = value as List<*>
                // Same wrapping as the default branch of accept, but applied to the given list and
                // returned instead of written back, and here the test is on the issue type itself.
                val formatter = target as IssueTimeFormatter
                val wrappers = ArrayList<Any>(list.size)
                for (issue in list as List<Issue>) {
                    val wrapper: Any
                    if (issue is PolicyViolationIssue) {
                        // The creation date of a violation is read through AbstractIssue, so every
                        // PolicyViolationIssue passed here must also be an AbstractIssue or the
                        // cast throws.
                        val creationDate = (issue as AbstractIssue).creationDate
                        wrapper = IssueUiWrapper.PolicyViolation(issue, formatter.formatCreationTime(creationDate))
                    } else {
                        wrapper = IssueUiWrapper.Simple(issue, formatter.formatCreationTime(issue.getCreationDate()))
                    }
                    wrappers.add(wrapper)
                }
                return wrappers
            }
            else -> {
                // The input is ignored; the same target is returned for every call.
                return target as StreamSerializer
            }
        }
    }

    /**
     * showError carries the new touch exploration state given by the listener interface; kind 2
     * makes the search bar focusable in touch mode only while exploration is on, and any other
     * kind updates the dropdown icon's accessibility importance.
     */
    override fun onTouchExplorationStateChanged(showError: Boolean) {
        when (kind) {
            2 -> {
                (target as SearchBar).setFocusableInTouchMode(showError)
            }
            else -> {
                val delegate = target as DropdownIconDelegate
                val editText = delegate.editText
                // A missing edit text or any nonzero input type leaves the icon's importance
                // unchanged.
                if (editText != null && editText.getInputType() == 0) {
                    val importance = if (showError) 2 else 1
                    delegate.iconView.setImportantForAccessibility(importance)
                }
            }
        }
    }

    /**
     * Builds a framework open helper whose file lives in the no-backup directory and which allows
     * data loss on recovery; the name comes from the tracker's checkedIds and the open callback
     * from its listener, so both fields must hold those types.
     */
    override fun createOpenHelper(configuration: CheckedChipTracker): SupportSQLiteOpenHelper {
        val context = target as Context
        val callback = configuration.listener as Callback
        val name = configuration.checkedIds as String?
        if (name == null || name.length == 0) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.".toString())
        }
        return androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory().create(
            androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(callback)
                .noBackupDirectory(true).allowDataLossOnRecovery(true).build()
        )
    }

    /**
     * Continuation for a registration request: it first rethrows the task's failure, with
     * cancellation as CancellationException, an IOException as is and anything else wrapped in
     * RuntimeExecutionException, then reads the result bundle.
     */
    @Throws(IOException::class)
    override fun then(task: Task<Any?>): String {
        val completableTask = task
        val result = run {
            // Must only run after the task has completed; otherwise the precondition check fails.
            Preconditions.checkState("Task is not yet complete", completableTask.isComplete)
            if (completableTask.isCanceled) {
                throw CancellationException("Task is already canceled.")
            }
            if (completableTask.exception is IOException) {
                throw completableTask.exception as IOException
            }
            val exception = completableTask.exception
            if (exception != null) {
                throw RuntimeExecutionException(exception)
            }
            completableTask.result
        }
        // Returns the registration id when present, else the unregistered value; only when both
        // are missing is the error read, so a bundle with error RST throws INSTANCE_ID_RESET,
        // error X throws IOException X, and one with none of these keys is logged and throws
        // SERVICE_NOT_AVAILABLE.
        val bundle = result as Bundle?
        if (bundle == null) {
            throw IOException("SERVICE_NOT_AVAILABLE")
        } else {
            var string = bundle.getString("registration_id")
            if (string == null) {
                string = bundle.getString("unregistered")
                if (string != null) {
                } else {
                    val error = bundle.getString("error")
                    if ("RST" == error) {
                        throw IOException("INSTANCE_ID_RESET")
                    } else if (error != null) {
                        throw IOException(error)
                    } else {
                        Log.w("FirebaseMessaging", "Unexpected response: $bundle", Throwable())
                        throw IOException("SERVICE_NOT_AVAILABLE")
                    }
                }
            }
            return string
        }
    }

    /**
     * Ignores both the success value and the kind, and continues with an already completed task
     * that holds the target.
     */
    override fun then(value: Any?): Task<Any?> {
        return com.google.android.gms.tasks.Tasks.forResult(target)
    }

    /**
     * Builds a log message on demand: kind 11 shows the record's name and version as address and
     * port, 12 shows the stored and current request types, 26 the DNS controller's failure count,
     * and any other kind whether no work-profile server certificate is stored.
     */
    override fun invoke(): String {
        return when (kind) {
            11 -> {
                val record = target as VersionedRecord
                "Received security center address: ${record.name} and port: ${record.version}"
            }
            12 -> {
                val worker = target as LicenseIntervalWorker
                "isPeriodEnded returns true because previous ${(worker.storage as TimeStorage).getRequestType()} does not equal current ${worker.getRequestType()}!"
            }
            // The count is read when the message is built, so it reflects the retries made up to
            // that moment.
            26 -> {
                "Retrying resolve hostnames attempt: ${(target as DnsConnectivityControllerImpl).failureCount.get()}"
            }
            else -> {
                "Work profile created but no afwServer certificate?: ${(target as AndroidForWorkManager).certificateStore.getCertificateByType(
                    Type.AfwServer) == null}"
            }
        }
    }

    /**
     * Marks the overlay as not shown when attaching fails, so later checks of shown see the real
     * state.
     */
    override fun onAttachFailed() {
        (target as LockScreenOverlay).shown = false
    }

    /**
     * Only a resolvable failure changes state: the notifier stores a disabled state holding the
     * exception and, when a listener is set, that listener, which must be an IssueController,
     * rebuilds the accuracy issue from its current controllers and updates it under a fixed key;
     * any other exception is ignored.
     */
    override fun onFailure(e: Exception) {
        val notifier = target as GoogleAccuracyLocationStateNotifier
        if (e is ResolvableApiException) {
            notifier.state = DisabledState(e)
            val listener = notifier.listener
            if (listener != null) {
                val controller = listener as IssueController
                val androidForWorkState = controller.androidForWorkModel
                val googleAccuracyProvider = controller.googleAccuracyAvailabilityChecker
                controller.updateIssue(
                    GoogleAccuracyLocationIssue.create(controller.profileSettingsController, controller.licenseController, controller.antiTheftSettings, controller.endpointService, controller.managedConfigurations, androidForWorkState, googleAccuracyProvider),
                    "GoogleAccuracyLocationIssue"
                )
            }
        }
    }

    /**
     * Walks all of the controller's issues and, for each visible one, passes its sub-issue back to
     * updateIssue keyed by the sub-issue id.
     */
    override fun run() {
        val controller = target as IssueController
        for (issue in controller.issues) {
            if (issue.isVisible && issue.isVisible) {
                val subIssue = issue.subIssue
                controller.updateIssue(subIssue, subIssue.id)
            }
        }
    }

    /**
     * The value is cast to Issue first, so a non-issue input throws instead of yielding false.
     */
    override fun test(value: Any): Boolean = (target as Class<*>).isInstance(value as Issue?)
}
