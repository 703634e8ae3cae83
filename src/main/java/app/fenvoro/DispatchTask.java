/*
 * Runs one of many unrelated actions, chosen by the integer kind, against target, which each
 * branch casts to the type it expects. The largest branch keeps a controller's SIM identity
 * current. Kind 0 first waits until airplane mode is off and the SIM state is Absent or Loaded. It
 * then loops, waiting on the controller's lock and calling updateSimInfo after each wake-up.
 * updateSimInfo reads the id that fits the SDK level, persists it through replaceStoredSimId, and
 * reports before/after pairs for the main SIM and each dual-SIM slot to the controller's listener.
 * Other kinds time out an RPC task, remove overlay views, tick a countdown, step a list
 * auto-scroll, refresh hardware ids, set up measurement components and start a remote config
 * fetch, and a few reach hidden framework members by reflection. Kinds 15 and 19 post this same
 * instance again, so kind and target must stay unchanged while it is scheduled.
 */
package app.fenvoro;

import app.accessibility.AccessibilityController;
import accessibility2.AccessibilityUtils;
import app.actions.PendingAction;
import app.ads.AdIdPolicy;
import com.google.android.gms.common.api.internal.zabq;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import app.dispatch2.SharedStateHolder;
import app.autoscroll.ListAutoScroller;
import app.autoscroll.ScrollAnimator;
import app.customization.SignedConfigHolder;
import app.callbacks.IndexedCallback;
import app.callbacks.IndexedContinuation;
import com.norsavia.appcategorizer.AppCategorizer;
import app.checks.Checks;
import app.common.IndexedRunnable;
import app.common.StateHolder;
import app.ksn.DataHolder;
import countdown.CountDownTimerTask;
import app.drag.DragHelper;
import app.dualsim.DualSimMonitor;
import app.daldavik.BrowserUrlFilter;
import app.flow.FlowArgs;
import app.flow.FlowController;
import app.format.DurationFormatter;
import app.hardwareid.MobileIdSaver;
import app.hardwareid.WifiIdSaver;
import app.hwid.HardwareId;
import app.listeners.Listener;
import app.listeners.ListenerOwner;
import app.measurement.ActivityLifecycle;
import app.measurement.BackgroundEvent;
import app.measurement.ConfigSource;
import app.measurement.EventBuilder;
import app.measurement.FeatureFlags;
import app.measurement.LongPreference;
import app.measurement.MeasurementConfig;
import app.measurement.MeasurementDatabase;
import app.measurement.MeasurementLog;
import app.measurement.NetworkState;
import app.sync.ServiceHost;
import app.measurement.SessionManager;
import app.measurement.SessionStore;
import app.measurement.TriggerRegistrar;
import app.measurement.TriggerState;
import app.measurement.UploadRunner;
import app.measurement.UploadState;
import app.measurement.WorkerRunnable;
import accessibility.OverlayManager;
import app.panels.PanelController;
import app.panels.PanelUpdater;
import webfilter.ControllerBroadcastReceiver;
import webfilter.WebFilterController;
import app.refs.InitParams;
import app.refs.RefPair;
import app.remoteconfig.BackoffState;
import app.remoteconfig.ConfigFetcher;
import app.scheduling.AlarmScheduler;
import app.screen.ScreenCheck;
import app.screen.ScreenMonitor;
import app.session.Query;
import app.session.QueryFactory;
import app.sim.DualSimRefreshTask;
import app.sim.SimSlotInfo;
import app.simfilter.SimIdFilter;
import com.dorrarex.components.dualsim.DualSimAccessor;
import app.persistence.SerializerCallback;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import app.telephony.SubscriptionCompat;
import app.scheduler.BackgroundExecutor;
import app.wrapper.ObjectRef;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.activity.ComponentActivity;
import androidx.core.view.Z;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.zact;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.dorrarex.components.accessibility.AccessibilityState;
import com.dorrarex.components.views.CountDownTextView;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.settings.Settings2;
import com.norsavia.fenvoro.generic.SimState;
import com.norsavia.fenvoro.generic.FenvoRoController;
import com.evvania.issues.Issue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

