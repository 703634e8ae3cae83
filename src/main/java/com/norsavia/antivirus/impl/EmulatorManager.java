/*
 * Runs one installed package or file through an external emulator client and blocks the calling
 * thread until the emulator reports back or its time runs out, while relaying the emulator's
 * broadcasts as scanner events and statistics. A lazily created singleton owns the client and
 * registers itself as the receiver for four emulator actions, but only when the client is
 * supported. A run stores its target in shared volatile fields, starts the emulator and waits on
 * the instance monitor. onReceive reads those same fields to resolve a path, and for result and
 * trouble broadcasts it changes the state and wakes the waiting thread. update kills and
 * unregisters the client, deletes a cached dex file and loads a fresh client.
 */
package com.norsavia.antivirus.impl;

import app.antivirus3.ThreatClassifier;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.dorrarex.components.statistics.oas.OasStatisticsSender;
import com.dorrarex.components.statistics.raw.RawStatisticsSender;
import com.dorrarex.emulator.client.Emulator;
import com.norsavia.antivirus.ScannerEventListener;
import com.norsavia.antivirus.ThreatType;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.p2p.P2PSender;
import com.evvania.ksn.locator.ServiceLocator;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class EmulatorManager extends BroadcastReceiver {

    /**
     * Finished is set after every run and Running while one is in progress. Result and Trouble are
     * set only by onReceive, and any value other than Running ends the run wait early.
     */
    private enum State {
        Finished,
        Running,
        Result,
        Trouble
    }

    private static final String TAG = EmulatorManager.class.getSimpleName();
    private static final String VERDICT_EMULATOR_STARTED = "AEMU:AndroidOS.Start.a.silent";
    private static final String VERDICT_EMULATOR_FINISHED = "AEMU:AndroidOS.Stop.a.silent";
    private static final String VERDICT_EMULATOR_EXCEPTION = "AEMU:AndroidOS.Exception.a.silent";
    private static final String LIBRARY_NAME_DEX= "pdm.dex";
    private static final boolean EMULATOR_ENABLED = true;
    /**
     * The three limits apply in turn: up to two minutes for the run, five seconds after a kill,
     * then one second per round while draining the queue.
     */
    private static final long EMULATOR_RUN_TIMEOUT = TimeUnit.MINUTES.toMillis(2);
    private static final long EMULATOR_KILL_TIMEOUT = TimeUnit.SECONDS.toMillis(5);
    private static final long EMULATOR_END_TIMEOUT = TimeUnit.SECONDS.toMillis(1);
    /**
     * Volatile so the double-checked lock in getInstance never publishes a partly built instance.
     */
    private static volatile EmulatorManager sInstance = null;

    private volatile State mState;
    private volatile Emulator mEmulator;
    /**
     * Set only for the duration of a run; onReceive copies it into a local before use because the
     * run thread clears it in its finally block.
     */
    private ScannerEventListener mScannerCallback;
    private final Context mContext;
    /**
     * A value starting with the path separator marks the target as a file rather than an installed
     * package; onReceive uses this to choose the path and the threat info type.
     */
    private volatile String mPackageName;
    private volatile String mObjectName;
    private volatile int mCleanMode;
    /**
     * Holds the action names pushed by notifyEmulator, and is drained by the end-of-run wait.
     */
    private final Queue<String> mQueue = new ConcurrentLinkedQueue<>();
    /**
     * A single thread, so statistics and peer reports are sent one at a time in submission order,
     * off the receiver's thread.
     */
    private final ExecutorService mExecEmulatorStatisticsService = Executors.newSingleThreadExecutor();


    private EmulatorManager(Context context) {
        mContext = context;
    }

    /**
     * Double-checked creation; throws if the shared context is not yet available, so the core must
     * be initialised before the first call.
     */
    public static EmulatorManager getInstance() {
        if (null == sInstance) {
            synchronized (EmulatorManager.class) {
                if (null == sInstance) {
                    Context context = NorsaViaImpl.getInstance().getContext();
                    if (null == context) {
                        throw new RuntimeException("NorsaVia not initialized");
                    }
                    sInstance = new EmulatorManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Synchronized with update, so at most one client is built and registered. The client is
     * stored even when unsupported, so later calls reuse it instead of rebuilding it. From API 33
     * the receiver is registered as not exported, so other apps cannot deliver these actions to
     * it.
     */
    private synchronized Emulator loadEmulator() {
        Emulator emulator = this.mEmulator;
        if (null == emulator) {
            emulator = new Emulator(new java.io.File(BasesStorage.getInstance().getStoragePath()), mContext);
            if (emulator.isSupported()) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.dorrarex.emulator.ACTION_START");
                filter.addAction("com.dorrarex.emulator.ACTION_RESULT");
                filter.addAction("com.dorrarex.emulator.ACTION_DETECT");
                filter.addAction("com.dorrarex.emulator.ACTION_TROUBLE");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    mContext.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    mContext.registerReceiver(this, filter);
                }
            }
            this.mEmulator = emulator;
        }
        return emulator;
    }

    /**
     * State and message are both set under the monitor before notify, so a woken waiter sees them
     * together.
     */
    private void notifyEmulator(String message, State state) {
        synchronized (this) {
            mState = state;
            mQueue.add(message);
            this.notify();
        }
    }

    /**
     * Clearing the queue keeps messages left over from an earlier run out of this run's drain
     * count. The finally block resets the state and drops the callback even if starting throws, so
     * later detections are no longer reported to this caller.
     */
    private void runApplicationInternal(String packageName, String objectName,
            ScannerEventListener scannerCallback, int cleanMode) {
        Emulator emulator = mEmulator;
        if (null == emulator) {
            emulator = loadEmulator();
        }

        if (emulator.isSupported()) {
            this.mScannerCallback = scannerCallback;
            try {
                mQueue.clear();
                if (startEmulator(packageName, objectName, cleanMode)) {
                    waitEmulator();
                }
            }
            finally {
                mState = State.Finished;
                this.mScannerCallback = null;
            }
        }
    }

    /**
     * Each task swallows its own exceptions, so a failed send never stops the executor from
     * running later tasks.
     */
    private void sendOasStatistics(final String file, final String info, final boolean silent,
            final int recordId, final OasStatisticsSender.OasStatisticsRecordType type) {
        mExecEmulatorStatisticsService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    OasStatisticsSender.send(file, info, silent,recordId, type, ServiceLocator.getInstance().getNativePointer());
                } catch (Exception e) {}
            }
        });
    }

    private void sendP2P(final String file, final String verdict) {
        mExecEmulatorStatisticsService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    P2PSender.send(file, verdict, ServiceLocator.getInstance().getNativePointer());
                } catch (Exception e) {}
            }
        });
    }

    private void sendRawStatistics(final String object, final String verdict, final String info,
            final boolean isSilent,final int recordId, final RawStatisticsSender.RawStatisticsRecordType type, final int category) {
        mExecEmulatorStatisticsService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    RawStatisticsSender.send(object, verdict, info, isSilent, recordId, type,
                            category, ServiceLocator.getInstance().getNativePointer());
                } catch (Exception e) {}
            }
        });
    }


    /**
     * The target fields are written before the emulator starts, so its first broadcasts can
     * already resolve the path. A false return skips the wait entirely.
     */
    private boolean startEmulator(String pkg, String objectName, int cleanMode) {
        synchronized (this) {
            mState = State.Running;
            mPackageName = pkg;
            mObjectName = objectName;
            mCleanMode = cleanMode;
            return mEmulator.runApplication(pkg);
        }
    }

    /**
     * After the two-minute wait, the state is checked again under the monitor before killing, so a
     * result that arrives in between is not followed by a kill. If the kill still brings no result
     * or trouble within five seconds, the drain is skipped and the run simply ends.
     */
    private void waitEmulator() {
        waitEmulator(State.Running, EMULATOR_RUN_TIMEOUT);

        boolean killed = false;
        if (mState == State.Running) {
            synchronized (this) {
                if (mState == State.Running) {
                    killEmulator();
                    killed = true;
                }
            }
        }

        if (killed) {
            waitEmulator(State.Running, EMULATOR_KILL_TIMEOUT);
        }

        if (mState != State.Running) {
            waitEmulator(EMULATOR_END_TIMEOUT);
        }
    }

    // Drains up to 3 queued messages, waiting at most 3 times for new ones.
    private void waitEmulator(long timeout) {
        // i counts drained messages across all rounds and j counts rounds. For example, two queued
        // messages give i=2 and then a one-second wait; a third message returns at once. With no
        // new messages the loop ends after three waits.
        int i=0, j=0;
        do {
            synchronized (this) {
                try {
                    while (null != mQueue.poll()) {
                        if (++i == 3) {
                            return;
                        }
                    }
                    wait(timeout);
                } catch (InterruptedException ignored) {}
            }
        } while (++j != 3);
    }

    /**
     * The state is read without the lock, then checked again under it. A single wait returns on
     * any notify, timeout or spurious wakeup and is not repeated, so callers must read mState
     * again afterwards.
     */
    private void waitEmulator(State state, long timeout) {
        if (mState == state){
            synchronized (this) {
                try {
                    if (mState == state) { 
                        wait(timeout);
                    }
                } catch (InterruptedException ignored) {}
            }
        }
    }


    /**
     * Does nothing when no client has been loaded yet.
     */
    public void killEmulator() {
        Emulator emulator = mEmulator;
        if (null != emulator) {
            emulator.kill();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getStringExtra("com.dorrarex.emulator.EXTRA_PACKAGE");
        String action = intent.getAction();

        String fullPath = "";
        // For file targets the object name is preferred and mPackageName itself is the fallback
        // path; an empty fullPath remains when the extras are missing or the package lookup fails.
        boolean isFile = mPackageName.startsWith(File.separator);
        if (isFile) {
            fullPath = null != mObjectName ? mObjectName : mPackageName;
        } else if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(action)){
            try {
                fullPath = mContext.getPackageManager().getApplicationInfo(packageName, 0).publicSourceDir;
            } catch (PackageManager.NameNotFoundException e) {}
        }
        try {
            // A start broadcast only produces statistics; it neither changes the state nor wakes
            // the waiter.
            if ("com.dorrarex.emulator.ACTION_START".equals(action)) {
                sendRawStatistics(fullPath, "", VERDICT_EMULATOR_STARTED, true, 0,
                        RawStatisticsSender.RawStatisticsRecordType.Heuristic, 0);
            }
            else if ("com.dorrarex.emulator.ACTION_RESULT".equals(action)) {
                notifyEmulator(action, State.Result);
                sendRawStatistics(fullPath, "", VERDICT_EMULATOR_FINISHED, true, 0,
                        RawStatisticsSender.RawStatisticsRecordType.Heuristic, 0);
            }
            else if ("com.dorrarex.emulator.ACTION_DETECT".equals(action)) {
                String verdict = intent.getStringExtra("com.dorrarex.emulator.EXTRA_VERDICT");
                // A missing or non-numeric record id throws here and the outer catch absorbs it,
                // which skips the rest of the detect handling. Boolean.valueOf yields false for
                // null or for any text other than "true".
                int recordId = Integer.valueOf(intent.getStringExtra("com.dorrarex.emulator.EXTRA_RECORDID"));
                boolean isSilent = Boolean.valueOf(intent.getStringExtra("com.dorrarex.emulator.EXTRA_ISSILENT"));
                boolean bSendP2P = Boolean.valueOf(intent.getStringExtra("com.dorrarex.emulator.EXTRA_SENDP2P"));

                // Detections are reported to the listener only while a run is active. The listener
                // gets event 1 for each non-silent detection, and event 3 as well unless
                // mCleanMode is 2.
                if (mState == State.Running) {
                    ScannerEventListener scannerCallback = mScannerCallback;
                    if (null != scannerCallback && !isSilent) {
                        ThreatInfoImpl infoImpl = null;
                        if (isFile) {
                            infoImpl = new ThreatInfoImpl(verdict, fullPath, fullPath);
                        }
                        else {
                            infoImpl = new ApplicationThreatInfoImpl(verdict, fullPath, fullPath, packageName);
                        }
                        ThreatType vType = ThreatClassifier.classifyThreat(verdict);
                        scannerCallback.onScanEvent(1, 0, infoImpl, vType);
                        if (mCleanMode != 2) {
                            scannerCallback.onScanEvent(3, 0, infoImpl, vType);
                        }
                    }
                }
                // Peer reports and OAS statistics are sent whatever the state or the silent flag.
                if (bSendP2P) {
                    sendP2P(fullPath, verdict);
                }
                sendOasStatistics(fullPath, verdict, isSilent, recordId, OasStatisticsSender.OasStatisticsRecordType.Heuristic);
            }
            else if ("com.dorrarex.emulator.ACTION_TROUBLE".equals(action)) {
                String trouble = intent.getStringExtra("com.dorrarex.emulator.EXTRA_TROUBLE");
                // The trouble text is passed as the info field of the exception statistics record.
                notifyEmulator(action, State.Trouble);
                sendRawStatistics(fullPath, trouble, VERDICT_EMULATOR_EXCEPTION, true, 0, RawStatisticsSender.RawStatisticsRecordType.Heuristic, 0);
            }
        }
        catch(Exception exp) {}
    }

    /**
     * Blocks the caller for the whole run: roughly two minutes, plus five seconds after a kill,
     * plus up to three seconds of draining.
     */
    public void runApplication(String pkg, String objectName, ScannerEventListener scannerCallback, int cleanMode) {
        if (EMULATOR_ENABLED) {
            runApplicationInternal(pkg, objectName, scannerCallback, cleanMode);
        }
    }

    /**
     * Kills and unregisters under the same lock as loadEmulator; the receiver is unregistered only
     * when the client is supported, which matches how it was registered. Returns 0 on success or 6
     * if any step throws, in which case the client may be left null and the next run loads it
     * again.
     */
    public synchronized int update() {
        int result = 0;
        try {
            if (null != mEmulator) {
                mEmulator.kill();
                if (mEmulator.isSupported()) {
                    mContext.unregisterReceiver(this);
                }
                mEmulator = null;
            }

            File pdmfile = new File(mContext.getDir("odex", Context.MODE_PRIVATE), LIBRARY_NAME_DEX);
            pdmfile.delete();

            loadEmulator();
        } catch (Throwable exp) {
            result = 6;
        }
        return result;
    }

}
