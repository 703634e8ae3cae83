/*
 * Runs one deferred action picked by an integer kind, so a single Runnable type can be posted for
 * many unrelated callbacks. The kind is fixed at construction together with a target object, and
 * run casts that target to whatever type its branch expects before calling into it. Most branches
 * make one or two calls. The activity recreation branch chooses between recreate() and a
 * reflective relaunch based on the API level and on which reflected members ActivityRecreator
 * found. Instances hold no state beyond target and kind.
 */
package app.bridge

import app.sdk.SdkFacade
import app.actions.ScreenAction
import app.antivirus.ScheduleManager
import app.compat.ActivityRecreator
import app.compat.RecreateCallbacks
import app.core.EventDispatcher
import app.core.ViewModelProvider
import app.dispatch2.IntentTask
import app.license.LicenseManager
import app.logging.AccessibilityController as AppHelpers
import accessibility2.ComponentHolder
import app.retry.RetryingClient
import app.runner.CallbackTask
import app.service.ServiceBinding
import app.sheet.SettleRunnable
import app.textfield.DropdownDelegate
import app.textfield.IconDelegate
import android.app.Activity
import android.content.SharedPreferences
import android.os.Build
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.k_2
import androidx.activity.l_2
import androidx.lifecycle.J_2
import androidx.lifecycle.Lifecycle
import androidx.work.CoroutineWorker
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.dorrarex.issues.KesIssuesActivity
import com.dorrarex.issues.IssuesViewModel as RestrictionIssue
import com.dorrarex.kashell.remote.KashellRemoteBinder as RemoteSession
import com.dorrarex.ksn.linstatistics.ActivationSuccessListener as StatisticsObserver
import com.dorrarex.view.R
import com.dorrarex.viewmodel.ScreenViewModel
import com.norsavia.accessibility.AccessibilityStatus
import com.evvania.accessibility.AccessibilityEventUpdater as AccessibilityWatcher
import com.evvania.antitheft.gui.LockScreenActivity
import com.evvania.antitheft.gui.overlaylock.OverlayLockService
import com.evvania.device.BluetoothRestriction as DeviceStateWatcher
import com.evvania.device.RestrictionFeature
import com.evvania.device.DeviceRestrictionController
import com.evvania.endpoint.AbstractKesProgressActivity
import com.evvania.issues.IssueController
import com.evvania.licensing.LicenseRefreshProgressActivity
import java.util.ArrayDeque
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Job

/**
 * The target's runtime type must match the cast in the branch for kind, otherwise run throws
 * ClassCastException; any kind outside 0 to 28, negative values included, falls into the else
 * branch and is cast to DeviceStateWatcher.
 */
class TaskDispatcher(val target: Any, val kind: Int) : Runnable {

    /**
     * Stores only the tables array as target, with kind 24; the helpers argument is not kept.
     */
    constructor(helpers: AppHelpers, tables: Array<String>) : this(tables, 24)