// Runnable whose action is selected by kind; target holds the object the action works on.
public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run(). Values 0 to 28 have their own case, and any other value falls
     * to the default branch, which treats target as a View.
     */
    public final int kind;
    /**
     * The one-argument constructor leaves this null, so it must be assigned before run() for every
     * kind that casts it.
     */
    public Object target;

    public DispatchTask(int i) {
        kind = i;
    }

    /**
     * Returns slot i when the array exists and is long enough, and otherwise a placeholder with
     * index i and no ids. This lets the slot comparison in updateSimInfo pair every index even
     * when the old and new arrays differ in length. For example, with one old slot and two new
     * ones, index 1 compares the placeholder with the new slot.
     */
    public static SimSlotInfo elementOrDefault(SimSlotInfo[] oldInfo, int i) {
        if (oldInfo != null) {
            if (i < oldInfo.length) {
                return oldInfo[i];
            }
        }
        return new SimSlotInfo(i, 0, (String) null, (String) null, (String) null, false);
    }

    /**
     * General constructor used for the kinds whose target is set directly.
     */
    public DispatchTask(Object obj, int i) {
        kind = i;
        target = obj;
    }

    public DispatchTask(ConnectionCallbacks arg1, PendingAction arg2) {
        kind = 7;
        target = arg2;
    }

    /**
     * Fixes kind to 22, so run() calls F() on this runner's service.
     */
    public DispatchTask(UploadRunner runner, boolean flag) {
        kind = 22;
        target = runner;
    }

    /**
     * Fixes kind to 24, the branch that builds and stores the service's components before calling
     * F().
     */
    public DispatchTask(com.google.android.gms.measurement.internal.b_2 service, InitParams params) {
        kind = 24;
        target = service;
    }

    /**
     * Holds the registry's monitor while it notifies each listener. Notification therefore cannot
     * interleave with other code that synchronizes on the same registry object.
     */
    private void notifyListeners() {
        synchronized (((ListenerOwner) target).registry) {
            // The set is a HashSet, so listeners are notified in no defined order.
            for (Listener listener : (HashSet<Listener>) ((ListenerOwner) target).registry.listeners) {
                ((ListenerOwner) target).registry.notifyListener(listener);
            }
        }
    }

    // Stores the SIM id for the current SDK level; returns true if a different id was stored before.
    public boolean replaceStoredSimId(String simId) {
        FenvoRoController controller = (FenvoRoController) target;
        SimIdRecord record = controller.simIdInfo;
        boolean changed = false;
        if (record != null) {
            // The SDK level decides which single field of the record holds the id: key on 30 and
            // up, callback on 29, and simId below that. This must match the id that updateSimInfo
            // reads for the same level.
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= 30 ? !TextUtils.equals(simId, (String) record.key)
                    : sdk >= 29 ? !TextUtils.equals(simId, (String) record.callback) : !TextUtils.equals(simId, record.simId)) {
                SimIdRecord current = controller.simIdInfo;
                // Returns true only when an id was already stored in that field. Recording a first
                // id is not treated as a change. For example, on SDK 30 with key null and a new id
                // "7", the record is written and false is returned.
                if ((sdk >= 30 ? (String) current.key : sdk >= 29 ? (String) current.callback : current.simId) != null) {
                    changed = true;
                }
                // The other two fields are cleared, so exactly one field carries the id for the
                // current SDK level.
                try {
                    if (sdk >= 30) {
                        current.simId = null;
                        current.callback = null;
                        current.key = simId;
                    } else if (sdk >= 29) {
                        current.simId = null;
                        current.callback = simId;
                        current.key = null;
                    } else {
                        current.simId = simId;
                        current.callback = null;
                        current.key = null;
                    }
                    ((SerializerCallback) current.executor).save(current);
                } catch (IOException e) {
                }
            }
        }
        // If saving throws IOException, the in-memory record still holds the new id and the
        // computed result is still returned.
        return changed;
    }

    /**
     * Blocks until a usable SIM state is reached. It then refreshes the SIM info, marks the record
     * enabled, registers the listener if there is one, and queues a dual-SIM refresh. It relies on
     * other code calling notify on the controller's lock when airplane mode or the SIM state
     * changes.
     */
    public void awaitSimReady() {
        try {
            // wait() releases the lock while it sleeps, and both conditions are re-read after
            // every wake-up, so a spurious wake-up just loops again.
            synchronized (((FenvoRoController) target).lock) {
                while (true) {
                    int airplaneMode = 0;
                    if (Settings.Global.getInt(((FenvoRoController) target).context.getContentResolver(), "airplane_mode_on", 0) != 0) {
                        airplaneMode = 1;
                    }
                    if (airplaneMode == 0) {
                        SimState state = ((FenvoRoController) target).simState;
                        if (state == SimState.Absent || state == SimState.Loaded) {
                            break;
                        }
                    }
                    ((FenvoRoController) target).lock.wait();
                }
            }
            // Runs after the synchronized block ends, so this first refresh does not hold the
            // lock.
            updateSimInfo();
            SimIdRecord record = ((FenvoRoController) target).simIdInfo;
            if (record != null) {
                try {
                    // Setting enabled is what allows updateSimInfo to report the main SIM change
                    // to the listener later, because of the enabled check before that report.
                    record.enabled = true;
                    ((SerializerCallback) record.executor).save(record);
                } catch (IOException e) {
                }
                FenvoRoController controller = (FenvoRoController) target;
                if (controller.listener != null) {
                    controller.ensureRegistered();
                }
            }
            DualSimMonitor dualSimManager = ((FenvoRoController) target).dualSim;
            if (dualSimManager != null) {
                dualSimManager.submit(new DualSimRefreshTask(dualSimManager));
            }
        } catch (Throwable thrown) {
            // InterruptedException from wait() passes through unchanged without a throws clause,
            // so run() case 0 can catch it and end the task.
            throw rethrow(thrown);
        }
    }

    /**
     * Reads the current SIM id, stores it according to the SIM state, and reports a change of the
     * main SIM to the listener. It then rebuilds the per-slot dual-SIM list and reports each slot
     * whose id or state differs from what the dual-SIM monitor last knew.
     */
    public void updateSimInfo() {
        FenvoRoController controller = (FenvoRoController) target;
        // In airplane mode nothing is read, stored or reported, and that includes the dual-SIM
        // section.
        if (Settings.Global.getInt(controller.context.getContentResolver(), "airplane_mode_on", 0) != 0) {
            return;
        }
        SimIdRecord record = controller.simIdInfo;
        SimSlotInfo[] reported = null;
        SignedConfigHolder listener = controller.listener;
        if (record != null) {
            // Snapshot of the stored ids before this pass. It becomes the first element of the
            // pair reported below.
            SimSlotInfo oldInfo = SimSlotInfo.create(record.simId, (String) record.callback, (String) record.key, (String) record.path);
            SimState state = controller.simState;
            int sdk = Build.VERSION.SDK_INT;
            RefPair telephony = controller.telephony;
            String simId;
            // On SDK 30 and up the id is the subscription id as a string. On 29 it is the ICC id,
            // falling back to the subscription id when the ICC id comes back empty. Below 29 it is
            // the subscriber id from TelephonyManager. A missing manager or subscription gives
            // null.
            if (sdk >= 30) {
                if (sdk >= 22) {
                    SubscriptionManager subscriptionManager = (SubscriptionManager) telephony.primary;
                    SubscriptionInfo info;
                    if (subscriptionManager != null && (info = SubscriptionCompat.getSimSubscriptionInfo(subscriptionManager)) != null) {
                        simId = String.valueOf(info.getSubscriptionId());
                    } else {
                        simId = null;
                    }
                } else {
                    simId = null;
                }
            } else if (sdk >= 29) {
                if (sdk >= 22) {
                    SubscriptionManager subscriptionManager = (SubscriptionManager) telephony.primary;
                    if (subscriptionManager != null) {
                        SubscriptionInfo info = SubscriptionCompat.getSimSubscriptionInfo(subscriptionManager);
                        if (info != null) {
                            simId = info.getIccId();
                        } else {
                            simId = null;
                        }
                    } else {
                        simId = null;
                    }
                } else {
                    simId = null;
                }
                if ("".equals(simId)) {
                    if (sdk >= 22) {
                        SubscriptionManager subscriptionManager = (SubscriptionManager) telephony.primary;
                        SubscriptionInfo info;
                        if (subscriptionManager != null && (info = SubscriptionCompat.getSimSubscriptionInfo(subscriptionManager)) != null) {
                            simId = String.valueOf(info.getSubscriptionId());
                        } else {
                            simId = null;
                        }
                    } else {
                        simId = null;
                    }
                }
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) telephony.secondary;
                if (telephonyManager != null) {
                    simId = telephonyManager.getSubscriberId();
                } else {
                    simId = null;
                }
            }
            boolean changed;
            // An id listed in the filter's data is ignored: nothing is stored and nothing is
            // reported for it.
            if (!((CopyOnWriteArrayList) controller.simIdProvider.data).contains(simId)) {
                switch (state) {
                    // With no SIM present, only the state key is saved into path, and no change is
                    // reported.
                    case Absent: {
                        SimIdRecord current = controller.simIdInfo;
                        if (current != null) {
                            String key = controller.simState.getKey();
                            try {
                                current.path = key;
                                ((SerializerCallback) current.executor).save(current);
                            } catch (IOException e) {
                            }
                        }
                        changed = false;
                        break;
                    }
                    // Ready stores the id only when one was read. Otherwise it reports no change
                    // and leaves the record untouched.
                    case Ready:
                        if (simId != null) {
                            changed = replaceStoredSimId(simId);
                            SimIdRecord current = controller.simIdInfo;
                            if (current != null) {
                                String key = controller.simState.getKey();
                                try {
                                    current.path = key;
                                    ((SerializerCallback) current.executor).save(current);
                                } catch (IOException e) {
                                }
                            }
                            break;
                        }
                        changed = false;
                        break;
                    // Loaded stores the id even when it is null. A null id clears a previously
                    // stored id and returns true, so removing the SIM's id is reported as a
                    // change.
                    case Loaded: {
                        changed = replaceStoredSimId(simId);
                        SimIdRecord current = controller.simIdInfo;
                        if (current != null) {
                            String key = controller.simState.getKey();
                            try {
                                current.path = key;
                                ((SerializerCallback) current.executor).save(current);
                            } catch (IOException e) {
                            }
                        }
                        break;
                    }
                    // These states leave the record as it is.
                    case NotReady:
                    case Unknown:
                        changed = false;
                        break;
                    // Any SimState not handled above stops the refresh with an exception.
                    default:
                        throw new IllegalArgumentException("Unexpected sim state: " + controller.simState.getKey());
                }
            } else {
                changed = false;
            }
            // The main SIM is reported only after awaitSimReady has enabled the record, and only
            // when a listener is set.
            if (changed && controller.simIdInfo.enabled && listener != null) {
                SimIdRecord current = controller.simIdInfo;
                Pair<SimSlotInfo, SimSlotInfo> changes = new Pair<>(oldInfo, SimSlotInfo.create(current.simId, (String) current.callback, (String) current.key, (String) current.path));
                SimIdFilter filter = controller.simIdProvider;
                String newSimId = changes.second.getSimId();
                ((CopyOnWriteArrayList) filter.data).contains(newSimId);
                listener.onFenvoroChange(changes);
            }
        }
        if (controller.dualSim != null) {
            // The slot list is re-read from the device on every pass and stored on the controller
            // before merging.
            controller.subscriptions = SimSlotInfo.loadAll(new DualSimAccessor(controller.context));
            SimSlotInfo[] itemsBefore = (SimSlotInfo[]) controller.dualSim.knownSlots;
            // The copy freezes the slots known before this pass, and these supply the fallback for
            // slots that came back without ids.
            SimSlotInfo[] infosBefore = itemsBefore != null ? Arrays.copyOf(itemsBefore, itemsBefore.length) : null;
            SimSlotInfo[] subscriptions = controller.subscriptions;
            int length = subscriptions.length;
            SimSlotInfo[] infosAfter = new SimSlotInfo[length];
            for (int i = 0; i < length; i++) {
                SimSlotInfo slotInfo = subscriptions[i];
                // A slot in state 5 without any id keeps the previously known info.
                if (slotInfo.simState == 5 && slotInfo.imsi == null && slotInfo.iccId == null && slotInfo.subId == null) {
                    slotInfo = elementOrDefault(infosBefore, i);
                }
                infosAfter[i] = slotInfo;
            }
            if (listener != null) {
                DualSimMonitor dualSimManager = controller.dualSim;
                // Per-slot changes are reported only once the monitor is registered. Until then,
                // this pass asks the controller to register instead and reports nothing.
                if (dualSimManager.registered) {
                    SimSlotInfo[] stored = (SimSlotInfo[]) dualSimManager.knownSlots;
                    if (stored != null) {
                        reported = Arrays.copyOf(stored, stored.length);
                    }
                    // Iterates over the longer of the two arrays, so a slot that appeared or
                    // disappeared is compared against a placeholder.
                    int max = Math.max(reported == null ? 0 : reported.length, length);
                    List<Pair<SimSlotInfo, SimSlotInfo>> newEntries = new ArrayList<>(max);
                    for (int i = 0; i < max; i++) {
                        SimSlotInfo before = elementOrDefault(reported, i);
                        SimSlotInfo after = elementOrDefault(infosAfter, i);
                        int sdkLevel = Build.VERSION.SDK_INT;
                        int idChanged;
                        // The id field compared depends on the SDK level, the same as for the main
                        // SIM: subId on 30 and up, iccId on 29, and imsi below. On 30 and up the
                        // comparison is skipped when the old slot already has an iccId or imsi,
                        // and on 29 when the old slot has an imsi.
                        if (sdkLevel >= 30) {
                            if (before.iccId != null || before.imsi != null) {
                                idChanged = 0;
                            } else {
                                String subId1 = before.subId;
                                String subId2 = after.subId;
                                if (subId1 == null ? subId2 == null : subId1.equals(subId2)) {
                                    idChanged = 0;
                                } else {
                                    idChanged = 1;
                                }
                            }
                        } else if (sdkLevel >= 29) {
                            if (before.imsi != null) {
                                idChanged = 0;
                            } else {
                                String iccId1 = before.iccId;
                                String iccId2 = after.iccId;
                                if (iccId1 == null ? iccId2 == null : iccId1.equals(iccId2)) {
                                    idChanged = 0;
                                } else {
                                    idChanged = 1;
                                }
                            }
                        } else {
                            String imsi1 = before.imsi;
                            String imsi2 = after.imsi;
                            if (imsi1 == null ? imsi2 == null : imsi1.equals(imsi2)) {
                                idChanged = 0;
                            } else {
                                idChanged = 1;
                            }
                        }
                        // A pair is kept when the id differs or the slot state differs. For
                        // example, equal ids with state 5 before and another state after still
                        // produce a report.
                        if ((idChanged == 0 && before.simState == after.simState ? 0 : 1) != 0) {
                            newEntries.add(new Pair<>(before, after));
                        }
                    }
                    for (Pair<SimSlotInfo, SimSlotInfo> entry : newEntries) {
                        SimIdFilter filter = controller.simIdProvider;
                        String entrySimId = entry.second.getSimId();
                        ((CopyOnWriteArrayList) filter.data).contains(entrySimId);
                        listener.onFenvoroChange(new Pair<>(entry.first, entry.second));
                    }
                } else {
                    controller.ensureRegistered();
                }
            }
            DualSimMonitor dualSimManager2 = controller.dualSim;
            if (dualSimManager2 != null) {
                // The merged slot array is queued on the monitor whether or not a listener is set.
                dualSimManager2.submit(new IndexedRunnable(8, dualSimManager2, infosAfter));
            }
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            // Kind 0 runs until the thread is interrupted. Each notify on the lock triggers
            // updateSimInfo while the lock is still held. An interrupt during wait() throws
            // InterruptedException, which is caught here and ends the task without an error.
            case 0:
                try {
                    awaitSimReady();
                    synchronized (((FenvoRoController) target).lock) {
                        while (!Thread.currentThread().isInterrupted()) {
                            ((FenvoRoController) target).lock.wait();
                            updateSimInfo();
                        }
                    }
                } catch (InterruptedException e) {
                }
                break;
            case 1:
                // trySetException fails if the task already finished, so the warning is logged
                // only when this timeout actually completes the task.
                if (((TaskCompletionSource) target).trySetException(new IOException("TIMEOUT"))) {
                    Log.w("Rpc", "No response");
                    break;
                }
                break;
            // Kind 2 removes every pending overlay view immediately. A failure on one view is
            // ignored so the rest are still removed, and the set is then cleared. With no window
            // manager, the set is left untouched.
            case 2:
                OverlayManager overlayManager = (OverlayManager) target;
                if (overlayManager.windowManager != null) {
                    for (View view : (Set<View>) overlayManager.pendingViews) {
                        try {
                            overlayManager.windowManager.removeViewImmediate(view);
                        } catch (Exception e) {
                        }
                    }
                    overlayManager.pendingViews.clear();
                }
                break;
            // Kind 3 runs a query, limited to 5 results, only if it can switch screenOn from true
            // to false, and notifies when the result is active. The second compareAndSet then sets
            // the flag back to true and notifies. For example, if screenOn starts true, it is
            // cleared, the query runs, and then it becomes true again with a notification.
            case 3:
                ScreenCheck screenCheck = (ScreenCheck) target;
                boolean screenWasOn = screenCheck.owner.screenOn.compareAndSet(true, false);
                ScreenMonitor monitor = screenCheck.owner;
                if (screenWasOn) {
                    Query query = ((QueryFactory) monitor.awaitSession().queries).create();
                    query.setLimit(5);
                    StateHolder queryResult = query.execute(null);
                    if (queryResult.isActive() ? queryResult.isActive() : false) {
                        monitor.notifyStateChanged();
                    }
                }
                if (monitor.screenOn.compareAndSet(false, true)) {
                    monitor.notifyStateChanged();
                    break;
                }
                break;
            case 4:
                ((zabq) target).onConnected(null);
                break;
            case 5:
                com.google.android.gms.common.api.Api.Client client = ((zabq) ((ObjectRef) target).delegate).zaf();
                // The disconnect reason names the client's runtime class.
                client.disconnect(client.getClass().getName().concat(" disconnecting because it was signed out."));
                break;
            case 6:
                ((zact) target).onConnectionFailed(new ConnectionResult(4));
                break;
            case 7:
                throw null;
            case 8:
                ((FlowController) target).advance();
                break;
            case 9:
                FlowArgs flowArgs = (FlowArgs) target;
                FlowController.dispatch(flowArgs.owner, flowArgs.first, flowArgs.second);
                break;
            // Kind 10 looks up the app category for the target string. IOException is ignored. Any
            // other exception becomes a RuntimeException that reports a configuration mismatch.
            // The branch returns instead of breaking.
            case 10:
                try {
                    String category = (String) target;
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        AppCategorizer.getInstance().getClass();
                        AppCategorizer.getInstance().getCategory(category);
                    } catch (IOException e) {
                    }
                    return;
                } catch (Exception e) {
                    throw new RuntimeException("In customization_config.xml file cache_app_categories_enabled is yes but app categorizer service wasn't included into KSN config");
                }
            case 11:
                // The controller is held through a reference that can return null, and in that
                // case nothing happens. The branch acts only while webFilterEnabled is false.
                WebFilterController powerController = (WebFilterController) ((ControllerBroadcastReceiver) target).controllerRef.get();
                if (powerController != null && !powerController.webFilterEnabled) {
                    boolean isPowerSaveMode = ((PowerManager) powerController.context.getSystemService("power")).isPowerSaveMode();
                    BrowserUrlFilter engine = powerController.engine;
                    // Power save with the engine on turns the filter off and sets refreshPending.
                    // Leaving power save with the engine off turns it back on only if
                    // refreshPending is set, so a filter that was off for another reason is not
                    // switched on here.
                    if (engine != null && engine.enabled && isPowerSaveMode) {
                        powerController.setWebFilterEnabled(false);
                        powerController.refreshPending = true;
                    } else if ((engine == null || !engine.enabled) && !isPowerSaveMode && powerController.refreshPending) {
                        powerController.setWebFilterEnabled(true);
                        powerController.refreshPending = false;
                    }
                }
                break;
            case 12:
                ViewPager viewPager = (ViewPager) target;
                // Sets the scroll state to 0, the idle state, and then calls populate so the pager
                // rebuilds its pages. Both are called through reflection because ViewPager does
                // not expose them.
                callViewPager(viewPager, "setScrollState", new Class<?>[]{int.class}, 0);
                callViewPager(viewPager, "populate", new Class<?>[0]);
                break;
            case 13:
                notifyListeners();
                break;
            case 14:
                // Clicks the end icon and then ends any drawable transitions, so the icon shows
                // its new state without an animation.
                View editText = ((TextInputLayout) target).findViewById(com.google.android.material.R.id.text_input_end_icon);
                editText.performClick();
                editText.jumpDrawablesToCurrentState();
                break;
            case 15:
                long currentTime = System.currentTimeMillis();
                CountDownTimerTask ticker = (CountDownTimerTask) target;
                // Elapsed whole seconds are rounded down and remaining seconds rounded up, and
                // both are clamped at zero. For example, start 1000, now 3400 and end 10000 give 2
                // elapsed and 7 remaining, so the view shows 7 seconds.
                long numSeconds = (long) Math.floor(((double) Math.max(currentTime - ticker.startMillis, 0L)) / 1000.0);
                long numRemainingSeconds = (long) Math.ceil(((double) Math.max(ticker.endMillis - currentTime, 0L)) / 1000.0);
                CountDownTextView countDownTextView = (CountDownTextView) ((SignedConfigHolder) ticker.viewHolder).delegate;
                countDownTextView.setText(DurationFormatter.format(countDownTextView.getContext(), numRemainingSeconds));
                // At zero, an IndexedCallback finish action shows the issue description, cancels
                // the timer and hides the view. Any other non-null action is simply run.
                if (numRemainingSeconds <= 0) {
                    Runnable finishAction = countDownTextView.timerFinishAction;
                    if (finishAction instanceof IndexedCallback) {
                        IndexedCallback callback = (IndexedCallback) finishAction;
                        String description = ((Issue) callback.second).getDescription();
                        CountDownTextView finishedView = (CountDownTextView) callback.first;
                        finishedView.setText(description);
                        finishedView.cancelTimer();
                        finishedView.setVisibility(View.GONE);
                    } else if (finishAction != null) {
                        finishAction.run();
                    }
                }
                // Continuing the example, the delay is (3 × 1000 + 1000) − 3400 = 600 ms, so the
                // next tick lands at 4000. This keeps ticks aligned to the start time instead of
                // drifting. Once nothing remains, no further tick is posted.
                if (numRemainingSeconds > 0) {
                    // Schedule the next tick at the next whole second since the start.
                    ((Handler) ticker.handler).postDelayed(this, (((1 + numSeconds) * 1000) + ticker.startMillis) - currentTime);
                }
                break;
            case 16:
                AppStartTrace appStartTrace = (AppStartTrace) target;
                if (appStartTrace.j == null) {
                    appStartTrace.s = true;
                    break;
                }
                break;
            case 17:
                // If the connection is still pending when this runs, the state becomes
                // ServiceConnectionFailed. Otherwise nothing changes.
                AccessibilityController accessibility = (AccessibilityController) target;
                if (AccessibilityUtils.isServicePending(accessibility.connection)) {
                    AccessibilityState accessibilityState = AccessibilityState.ServiceConnectionFailed;
                    accessibility.setState(accessibilityState);
                    break;
                }
                break;
            case 18:
                // Kind 18 records the time of this hardware-id check and schedules the next one.
                // It then compares freshly collected ids with the stored one, and queues a
                // background saver for each id that differs.
                Settings2 settings = Settings2.getInstance();
                long currentTime2 = System.currentTimeMillis();
                SignedConfigHolder bridge = SignedConfigHolder.instance;
                if (bridge != null) {
                    // Defaults to 24 hours when the config has no value, so the alarm is set for
                    // now + 86,400,000 ms.
                    long idValidityInterval = bridge.getLong("hardware_id_interval_ms", TimeUnit.HOURS.toMillis(24));
                    // The settings are marked dirty only when the time actually differs, and
                    // flush() then persists them.
                    if (settings.hardwareIdTime != currentTime2) {
                        settings.hardwareIdTime = currentTime2;
                        settings.dirty = true;
                    }
                    settings.flush();
                    AlarmScheduler.schedule(NorsaViaImpl.getInstance().context, currentTime2 + idValidityInterval);
                    SharedStateHolder appComponent = (SharedStateHolder) target;
                    MobileIdSaver extractAndSaveMobileHardwareHashedId = new MobileIdSaver();
                    WifiIdSaver extractAndSaveWifiHardwareHashedId = new WifiIdSaver(1);
                    DataHolder idState = (DataHolder) appComponent.value2;
                    // If use_adv_id is already on, ids are refreshed unconditionally. Otherwise
                    // they are refreshed only when the ad-id policy allows it, and that path then
                    // turns use_adv_id on. The collected list must hold at least two entries,
                    // because indexes 0 and 1 are read.
                    if (((SharedPreferences) idState.store).getBoolean("use_adv_id", false)) {
                        List<HardwareId> collectHardwareIds = appComponent.collectHardwareIds(true);
                        boolean isIdChanged = false;
                        String primaryHardwareId = collectHardwareIds.get(0).value;
                        // Both the mobile and the Wi-Fi id are compared against the same stored
                        // hardware id. Either mismatch queues its saver and causes the whole list
                        // to be saved.
                        if (!primaryHardwareId.equals(((DataHolder) appComponent.value2).getHardwareId())) {
                            extractAndSaveMobileHardwareHashedId.value = primaryHardwareId;
                            BackgroundExecutor.executor.execute(extractAndSaveMobileHardwareHashedId);
                            isIdChanged = true;
                        }
                        String secondaryHardwareId = collectHardwareIds.get(1).value;
                        if (!secondaryHardwareId.equals(((DataHolder) appComponent.value2).getHardwareId())) {
                            extractAndSaveWifiHardwareHashedId.value = secondaryHardwareId;
                            BackgroundExecutor.executor.execute(extractAndSaveWifiHardwareHashedId);
                            isIdChanged = true;
                        }
                        if (isIdChanged) {
                            appComponent.saveHardwareIds(collectHardwareIds);
                            break;
                        }
                    } else if (((AdIdPolicy) appComponent.value1).isAllowed()) {
                        List<HardwareId> idList = appComponent.collectHardwareIds(true);
                        boolean isIdChanged2 = false;
                        String primaryHardwareId2 = idList.get(0).value;
                        if (!primaryHardwareId2.equals(((DataHolder) appComponent.value2).getHardwareId())) {
                            extractAndSaveMobileHardwareHashedId.value = primaryHardwareId2;
                            BackgroundExecutor.executor.execute(extractAndSaveMobileHardwareHashedId);
                            isIdChanged2 = true;
                        }
                        String secondaryHardwareId2 = idList.get(1).value;
                        if (!secondaryHardwareId2.equals(((DataHolder) appComponent.value2).getHardwareId())) {
                            extractAndSaveWifiHardwareHashedId.value = secondaryHardwareId2;
                            BackgroundExecutor.executor.execute(extractAndSaveWifiHardwareHashedId);
                            isIdChanged2 = true;
                        }
                        ((SharedPreferences) idState.store).edit().putBoolean("use_adv_id", true).commit();
                        if (isIdChanged2) {
                            appComponent.saveHardwareIds(idList);
                            break;
                        }
                    }
                } else {
                    // Reached when SignedConfigHolder.instance is null.
                    throw new IllegalStateException("Init was not called");
                }
                break;
            // Kind 19 performs one auto-scroll step per animation frame and reposts itself until
            // it stops.
            case 19:
                ListAutoScroller autoScroller = (ListAutoScroller) target;
                if (autoScroller.animating) {
                    ScrollAnimator animator = autoScroller.animator;
                    // A reset restarts the animator timing. A stopTime of −1 marks it as running,
                    // and deltaTime starts at the start time so the first frame measures from
                    // there.
                    if (autoScroller.needsReset) {
                        autoScroller.needsReset = false;
                        long startTime = animator.startTime = AnimationUtils.currentAnimationTimeMillis();
                        animator.stopTime = -1L;
                        animator.deltaTime = startTime;
                        animator.stopValue = 0.5f;
                    }
                    // Scrolling stops once the ramp-down after stopTime has fully elapsed, or as
                    // soon as shouldAnimate() returns false.
                    if (animator.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > animator.stopTime + animator.rampDownDuration || !autoScroller.shouldAnimate()) {
                        autoScroller.animating = false;
                    } else {
                        View scrollTarget = autoScroller.target;
                        // On the first active frame, an ACTION_CANCEL event at (0, 0) is sent so
                        // the view drops the touch gesture it was tracking.
                        if (autoScroller.needsCancel) {
                            autoScroller.needsCancel = false;
                            long now = SystemClock.uptimeMillis();
                            MotionEvent cancelEvent = MotionEvent.obtain(now, now, 3, 0.0f, 0.0f, 0);
                            scrollTarget.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                        if (animator.deltaTime == 0L) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        float value = animator.getValueAt(currentAnimationTimeMillis);
                        long elapsed = currentAnimationTimeMillis - animator.deltaTime;
                        // Updating deltaTime makes the next frame measure only its own interval.
                        animator.deltaTime = currentAnimationTimeMillis;
                        // The factor 4v − 4v² is 0 at v = 0 and v = 1 and peaks at 1 when v = 0.5.
                        // For example, 16 ms elapsed, v = 0.5 and velocity 0.2 give (int) 3.2 = 3
                        // pixels.
                        int delta = (int) (elapsed * (value * 4.0f + -4.0f * value * value) * animator.targetVelocity);
                        autoScroller.listView.scrollListBy(delta);
                        WeakHashMap viewCompatMap = Z.a;
                        // Reposting stops once animating is false, because the whole body is
                        // skipped then.
                        scrollTarget.postOnAnimation(this);
                    }
                }
                break;
            case 20:
                ((PanelController) target).setExpanded(false);
                break;
            case 21:
                PanelUpdater panelUpdater = (PanelUpdater) target;
                // Re-applies the panel's current state to the updater, with the flag set to true.
                panelUpdater.apply(PanelController.stateOf(panelUpdater.panel), true);
                break;
            case 22:
                ((UploadRunner) target).service.F();
                break;
            case 23:
                // Kind 23 handles the app going to the background. It records the background flag
                // and marks the lifecycle as in the background, then updates the session and
                // cancels its timer.
                BackgroundEvent backgroundEvent = (BackgroundEvent) target;
                RefPair holder = backgroundEvent.holder;
                ((ActivityLifecycle) holder.primary).checkOnWorker();
                ActivityLifecycle lifecycle = (ActivityLifecycle) holder.primary;
                lifecycle.log().verbose.log("Application going to the background");
                lifecycle.prefs().wasBackgrounded.set(true);
                lifecycle.checkOnWorker();
                lifecycle.inBackground = true;
                ServiceHost host = (ServiceHost) lifecycle.host;
                // In standalone mode the session is not touched. Otherwise the feature flag
                // decides whether the session is updated before or after its timer is cancelled.
                if (!host.config.isStandalone()) {
                    boolean endFirst = host.config.isEnabled(null, FeatureFlags.BACKGROUND_FLUSH_ORDER);
                    long elapsedRealtime = backgroundEvent.elapsedRealtime;
                    SessionManager sessionManager = lifecycle.sessionManager;
                    if (endFirst) {
                        sessionManager.update(false, false, elapsedRealtime);
                        sessionManager.timer.cancel();
                    } else {
                        sessionManager.timer.cancel();
                        sessionManager.update(false, false, elapsedRealtime);
                    }
                }
                MeasurementLog backgroundLog = lifecycle.log();
                Long timestamp = backgroundEvent.timestampMillis;
                backgroundLog.debug.log(timestamp, "Application backgrounded at: timestamp_millis");
                break;
            case 24:
                // Kind 24 builds the service's components in a fixed order and stores each on the
                // service: database, config source, upload state, session store, network state,
                // event builder, upload runner. It then sets m and calls F().
                com.google.android.gms.measurement.internal.b_2 service = (com.google.android.gms.measurement.internal.b_2) target;
                service.e0().checkOnWorker();
                ObjectRef ref = new ObjectRef();
                ref.delegate = service.l;
                service.k = ref;
                MeasurementDatabase database = new MeasurementDatabase(service);
                database.initialize();
                service.c = database;
                MeasurementConfig config = service.Q();
                ConfigSource source = service.a;
                // The config source must already be set on the service. A null here stops setup
                // before any later component is built.
                Checks.requireNonNull(source);
                config.source = source;
                UploadState uploadState = new UploadState(service);
                uploadState.initialize();
                service.i = uploadState;
                SessionStore sessionStore = new SessionStore(service);
                sessionStore.initialize();
                service.f = sessionStore;
                NetworkState networkState = new NetworkState(service, 1);
                networkState.initialize();
                service.h = networkState;
                EventBuilder eventBuilder = new EventBuilder(service);
                eventBuilder.initialize();
                service.e = eventBuilder;
                service.d = new UploadRunner(service);
                // When the two values differ, only an error is logged and setup continues.
                if (service.r != service.s) {
                    MeasurementLog serviceLog = service.q();
                    serviceLog.error.log("Not all upload components initialized", service.r, service.s);
                }
                service.m = true;
                service.e0().checkOnWorker();
                MeasurementDatabase storedDatabase = service.c;
                com.google.android.gms.measurement.internal.b_2.k(storedDatabase);
                storedDatabase.prepare();
                // The first-open time is written only while it is still 0, so later runs keep the
                // original value.
                if (service.i.firstOpenTime.get() == 0L) {
                    LongPreference firstOpenTime = service.i.firstOpenTime;
                    service.i().getClass();
                    firstOpenTime.set(System.currentTimeMillis());
                }
                service.F();
                break;
            case 25:
                ServiceHost serviceHost = (ServiceHost) target;
                TriggerState triggerState = serviceHost.triggerState;
                ServiceHost.requireInitialized(triggerState);
                triggerState.checkOnWorker();
                // Only an eligibility of exactly 1 starts the registrar work, and that work runs
                // on a new thread. Any other value logs a warning.
                if (triggerState.getEligibility() == 1L) {
                    TriggerRegistrar registrar = serviceHost.registrar;
                    ServiceHost.requireComponent(registrar);
                    WorkerRunnable worker = new WorkerRunnable(3);
                    worker.target = registrar;
                    new Thread(worker).start();
                    break;
                } else {
                    MeasurementLog hostLog = serviceHost.log;
                    ServiceHost.requireLog(hostLog);
                    hostLog.warning.log("registerTrigger called but app not eligible");
                    break;
                }
            case 26:
                ((DragHelper) target).setDragState(0);
                break;
            case 27:
                ConfigFetcher fetcher = (ConfigFetcher) target;
                // Kind 27 fetches remote config. A disabled fetcher returns at once. While the
                // current backoff's retryAfter is still in the future, a retry is scheduled
                // instead of a fetch.
                if (fetcher.isEnabled()) {
                    BackoffState backoff = fetcher.backoff.current();
                    if (new Date(System.currentTimeMillis()).before(backoff.retryAfter)) {
                        fetcher.scheduleRetry();
                        break;
                    } else {
                        com.google.firebase.installations.FirebaseInstallationsApi installations = (com.google.firebase.installations.FirebaseInstallationsApi) fetcher.installations;
                        Task idTask = installations.getId();
                        // The token is requested without forcing a refresh. whenAll completes only
                        // when both the id and token tasks have completed.
                        Task tokenTask = installations.getToken(false);
                        Task bothTasks = Tasks.whenAll(idTask, tokenTask);
                        // The continuation gets the two tasks themselves, so it can read each
                        // result once both are done. It runs on the fetcher's executor, as does
                        // the completion callback added below.
                        IndexedContinuation continuation = new IndexedContinuation(fetcher, 3, idTask, tokenTask);
                        ScheduledExecutorService scheduledExecutorService = fetcher.executor;
                        Task fetchTask = bothTasks.continueWithTask(scheduledExecutorService, continuation);
                        Tasks.whenAll(fetchTask).addOnCompleteListener(scheduledExecutorService, new IndexedCallback(7, fetcher, fetchTask));
                        break;
                    }
                } else {
                    return;
                }
            case 28:
                try {
                    // Runs Activity's own back handling. Two known failures are swallowed, each
                    // matched by its exact message: one thrown after the state is saved, and one
                    // caused by a missing host handler. Any other message is rethrown.
                    superOnBackPressed((ComponentActivity) target);
                    break;
                } catch (IllegalStateException e) {
                    if (!TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw e;
                    }
                    break;
                } catch (NullPointerException e) {
                    if (!TextUtils.equals(e.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        throw e;
                    }
                    break;
                }
            default:
                // AppCompat's drop-down list: the pending hover resolution is done.
                View widget = (View) target;
                // setField searches the view's class chain for this field and throws
                // IllegalStateException if no class declares it.
                setField(widget, "mResolveHoverRunnable", null);
                callView(widget, "drawableStateChanged");
                break;
        }
    }

    /** Calls a method that ViewPager keeps to its own package, by its name. */
    private static void callViewPager(ViewPager viewPager, String name, Class<?>[] types, Object... args) {
        try {
            // getDeclaredMethod looks only at methods declared on ViewPager itself. Exceptions
            // thrown by the invoked method arrive as InvocationTargetException and are wrapped the
            // same way.
            java.lang.reflect.Method method = ViewPager.class.getDeclaredMethod(name, types);
            method.setAccessible(true);
            method.invoke(viewPager, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs Activity's own onBackPressed on the activity, past ComponentActivity's dispatcher. */
    private static void superOnBackPressed(ComponentActivity activity) {
        try {
            // findSpecial with ComponentActivity as the special caller calls Activity's
            // onBackPressed directly, so overrides in ComponentActivity are skipped. rethrow
            // passes exceptions through unchanged, which lets case 28 match them by type and
            // message.
            java.lang.invoke.MethodHandles.privateLookupIn(ComponentActivity.class, java.lang.invoke.MethodHandles.lookup())
                    .findSpecial(android.app.Activity.class, "onBackPressed",
                            java.lang.invoke.MethodType.methodType(void.class), ComponentActivity.class)
                    .invoke(activity);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /** Sets a field that a library view keeps to its own package, by its name. */
    private static void setField(View view, String name, Object value) {
        // Walks from the runtime class up to Object. The first class that declares the field is
        // the one written.
        for (Class<?> type = view.getClass(); type != null; type = type.getSuperclass()) {
            try {
                java.lang.reflect.Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                field.set(view, value);
                return;
            } catch (NoSuchFieldException e) {
                // Declared higher up.
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("No field " + name + " in " + view.getClass().getName());
    }

    /** Calls a protected method of View without arguments, by its name. */
    private static void callView(View view, String name) {
        try {
            // Only methods declared on View itself are found this way.
            java.lang.reflect.Method method = View.class.getDeclaredMethod(name);
            method.setAccessible(true);
            method.invoke(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and is not verified at run time, so the original throwable is
        // thrown as it is. Callers write throw rethrow(t) so the branch visibly ends there.
        throw (T) thrown;
    }
}
