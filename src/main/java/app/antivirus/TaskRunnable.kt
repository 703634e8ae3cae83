/*
 * Runs one deferred job chosen by an integer kind, so a single Runnable class can be posted for
 * many unrelated callbacks. Each case casts target and argument to the types it expects; a kind
 * paired with the wrong objects fails with ClassCastException at that cast. The cases cover
 * several areas: working out which packages appeared or vanished since the stored list, completing
 * TaskCompletionSource and WorkManager futures, and fanning events out to listeners. Others update
 * scan, update, license and sync screens, pin a web-clip shortcut, react to work-profile add and
 * remove broadcasts, and close a timed-out session. The only state shared across runs is the
 * top-level pin result receiver, guarded by a lock on the TaskRunnable class. WorkManager fields
 * that the library keeps private are read by reflection through libraryField.
 */
package app.antivirus

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Build
import android.os.RemoteException
import android.widget.TextView
import androidx.core.graphics.drawable.IconCompat
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.v1.ApplicationProcessState
import com.dorrarex.kashell.remote.IUpdateRemoteServiceCallback
import com.dorrarex.kts.antitheft.ProfileBroadcastHandler
import com.dorrarex.view.DimenResources
import com.dorrarex.view.DrawableResources
import com.dorrarex.view.StringResourceIds
import com.dorrarex.viewmodel.ManualScanViewModel
import com.dorrarex.viewmodel.StatusType
import com.dorrarex.viewmodel.MainViewModel2
import com.fenvevel.featureflags.FeatureFlags
import com.fenvevel.webclips.WebClipsCreatorImpl
import com.fenvevel.webclips.WebClipsCreatorImpl.IntentResultReceiver
import com.fenvevel.webclips.WebClipsSettingsEntry
import com.evvania.activation.gui.LicenseInfoActivity
import com.evvania.analytics.application.actions.Analytics
import com.evvania.antivirus.AntivirusUpdateError
import com.evvania.antivirus.scan.AntivirusScanStartParams
import com.evvania.endpoint.EndpointSettingsFragment
import com.evvania.endpoint.KesGetCertificateProgressActivity
import com.evvania.endpoint.KesSyncProgressActivity
import com.evvania.endpoint.PresenterAction
import com.evvania.endpoint.SyncManager
import com.evvania.endpoint.androidforwork.WorkProfileComponents
import com.evvania.endpoint.androidforwork.AndroidForWorkManager
import com.evvania.endpoint.androidforwork.ProfileAddedEvent
import com.evvania.endpoint.androidforwork.ProfileEvent
import com.evvania.endpoint.androidforwork.ResetPasswordTokenDispatcher
import com.evvania.endpoint.androidforwork.ProfileReadyEvent
import com.evvania.endpoint.androidforwork.ProfileRemovedEvent
import com.evvania.endpoint.androidforwork.ProvisioningHelper
import com.evvania.endpoint.androidforwork.ProvisioningResultEvent
import com.evvania.endpoint.androidforwork.SessionTimeoutManager
import com.evvania.gui.notifications.persistent.appstate.shared.IconState
import com.evvania.kmsshared.settings.LicenseSectionSettings
import com.evvania.kmsshared.settings.Settings
import com.evvania.libadminkit.flow.AsyncState
import com.evvania.licensing.LicenseRefreshProgressActivity
import java.util.Collections
import java.util.concurrent.TimeUnit
import app.antivirus2.AvDatabaseAge
import app.antivirus2.PendingIntentFlags
import app.antivirus2.UiUtils
import app.scan.update.UpdateStatusListener
import app.certs.ResultEvent
import androidx.core.content.ContextCompat
import app.compat.Receivers
import com.google.common.util.concurrent.ListenableFuture
import app.constraints.StateTracker
import app.device.ProfileUtils
import app.flags.ProfileFlags
import app.fonts.TypefaceCallback
import app.future.CancelledState
import notification.NotificationModel
import app.intents.IntentWrapper
import app.inventory.AppListProvider
import app.io.StreamUtils
import app.license.ActivationFailureEvent
import app.license.LicenseChangedEvent
import app.license.LicenseEvent
import app.logging.Logger2
import app.log.LogSink
import com.google.android.material.R.id as MaterialIds
import app.messaging.BlockingCall
import app.messaging.IntentHandler
import app.notifications.IconStateStore
import activation.ActivationParams
import app.perf.PermissionsGrantedActivity
import app.perfmetrics.MetricBuilder
import app.perfmetrics.TraceMetric
import app.counters.CounterSet as ScanStatistics
import app.settings2.DeviceState
import androidx.core.content.pm.ShortcutManagerCompat
import app.snackbar.SnackMessage
import app.strings.StringUtils2
import app.lanvavia.LanvaViaStateChangedEvent
import com.google.android.gms.tasks.TaskCompletionSource
import app.text.AlarmEventUtils
import app.uikit.ConfigChange
import app.uikit.ConfigElement
import app.camerablock.CompatUtils
import app.camerablock.DeferredActionTask
import com.evvania.antivirus.AntivirusEvent as EventHolder