    override fun run() {
        when (kind) {
            0 -> { val provider = target as ViewModelProvider; provider.update(true) }
            1 -> { val activity = target as LockScreenActivity; activity.finish() }
            2 -> { val service = target as OverlayLockService; service.hideLockScreens(); service.stopSelf() }
            3 -> { val manager = target as ScheduleManager; manager.updateUpdateSchedule(); manager.updateScanSchedule() }
            4 -> {
                val activity = target as Activity
                // A finishing activity is left alone, so no recreation starts for one that is
                // already going away.
                if (activity.isFinishing) return
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { activity.recreate(); return }
                // On API 26/27 the relaunch is requested through reflection; any failure falls back to recreate().
                val isOreo = Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1
                val relaunchMethod = ActivityRecreator.relaunchMethod
                val hasRelaunchMethod = relaunchMethod != null
                // Plain recreate() is used when neither performStop member was found, or on API
                // 26/27 when the relaunch member is missing.
                if (!(ActivityRecreator.performStopLegacyMethod != null || ActivityRecreator.performStopMethod != null) || isOreo && !hasRelaunchMethod) { activity.recreate(); return }
                try {
                    val key = ActivityRecreator.tokenField.get(activity)
                    // The main thread object is read only once a token exists; both must be
                    // non-null for the reflective path, otherwise control reaches the recreate()
                    // call at the end of the branch.
                    val mainThread = if (key != null) ActivityRecreator.mainThreadField.get(activity) else null
                    if (key != null && mainThread != null) {
                        val application = activity.application
                        val callbacks = RecreateCallbacks(activity)
                        // The callbacks are registered before any relaunch or recreate() request,
                        // so they are in place when the activity is recreated.
                        application.registerActivityLifecycleCallbacks(callbacks)
                        val mainThreadHandler = ActivityRecreator.mainHandler
                        try {
                            // Posted to the main handler before the relaunch or recreate() call is
                            // made, carrying the callbacks and the token.
                            mainThreadHandler.post(CallbackTask(6, callbacks, key))
                            if (isOreo) {
                                relaunchMethod.invoke(mainThread, key, null, null, 0, false, null, null, false, false)
                            } else {
                                // Only API levels below 26 get here, since 28 and above returned
                                // earlier and 26/27 take the reflective call.
                                activity.recreate()
                            }
                        } finally {
                            // Posted from finally so the task carrying the application and
                            // callbacks is queued even when the relaunch call throws.
                            mainThreadHandler.post(CallbackTask(7, application, callbacks))
                        }
                        return
                    }
                } catch (_: Throwable) {
                }
                // Reached after any swallowed reflection failure or when the token or main thread
                // was null.
                activity.recreate()
            }
            // A second call throws, because the flag is cleared before unbindService runs.
            5 -> { val sync = target as ServiceBinding; if (!sync.isBound) throw IllegalStateException("bindService must be called before unbind"); sync.isBound = false; sync.context.unbindService(sync) }
            6 -> {
                val container = target as SettleRunnable
                // The posted flag is reset on every run, whatever state the sheet is in.
                container.isPosted = false
                val sideSheet = container.behavior as SideSheetBehavior<*>
                // setState lets the sheet's own drag helper keep settling, and it sets the target
                // state once the sheet has reached it.
                if (sideSheet.state == SideSheetBehavior.STATE_SETTLING) { sideSheet.setState(container.targetState) }
            }
            7 -> {
                val printer = target as ComponentHolder
                // The deque's monitor is held for the whole read and write, so the joined string
                // comes from one consistent pass over it.
                synchronized(printer.field4 as ArrayDeque<*>) {
                    val editor = (printer.field1 as SharedPreferences).edit()
                    val key = printer.field2 as String
                    val snippet = StringBuilder()
                    // Every token is followed by the separator, the last one included: tokens "a"
                    // and "b" with separator "," give "a,b,".
                    for (token in printer.field4 as ArrayDeque<*>) { snippet.append(token as String).append(printer.field3 as String) }
                    // commit() writes synchronously, and its boolean result is ignored.
                    editor.putString(key, snippet.toString()).commit()
                }
            }
            // The completion is finished with null right after the warning is logged.
            8 -> { val task = target as IntentTask; Log.w("FirebaseMessaging", "Service took too long to process intent: ${task.intent.action} finishing."); task.completion.complete(null) }
            9 -> { (target as IconDelegate).updateIconState(true) }
            // The state passed in is then saved as wasPopupShowing, so the next run sees this
            // run's value as the previous one.
            10 -> { val buffer = target as DropdownDelegate; val state = buffer.autoCompleteView.isPopupShowing; buffer.updatePopupState(state); buffer.wasPopupShowing = state }
            11 -> { (target as TextInputLayout).editText?.requestLayout() }
            // Retries only while the counter is at most 5: a count of 5 retries, 6 does not. This
            // branch reads the counter but never changes it.
            12 -> { val client = target as RetryingClient; val level = client.attempts.get(); if (level <= 5) client.retry() }
            13 -> { val worker = target as ConstraintTrackingWorker; worker.startWork() }
            14 -> { (target as Job).cancel(null) }
            15 -> { RemoteSession.exitProcess(target as RemoteSession) }
            16 -> { (target as LicenseManager).refreshLicenseState() }
            17 -> {
                @Suppress("UNCHECKED_CAST")
                val listeners = ((target as EventDispatcher).target as LicenseManager).listeners as CopyOnWriteArrayList<StatisticsObserver>
                // CopyOnWriteArrayList iterates over a snapshot, so observers added or removed
                // during the loop do not change this pass.
                for (entry in listeners) { entry.owner.launch() }
            }
            18 -> {
                val screen: AbstractKesProgressActivity = target as LicenseRefreshProgressActivity
                screen.statusView.setText(R.string.str_license_refresh_status_completed)
                screen.progressBar.setProgress(100)
                screen.updateTitle(true)
            }
            19 -> {
                val listener = target as AccessibilityWatcher
                val status = SdkFacade.getSdk().status
                // Passes true only when the SDK status equals ServiceEnabled; a null status gives
                // false.
                listener.updateState(AccessibilityStatus.ServiceEnabled.equals(status))
            }
            20 -> { (target as ComponentActivity).invalidateOptionsMenu() }
            21 -> { val runner = target as k_2; runner.b?.run(); runner.b = null }
            22 -> { l_2.a(target as l_2) }
            23 -> {
                val tracker = target as J_2
                val refreshes = tracker.b; val stops = tracker.f
                // ON_PAUSE is dispatched only when b is zero. ON_STOP is dispatched only when a is
                // zero and c is set, and this same run may have just set c.
                if (refreshes == 0) { tracker.c = true; stops.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE) }
                if (tracker.a == 0 && tracker.c) { stops.handleLifecycleEvent(Lifecycle.Event.ON_STOP); tracker.d = true }
            }
            24 -> {
                val tables = target as Array<String>
                // No owner is kept for this callback, so it always fails with a null pointer.
                throw NullPointerException()
            }
            // onStopped is called here only if the worker already reports itself stopped.
            25 -> { val worker = target as CoroutineWorker; if (worker.isStopped) worker.onStopped() }
            // When getController returns null for ForcePasswordReset, the ?. call skips refresh.
            26 -> { (((target as RestrictionIssue).subscribeScheduler.get() as DeviceRestrictionController).getController(RestrictionFeature.ForcePasswordReset))?.refresh() }
            27 -> { ((target as KesIssuesActivity).lazyDependency.get() as IssueController).refresh() }
            28 -> { ((target as ScreenViewModel).actionProvider.get() as ScreenAction).execute() }
            else -> { val agent = target as DeviceStateWatcher; agent.disableBluetoothIfNeeded() }
        }
    }
}
