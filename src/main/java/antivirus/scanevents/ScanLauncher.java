package antivirus.scanevents;

import android.content.Context;

import accessibility2.ComponentHolder;

import app.antivirus.EventBus;
import app.antivirus.PathResolver;
import app.antivirus.RemovalProgressWaiter;
import app.antivirus.ThreatActionDispatcher;
import app.antivirus2.ErrorReporterProvider;
import app.concurrency.ExecutorPair;
import app.inventory.AppListProvider;

import com.evvania.analytics.application.actions.ActionsUtils;
import com.evvania.antivirus.scan.AntivirusScanStartParams;
import com.evvania.endpoint.androidforwork.AndroidForWorkManager;
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider;
import com.evvania.kmsshared.ProfileSession;

import app.antivirus.ThreatActionListener;

/**
 * Runs the antivirus scans, one at a time, on the primary executor. A scan that is asked to stop
 * ends at its next phase boundary.
 */
public final class ScanLauncher {
    public final Context context;
    public final ThreatActionDispatcher threatActionDispatcher;
    public final AndroidForWorkManager androidForWorkManager;
    public final ThreatActionListener scanEventNotifier;
    public final ScanStateHolder threatCollector;
    public final ProfileSession profileSession;
    public final ExecutorPair executors;
    public final ErrorReporterProvider errorReporter;
    public final WorkProfileInfoProvider workProfileInfoProvider;
    public final PathResolver pathResolver;
    public final AppListProvider appListProvider;
    public final ActionsUtils actionsUtils;
    public final EventBus eventBus;
    /**
     * Told of the action chosen for each threat of a scan.
     */
    public final Object actionRequester;
    private AntivirusScanTask currentTask;

    public ScanLauncher(Context context, ThreatActionDispatcher threatActionDispatcher,
                        AndroidForWorkManager androidForWorkManager, ThreatActionListener scanEventNotifier,
                        ScanStateHolder scanStateHolder, ProfileSession profileSession, ExecutorPair executors,
                        ErrorReporterProvider errorReporter, WorkProfileInfoProvider workProfileInfoProvider,
                        PathResolver pathResolver, AppListProvider appListProvider, ActionsUtils actionsUtils,
                        EventBus eventBus) {
        this.context = context;
        this.threatActionDispatcher = threatActionDispatcher;
        this.androidForWorkManager = androidForWorkManager;
        this.scanEventNotifier = scanEventNotifier;
        this.threatCollector = scanStateHolder;
        this.profileSession = profileSession;
        this.executors = executors;
        this.errorReporter = errorReporter;
        this.workProfileInfoProvider = workProfileInfoProvider;
        this.pathResolver = pathResolver;
        this.appListProvider = appListProvider;
        this.actionsUtils = actionsUtils;
        this.eventBus = eventBus;
        this.actionRequester = scanEventNotifier;
    }

    /**
     * Starts a scan unless one is already running; returns whether it started.
     */
    public synchronized boolean start(AntivirusScanStartParams params) {
        if (isScanInProgress()) {
            return false;
        }
        ComponentHolder holder = new ComponentHolder(this, pathResolver, actionsUtils);
        // Picks the scan engine (one or several threads) for the path; the task scans through it.
        holder.setScanPath(params.getScanPath());
        AntivirusScanTask task = new AntivirusScanTask(context, androidForWorkManager, params, holder,
                new RemovalProgressWaiter(profileSession, errorReporter));
        task.setRunning(true);
        currentTask = task;
        executors.executeOnPrimary(task);
        return true;
    }

    public synchronized boolean isScanInProgress() {
        return currentTask != null && currentTask.getRunning();
    }

    public synchronized void cancel() {
        if (currentTask != null) {
            currentTask.setStopped(true);
        }
    }
}