/**
 * Runs one of several tasks chosen by [kind], using [target] and [argument].
 */
class TaskRunnable(val kind: Int, val target: Any?, val argument: Any?) : Runnable {

    /**
     * Every kind reads target and argument with unchecked casts. The else branch catches every
     * kind not listed, so any unknown kind is handled as a session timeout and needs a
     * SessionTimeoutManager target and a String argument.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val tracker = target as PackageChangeTracker
                val receiver = argument as CallbackFunction
                val sets: PackageSets
                // The whole comparison runs under the tracker's monitor, so two runs cannot
                // interleave reading the stored list, saving the new one and diffing. started is
                // set before the latch wait.
                synchronized(tracker) {
                    tracker.started = true
                    sets = PackageSets()
                    // Waits for the startup latch before reading packages, and keeps holding the
                    // tracker lock while it waits.
                    tracker.startupLatch.await()
                    // Current package names are merged into processedPackages, which is the set
                    // compared and saved below.
                    tracker.processedPackages.addAll((tracker.packageInfoProvider.get() as AppListProvider).getAllPackageNames())
                    val store = tracker.sdpStateTracker.get() as TrackedPackageStore
                    store.changeNotifier.notifyChanged()
                    // The previous list must be read before savePackages overwrites it. Reversing
                    // the order would compare the current set with itself and find no changes.
                    val previousCsv = store.prefs.getString("packages", null)
                    val previousList: HashSet<String>?
                    if (StringUtils2.isEmpty(previousCsv)) {
                        previousList = null
                    } else {
                        // Example: "a,b," splits to [a, b, ""], and dropLastWhile drops the
                        // trailing empty token, giving the set {a, b}.
                        val tokens = previousCsv!!.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
                        val set = HashSet<String>(tokens.size)
                        Collections.addAll(set, *tokens)
                        previousList = set
                    }
                    (tracker.sdpStateTracker.get() as TrackedPackageStore).savePackages(tracker.processedPackages)
                    // Differences are computed only against a non-empty previous list. Otherwise
                    // sets stays empty, and the receiver is still called with it.
                    if (previousList != null && !previousList.isEmpty()) {
                        // Packages present now but not in the stored list
                        val newPackages = ArrayList<String>()
                        for (x in tracker.processedPackages) {
                            if (!previousList.contains(x)) newPackages.add(x)
                        }
                        // Example: previous {a, b} and current {b, c} put c into scannedPackages
                        // and a into pendingPackages.
                        sets.scannedPackages.addAll(newPackages)
                        // Packages in the stored list that are gone now
                        val removedPackages = ArrayList<String>()
                        for (x in previousList) {
                            if (!tracker.processedPackages.contains(x)) removedPackages.add(x)
                        }
                        sets.pendingPackages.addAll(removedPackages)
                    }
                }
                // The receiver runs after the synchronized block, so its work does not hold the
                // tracker lock.
                receiver.invoke(sets)
            }
            // Hands the context and optional text to a DeferredActionTask, which is run through
            // CompatUtils.runOnBackground.
            1 -> CompatUtils.runOnBackground(DeferredActionTask(target as Context, argument as CharSequence?))
            2 -> (target as TypefaceCallback).onTypefaceLoaded(argument as Typeface?)
            3 -> IntentHandler.handle(argument as Intent?)
            4 -> {
                // Tasks.await blocks this thread on the messaging token task and throws
                // IllegalStateException on the main thread, so this kind must run off it. Any
                // exception, including a failed or interrupted wait, completes tcs instead of
                // escaping run.
                val tcs = argument as TaskCompletionSource<Any?>
                val messaging = target as FirebaseMessaging
                try {
                    tcs.setResult(com.google.android.gms.tasks.Tasks.await(messaging.token))
                } catch (e: Exception) {
                    tcs.setException(e)
                }
            }
            5 -> {
                // Same pattern as kind 4: the blocking call's result or its exception completes
                // tcs, and callers see the outcome through its Task.
                val tcs = argument as TaskCompletionSource<Any?>
                val store = target as BlockingCall
                try {
                    tcs.setResult(store.call())
                } catch (e: Exception) {
                    tcs.setException(e)
                }
            }
            6 -> {
                // Only the pair's second element is used, as the WorkManager Processor told to
                // stop the work for this token. The 3 is passed through unchanged.
                val activation = target as Pair<*, *>
                val core = argument as androidx.work.impl.StartStopToken
                (activation.second as androidx.work.impl.Processor).stopWork(core, 3)
            }
            7 -> {
                // currentState is read again for each listener. A state change during the loop can
                // therefore reach later listeners with a newer value.
                val listeners = target as List<androidx.work.impl.constraints.ConstraintListener<Any?>>
                val stateTracker = argument as StateTracker
                for (listener in listeners) {
                    listener.onConstraintChanged(stateTracker.currentState)
                }
            }
            8 -> {
                val perms = target as PermissionsGrantedActivity
                val ctx = argument as Context?
                if (perms.prefs == null && ctx != null) {
                    perms.prefs = ctx.getSharedPreferences("FirebasePerfSharedPrefs", Context.MODE_PRIVATE)
                }
            }
            9 -> {
                val lock = target as DeviceState
                val future = argument as androidx.work.impl.utils.futures.SettableFuture<androidx.work.ListenableWorker.Result>
                // If the outer result future was cancelled, the delegate never starts and the
                // target future is cancelled. Otherwise the target follows the delegate's
                // startWork future.
                if (!lock.resultFuture.isCancelled) {
                    future.setFuture(lock.delegate.startWork())
                } else {
                    future.cancel(true)
                }
            }
            10 -> {
                val trace = target as AppStartTrace
                val event = argument as MetricBuilder
                // The built metric is handed on, tagged with the FOREGROUND_BACKGROUND process
                // state.
                val cpuUsage = event.build() as TraceMetric
                trace.b.c(cpuUsage, ApplicationProcessState.FOREGROUND_BACKGROUND)
            }
            11 -> {
                val host = target as UpdateStatusListener
                val status = argument as String?
                val remoteCallbackList = host.callbacks
                // beginBroadcast returns the callback count and is paired with finishBroadcast
                // below. A RemoteException from one callback, such as one whose process died, is
                // swallowed so the remaining callbacks still get the status.
                val N = remoteCallbackList.beginBroadcast()
                var i = 0
                while (i < N) {
                    try {
                        (remoteCallbackList.getBroadcastItem(i) as IUpdateRemoteServiceCallback).onUpdateFinished(status)
                    } catch (ignored: RemoteException) {
                    }
                    i++
                }
                remoteCallbackList.finishBroadcast()
            }
            12 -> {
                val worker = target as ConstraintTrackingWorker
                val future = argument as ListenableFuture<*>
                // The worker's lock, areConstraintsUnmet flag and future are read by reflection.
                // The lock is held across the check and the completion, so the flag cannot change
                // between them.
                synchronized(libraryField(worker, "lock")!!) {
                    // Unmet constraints complete the worker with Retry. Otherwise its result
                    // follows the given delegate future.
                    if (libraryField(worker, "areConstraintsUnmet") as Boolean) {
                        (libraryField(worker, "future") as androidx.work.impl.utils.futures.SettableFuture<androidx.work.ListenableWorker.Result>).set(androidx.work.ListenableWorker.Result.Retry())
                    } else {
                        (libraryField(worker, "future") as androidx.work.impl.utils.futures.SettableFuture<androidx.work.ListenableWorker.Result>).setFuture(future as ListenableFuture<androidx.work.ListenableWorker.Result>)
                    }
                }
            }
            13 -> {
                val activity = target as LicenseRefreshProgressActivity
                val event = argument as ActivationFailureEvent
                // The progress display shows completion whatever the outcome. success stays true
                // only when serverResponse is 0; for example, a response of 5 calls
                // updateTitle(false).
                activity.statusView.setText(StringResourceIds.str_license_refresh_status_completed)
                activity.progressBar.progress = 100
                var success = true
                if (event.serverResponse != 0) success = false
                activity.updateTitle(success)
            }
            14 -> {
                val element = target as ConfigElement
                val event = argument as ConfigChange
                element.applyChange(event.key, event.value)
            }
            15 -> {
                val store = target as IconStateStore
                val model = argument as NotificationModel
                // Only the ok and alert notification icons map to a state. Any other resource id
                // throws IllegalArgumentException, with the id appended to the message.
                val iconState = when (model.iconResId) {
                    DrawableResources.ic_notification_ok -> IconState.OK
                    DrawableResources.ic_notification_alert -> IconState.ALERT
                    else -> throw IllegalArgumentException(AlarmEventUtils.appendInt(model.iconResId, "Unknown icon res "))
                }
                val settings = store.settings
                // Writes only when the state changes, so no commit happens when the stored state
                // already matches.
                if (settings.androidForWorkSettings.foregroundIconState != iconState) {
                    settings.androidForWorkSettings.edit().setForegroundIconState(iconState).commit()
                }
            }
            16 -> {
                val future = target as androidx.work.impl.WorkerWrapper
                val mayInterruptIfRunning = argument as ListenableFuture<*>?
                if ((libraryField(future, "mWorkerResultFuture") as ListenableFuture<*>).isCancelled) {
                    mayInterruptIfRunning!!.cancel(true)
                }
            }
            17 -> {
                val startedActivity = target as LicenseInfoActivity
                val event = argument as LicenseEvent?
                if (startedActivity.started && (event is LicenseChangedEvent)) {
                    (startedActivity.updateLicenseInfo())
                }
            }
            18 -> {
                val manageActivity = target as ManualScanViewModel
                val event = argument as EventHolder
                val payload = event.data
                // Branches on the event type's ordinal, so reordering that enum's constants
                // changes which branch runs. Ordinals not listed are ignored.
                when (event.type.ordinal) {
                    // Scan start: every counter and the progress are reset to zero, the scan type
                    // is recorded and the timer starts. Status is posted only when it is not
                    // already InProgress, which avoids a repeated emission.
                    0 -> {
                        val params = payload as AntivirusScanStartParams
                        manageActivity.currentPath.postValue("")
                        manageActivity.hitsCount.postValue(0)
                        manageActivity.missesCount.postValue(0)
                        manageActivity.retriesAndErrorsCount.postValue(0)
                        manageActivity.skipsCount.postValue(0)
                        manageActivity.progressPercent.postValue(0)
                        manageActivity.scanType.postValue(params.scanType)
                        manageActivity.startTimer()
                        if (manageActivity.status.value != StatusType.InProgress) {
                            manageActivity.status.postValue(StatusType.InProgress)
                        }
                    }
                    1 -> {
                        // Stores the total that later progress values are divided by.
                        manageActivity.progressValue = EventHolder.toInt(payload)
                    }
                    2 -> {
                        // A zero total would divide by zero, so the percent stays 0 until a total
                        // arrives. Example: total 200 and payload 50 give 25; payload 250 gives
                        // 125, capped to 100.
                        if (manageActivity.progressValue == 0) {
                            manageActivity.progressPercent.postValue(0)
                        } else {
                            manageActivity.progressPercent.postValue(Math.min(100, EventHolder.toInt(payload) * 100 / manageActivity.progressValue))
                        }
                    }
                    3 -> {
                        // Retries and errors are shown as one combined count.
                        val statistics = payload as ScanStatistics
                        manageActivity.missesCount.postValue(statistics.misses.get())
                        manageActivity.hitsCount.postValue(statistics.hits.get())
                        val errors = statistics.errors.get()
                        manageActivity.retriesAndErrorsCount.postValue(statistics.retries.get() + errors)
                        manageActivity.skipsCount.postValue(statistics.skips.get())
                    }
                    // Ordinal 20 carries the path currently being scanned, which may be null.
                    20 -> {
                        manageActivity.currentPath.postValue(payload as String?)
                    }
                    4 -> {
                        // Scan end: the last scan date is taken from settings, the tick callback
                        // is removed, and status is set. A pending Cancelling becomes Cancelled;
                        // any other status becomes Finished.
                        manageActivity.lastScanDateState.postValue((manageActivity.settingsProvider.get() as Settings).antivirusSettings.lastScanDate)
                        manageActivity.handler?.removeCallbacks(manageActivity.tickRunnable)
                        manageActivity.status.setValue(if (manageActivity.status.value == StatusType.Cancelling) StatusType.Cancelled else StatusType.Finished)
                    }
                    else -> {}
                }
            }
            19 -> {
                val fragment = target as MainViewModel2
                val event = argument as EventHolder
                // Ordinals 9 and 10 only change the status text, 7 only reports a message, and 12
                // and 8 end the update.
                when (event.type.ordinal) {
                    // Server selection starts the elapsed timer. Later events reuse the same
                    // tickRunnable, which is removed when the update ends.
                    9 -> {
                        fragment.startTimer()
                        fragment.stateLiveData.k(StringResourceIds.update_status_server_selection)
                    }
                    10 -> {
                        fragment.stateLiveData.k(StringResourceIds.update_status_file_processing)
                    }
                    12 -> {
                        val progressObserver = fragment.updateTimeLiveData
                        val status = fragment.status.value as StatusType?
                        if (status != StatusType.Cancelled && status != StatusType.Finished) {
                            fragment.handler?.removeCallbacks(fragment.tickRunnable)
                            fragment.status.setValue(if (fragment.status.value != StatusType.Cancelling) StatusType.Finished else StatusType.Cancelled)
                            progressObserver.postValue(AvDatabaseAge.getDatabasesTimestamp())
                        }
                    }
                    7 -> {
                        // Reports that no new bases were available without changing the status or
                        // stopping the timer.
                        fragment.messageLiveData.i(StringResourceIds.update_failed_no_new_bases_error)
                    }
                    8 -> {
                        val errorObserver = fragment.messageLiveData
                        fragment.handler?.removeCallbacks(fragment.tickRunnable)
                        // A failure ends the update the same way as success and refreshes the
                        // database timestamp. A Cancelling status still becomes Cancelled.
                        fragment.status.setValue(if (fragment.status.value == StatusType.Cancelling) StatusType.Cancelled else StatusType.Finished)
                        fragment.updateTimeLiveData.postValue(AvDatabaseAge.getDatabasesTimestamp())
                        // Only IncorrectDate gets the date-specific message. Any other error, or
                        // null, gets the generic message.
                        if ((event.data as AntivirusUpdateError?) == AntivirusUpdateError.IncorrectDate) {
                            errorObserver.i(StringResourceIds.update_failed_date_incorrect_error)
                        } else {
                            errorObserver.i(StringResourceIds.update_failed_unknown_error)
                        }
                    }
                    else -> {}
                }
            }
            20 -> {
                val creator = target as WebClipsCreatorImpl
                val clipSettings = argument as WebClipsSettingsEntry
                val context = creator.context

                val shortcutInfo = WebClipsCreatorImpl.buildShortcut(clipSettings, context)

                // Register a BroadcastReceiver to listen for pin result, replacing the one left
                // from an earlier request
                val resultReceiver = IntentResultReceiver(creator)
                // Locking on the class serialises every run of this kind, so replacing the
                // previous receiver and registering the new one cannot interleave. runCatching
                // swallows an unregisterReceiver failure, such as one for a receiver that is no
                // longer registered.
                synchronized(TaskRunnable::class.java) {
                    pinResultReceiver?.let { previous -> runCatching { context.unregisterReceiver(previous) } }
                    pinResultReceiver = resultReceiver
                    // Registered with no permission and a flag value of 2, which is passed through
                    // unchanged.
                    Receivers.register(
                        context,
                        resultReceiver,
                        IntentFilter("INSTALL_PIN_SHORTCUT"),
                        null,
                        2
                    )
                }

                // PendingIntent sent back when the user pins the shortcut
                val actionCallback = Intent("INSTALL_PIN_SHORTCUT")
                creator.pendingIntentUtils.get() as PendingIntentFlags
                // Request code 0 with the same action means repeated requests resolve to one
                // shared PendingIntent. The immutable flag is added by withImmutableFlag.
                val successCallback = PendingIntent.getBroadcast(context, 0, actionCallback, PendingIntentFlags.withImmutableFlag(0))
                val successCallbackIntentSender = successCallback.intentSender

                val sdkVersion = Build.VERSION.SDK_INT
                val ctx = creator.context
                // API 26 and up pin through ShortcutManager with the callback sender. Older
                // versions use the launcher install broadcast, but only when the compat check
                // reports pin support; otherwise nothing is requested.
                if (sdkVersion >= 26) {
                    val shortcutManager = ctx.getSystemService(ShortcutManager::class.java)!!
                    shortcutManager.requestPinShortcut(shortcutInfo.toShortcutInfo(), successCallbackIntentSender)
                } else if (ShortcutManagerCompat.isRequestPinShortcutSupported(ctx)) {
                    // Legacy launcher broadcast
                    val installIntent = Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                    // The shortcut's last intent is the one stored as the launch intent.
                    val lastIntent = shortcutInfo.intents[shortcutInfo.intents.size - 1]
                    installIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, lastIntent)
                        .putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutInfo.shortLabel.toString())

                    val icon = shortcutInfo.icon
                    if (icon != null) {
                        val iconContext = ctx
                        // checkResource runs before the icon's type is read. Types 1 and 5 are
                        // sent as a bitmap, type 2 as a resource resolved in the icon's own
                        // package, and any other type throws.
                        icon.checkResource(iconContext)
                        when (icon.type) {
                            1 -> installIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon.bitmap)
                            2 -> {
                                try {
                                    installIntent.putExtra(
                                        Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                                        Intent.ShortcutIconResource.fromContext(iconContext.createPackageContext(icon.resPackage, 0), icon.resId)
                                    )
                                } catch (e: PackageManager.NameNotFoundException) {
                                    // A missing resource package becomes an
                                    // IllegalArgumentException that escapes run.
                                    throw IllegalArgumentException("Can't find package " + icon.resPackage, e)
                                }
                            }
                            5 -> {
                                val bitmapICon = icon.bitmap
                                installIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmapICon)
                            }
                            else -> throw IllegalArgumentException("Icon type not supported for intent shortcuts")
                        }
                    }
                    // Sent as an ordered broadcast, with a DispatchReceiver built from the same
                    // callback sender as the final receiver, an initial code of -1, and no data or
                    // extras.
                    ctx.sendOrderedBroadcast(installIntent, null, DispatchReceiver(successCallbackIntentSender, 1), null, -1, null, null)
                }
            }
            21 -> {
                val manager = target as SyncManager
                val helper = manager.pendingProvider.get() as ProvisioningHelper
                // Returns early while file permission is still required. Provisioning results and
                // ready events arriving then are dropped, not queued.
                if (ProvisioningHelper.isFilePermissionRequired(helper.settings, helper.profileState)) {
                    return
                }
                val event = argument as ProfileEvent?
                if (event is ProvisioningResultEvent) {
                    val succeeded = event.succeeded
                    if (succeeded) {
                        manager.syncExecutor.submit(PresenterAction(manager, 2))
                    }
                } else if (event is ProfileReadyEvent) {
                    manager.syncExecutor.submit(PresenterAction(manager, 2))
                }
            }
            22 -> {
                val activity = target as KesGetCertificateProgressActivity
                val state = argument as AsyncState
                // Kinds 22 and 25 share this shape: status text derived from the async state, its
                // progress value, and the in-progress title.
                val statusTextResId = activity.getStatusTextResId(state)
                val progress = state.progress
                activity.updateProgress(statusTextResId, progress)
                activity.titleView.setText(StringResourceIds.str_sync_dial_title_inprogress)
            }
            23 -> {
                val activity = target as KesGetCertificateProgressActivity
                val event = argument as ResultEvent
                // A null error means success, so progress jumps to 100 and the success title is
                // shown. Otherwise showError handles the failure.
                val error = event.error as Exception?
                if (error == null) {
                    activity.updateProgress(StringResourceIds.str_sync_status_completed, 100)
                    activity.titleView.setText(activity.getSuccessTitleResId())
                } else {
                    activity.showError(error)
                }
            }
            24 -> {
                val activity = target as KesSyncProgressActivity
                val event = argument as LanvaViaStateChangedEvent
                val stateWrapper = event.state
                val state = stateWrapper.reason
                // Success shows completion. A failure shows the error when one is present, and
                // otherwise only switches the title to failed.
                if (state.isSuccessful) {
                    activity.updateProgress(StringResourceIds.str_sync_status_completed, 100)
                    activity.titleView.setText(activity.getSuccessTitleResId())
                } else {
                    val error = state.error
                    if (error != null) {
                        activity.showError(error)
                    } else {
                        activity.updateTitle(false)
                    }
                }
            }
            25 -> {
                val activity = target as KesSyncProgressActivity
                val state = argument as AsyncState
                val statusTextResId = activity.getStatusTextResId(state)
                val progress = state.progress
                activity.updateProgress(statusTextResId, progress)
                activity.titleView.setText(StringResourceIds.str_sync_dial_title_inprogress)
            }
            26 -> {
                val fragment = target as EndpointSettingsFragment
                val activity = fragment.fragment
                // The dialog is dismissed only while the inner fragment is added, because
                // parentFragmentManager throws when the fragment is not attached.
                if (activity.isAdded) {
                    UiUtils.dismissDialog(activity.parentFragmentManager, "o0")
                }
                // Nothing more happens unless a sync was requested.
                if (fragment.syncRequested) {
                    val event = argument as LanvaViaStateChangedEvent
                    val reason = event.state.reason
                    // A null reason counts as a failure.
                    if (reason != null && reason.isSuccessful) {
                        fragment.proceed()
                    } else {
                        // Even after a failure the flow continues when the endpoint is initialised
                        // and not user defined with reasonCode 3, or when pendingSync is set.
                        // pendingSync is cleared first, so it applies only once.
                        if ((fragment.endpointState.isInitializedAndNotUserDefined() && fragment.reasonCode == 3) || fragment.pendingSync) {
                            fragment.pendingSync = false
                            fragment.proceed()
                        }
                        // On Android 12 and up the error is shown as a snackbar. Older versions
                        // open settings with the same message instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            val snack = SnackMessage.make(
                                StringResourceIds.wizard_endpoint_settings_step_sync_error,
                                fragment.contentView
                            )
                            val textView = snack.rootView.findViewById<TextView>(MaterialIds.snackbar_text)
                            if (textView != null) {
                                // Unlimited lines and no ellipsis let the whole error text show in
                                // the snackbar.
                                textView.maxLines = Int.MAX_VALUE
                                textView.ellipsize = null
                                val context = fragment.context
                                val drawable = ContextCompat.getDrawable(context, DrawableResources.kaspersky_logo_color)
                                if (drawable != null) {
                                    val iconSize = context.resources.getDimensionPixelSize(DimenResources.wizard_ee_settings_snackbar_icon_size)
                                    // Bounds must be set here, because setCompoundDrawables,
                                    // unlike its WithIntrinsicBounds variant, uses the drawable's
                                    // current bounds. Without them the icon would not show.
                                    drawable.setBounds(0, 0, iconSize, iconSize)
                                    textView.setCompoundDrawables(drawable, null, null, null)
                                    textView.compoundDrawablePadding = context.resources.getDimensionPixelSize(DimenResources.dp12)
                                }
                            }
                            snack.show()
                        } else {
                            fragment.openSettings(StringResourceIds.wizard_endpoint_settings_step_sync_error)
                        }
                    }
                }
            }
            27 -> {
                val listener = target as ProfileBroadcastHandler
                val intentWrapper = argument as IntentWrapper
                val managedProfileManager = listener.managerProvider.get() as WorkProfileComponents
                val action = (intentWrapper.intent as Intent).action

                val managedProfileManagerImpl = managedProfileManager
                // Only the added and removed actions are handled. Any other action throws, so this
                // handler must be subscribed to just those two.
                val isAdd = "android.intent.action.MANAGED_PROFILE_ADDED" == action

                val outputDispatcher = managedProfileManagerImpl.workProfileEventNotifier
                val provisioningApiInstance = managedProfileManagerImpl.workProfileConnector
                val tracker = managedProfileManagerImpl.reports

                // profileCreated records which branch ran. Both branches end by saving it and
                // clearing the file-permission-requested flag through commitWithoutEvent.
                val profileCreated: Boolean
                if (isAdd) {
                    // Inside a managed profile with suppressAdd set, the add is ignored
                    // completely, including the settings write at the end.
                    if (ProfileUtils.isManagedProfile(managedProfileManagerImpl.context) && ProfileFlags.suppressAdd.get()) {
                        return
                    }
                    tracker.add(91)
                    Analytics.AndroidForWork.Usage.createdProfile()
                    val prov = provisioningApiInstance.get() as AndroidForWorkManager
                    prov.startService()
                    // Ticket data is pushed only for the Activation2 activation type.
                    if (prov.settings.licenseSettings.activationType == LicenseSectionSettings.ActivationType.Activation2) {
                        val ticketData = ActivationParams()
                        prov.putTicketData(ticketData.ticket as String?, ticketData.data as String?)
                    }
                    outputDispatcher.dispatch(ProfileAddedEvent)
                    profileCreated = true
                } else if ("android.intent.action.MANAGED_PROFILE_REMOVED" == action) {
                    // With the delete feature flag off, 92 is reported before the cause is known.
                    // With it on, the reported value depends on whether the removal was server
                    // initiated.
                    val deleteFlowEnabled = managedProfileManagerImpl.featureFlagsConfig.isEnabled(FeatureFlags.FEATURE_6270944_DELETE_WORK_PROFILE)
                    if (!deleteFlowEnabled) {
                        tracker.add(92)
                    }

                    val prov = provisioningApiInstance.get() as AndroidForWorkManager
                    // getAndSet clears the flag, so a later removal is not also counted as server
                    // initiated.
                    val serverInitiated = prov.profileRemoved.getAndSet(false)
                    if (serverInitiated) {
                        Analytics.AndroidForWork.ProfileDelete.profileDeletedByCorpWipe()
                        if (deleteFlowEnabled) {
                            tracker.add(16385)
                        }
                    } else {
                        Analytics.AndroidForWork.ProfileDelete.profileDeletedByUser()
                        if (deleteFlowEnabled) {
                            tracker.add(92)
                        }
                    }

                    // compareAndSet lets the teardown run only once even when removals repeat. The
                    // teardown closes the socket, drops the listener and shuts the executor down,
                    // waiting up to 10 seconds.
                    if (prov.initialized.compareAndSet(true, false)) {
                        StreamUtils.closeQuietly(prov.serverSocket)
                        val receiver = prov.profileChangeListener
                        prov.executorRegistry.removeListener(receiver)
                        prov.executor.shutdownNow()
                        try {
                            prov.executor.awaitTermination(10L, TimeUnit.SECONDS)
                        } catch (e: InterruptedException) {
                            Logger2.error("P", e)
                        }
                    }

                    // The removal event is dispatched whether or not the teardown ran.
                    outputDispatcher.dispatch(ProfileRemovedEvent)
                    profileCreated = false
                } else {
                    throw IllegalArgumentException("This receiver should be not subscribed on this action")
                }

                (managedProfileManagerImpl.settings.get() as Settings).androidForWorkSettings.edit()
                    .setProfileCreated(profileCreated)
                    .setFilePermissionAfterProfileCreationRequested(false)
                    .commitWithoutEvent()
            }
            28 -> {
                val dispatcher = target as ResetPasswordTokenDispatcher
                val event = argument as ProfileEvent
                // Every listener in the dispatcher gets the same event, in the collection's
                // iteration order.
                for (listener in dispatcher.listeners) {
                    listener.onProfileEvent(event)
                }
            }
            else -> {
                // Logs the attempt to every registered sink, then closes the session. runCatching
                // catches any failure from closeSession, which is only logged and never rethrown.
                val timer = target as SessionTimeoutManager
                val path = argument as String
                val message = "Close session on timeout: $path"
                val tag = Logger2.tag("f0")
                for (sink in Logger2.registry().sinks as Set<*>) {
                    (sink as LogSink).log(tag, message, null)
                }
                val closeSessionResult = runCatching { timer.closeSession(path) }
                if (closeSessionResult.isFailure) {
                    val failureMessage = "failed close session on timeout: $path"
                    val failureTag = Logger2.tag("f0")
                    for (sink in Logger2.registry().sinks as Set<*>) {
                        (sink as LogSink).log(failureTag, failureMessage, null)
                    }
                }
            }
        }
    }
}

/** The pin result receiver registered by the most recent web clip request. */
private var pinResultReceiver: IntentResultReceiver? = null

/** Reads a field that the library keeps to itself, as its own callbacks do. */
private fun libraryField(owner: Any, name: String): Any? =
    owner.javaClass.getDeclaredField(name).also { it.isAccessible = true }.get(owner)
