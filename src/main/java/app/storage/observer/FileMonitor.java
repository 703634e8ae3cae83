/*
 * Keeps a native monitoring session and, from Android Q on, two tree-URI registries in step with
 * whether monitoring should run. The constructor starts the session on its own thread, and every
 * call that talks to the session first goes through awaitSession, which blocks until sessionReady
 * is set under stateLock. Monitoring runs only while both started and screenOn are true: start2
 * and stop flip started, mediaChanged clears screenOn and schedules a deferred refresh, and
 * updateMonitoringState turns the session and registries on or off to match. The mask and
 * timestamp setters cache their value and push it to the session and registries only while
 * monitoring.
 */
package app.storage.observer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.norsavia.antivirus.impl.BasesStorage;
import com.norsavia.filemultiobserver.PathObserver;
import com.norsavia.shared.MountListener;
import com.norsavia.shared.MountReceiver;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import app.antivirus3.UriPaths;
import app.updater2.ByteBufferHandler;
import app.customization.SignedConfigHolder;
import app.remote.PendingRequest;
import app.remote.RemoteStub;
import app.results.QuarantineListEntry;
import app.core.MonitorSession;
import app.storage.StorageUtils;
import app.core2.StorePath;

/**
 * Real-time file system monitor backed by an RTP monitor session.
 */
public final class FileMonitor implements MountListener {

    /**
     * Both registries are built only on Android Q and later and stay null below it, so each use
     * sits behind an SDK check; the primary one is started and stopped through ObserverTask, the
     * secondary through ObserverStartStopTask.
     */
    public volatile TreeUriRegistry primaryObserver;
    public volatile TreeUriRegistry secondaryObserver;
    public final String dataDir;
    public final String rootPath;
    public final Context context;
    /**
     * Flipped only by compareAndSet in start2 and stop, so the mount listener is registered or
     * removed once per transition even if those are called repeatedly.
     */
    public final AtomicBoolean started = new AtomicBoolean(false);
    public final AtomicBoolean screenOn = new AtomicBoolean(true);
    /**
     * Whether the session was last switched on; read and written only inside synchronized methods
     * or applyMonitoring, which is called from one.
     */
    public boolean monitoring;
    /**
     * These cached values are replayed to the session and both registries by applyMonitoring each
     * time monitoring resumes, so changes made while stopped are not lost.
     */
    public int flagMask;
    public long lastTimestamp;
    public int limitMask;
    public volatile MonitorSession session;
    /**
     * Set whenever a deferred refresh is posted; while it is true, a screen-on event does not
     * start an extra immediate refresh.
     */
    public boolean refreshPending;
    public final Object stateLock = new Object();
    public volatile boolean sessionReady;

    public final Handler handler;
    /**
     * A single shared instance, so removeCallbacks can cancel a pending refresh before it is
     * posted again.
     */
    public final DeferredRefreshTask refreshTask;
    public MountReceiver mountReceiver;

    public FileMonitor(int flagMask, int limitMask, String rootPath, String dataDir, Context context,
                       StorePath configProvider, MonitorInterface callbackHandler) {
        this.handler = new Handler(Looper.getMainLooper());
        this.refreshTask = new DeferredRefreshTask(this, 0);
        // One holder shared by both registries.
        SignedConfigHolder sharedState = new SignedConfigHolder(2);
        this.dataDir = dataDir;
        this.rootPath = rootPath;
        this.context = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.primaryObserver = new TreeUriRegistry(context, sharedState, flagMask, limitMask, callbackHandler, 0);
            this.secondaryObserver = new TreeUriRegistry(context, sharedState, flagMask, limitMask, callbackHandler, 1);
        }
        NativeEventHandler callback = new NativeEventHandler();
        callback.target = callbackHandler;
        // The session starts on a separate thread so the constructor does not block; anything
        // needing it waits in awaitSession.
        new Thread(new StartMonitorTask(this, flagMask, limitMask, configProvider, callback)).start();
    }

    public final synchronized void setFlagMask(int flags) {
        this.flagMask = flags;
        if (this.monitoring) {
            String encodedColon = UriPaths.ENCODED_COLON;
            // The mask is already stored when this throws, so a later start sees the new value;
            // the check passes if bases are available or flag bit 32 is set.
            if (!BasesStorage.getInstance().basesInfo.available && (flags & 32) == 0) {
                throw new IllegalStateException("Av bases are not available, you need update bases first");
            }
            awaitSession().setSdkFlags(flags);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                this.secondaryObserver.scanFlags = flags;
                this.primaryObserver.scanFlags = flags;
            }
        }
    }

    public final synchronized void setLimitMask(int limit) {
        this.limitMask = limit;
        if (this.monitoring) {
            awaitSession().setStorageFlags(limit);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                this.secondaryObserver.scanMode = limit;
                this.primaryObserver.scanMode = limit;
            }
        }
    }

    /**
     * Zeroes the cached timestamp; while monitoring it also sends the zero to the session and
     * clears maxFileSize on both registries.
     */
    public final synchronized void resetTimestamp() {
        this.lastTimestamp = 0L;
        if (this.monitoring) {
            PendingRequest callReg = ((RemoteStub) awaitSession().stub).createCall();
            callReg.setOpcode(17);
            // The payload is two ints and a long, 4 + 4 + 8 = 16 bytes, which is why exactly 16
            // bytes are reserved; applyMonitoring writes the same layout.
            callReg.ensureCapacity(16);
            ByteBuffer buffer = (ByteBuffer) callReg.target;
            buffer.putInt(5);
            buffer.putInt(8);
            buffer.putLong(0L);
            // Blocks until the session replies; the reply is not read.
            callReg.awaitReply(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                this.secondaryObserver.maxFileSize = 0L;
                this.primaryObserver.maxFileSize = 0L;
            }
        }
    }

    @Override
    public final void finalize() throws Throwable {
        try {
            // Collection of a forgotten monitor still unregisters the mount listener and switches
            // monitoring off.
            stop();
        } finally {
            super.finalize();
        }
    }

    public final synchronized void updateMonitoringState() {
        boolean monitor = this.started.get() && this.screenOn.get();
        // Acts only when the desired state differs from the current one, so repeated calls are
        // cheap no-ops.
        if (this.monitoring != monitor) {
            if (monitor) {
                // monitoring becomes true only when applyMonitoring succeeds, so a failed start
                // leaves it false and the next call tries again.
                if (applyMonitoring()) {
                    this.monitoring = true;
                    notifyAll();
                }
            } else {
                // Turning off sends opcode 2 to the session, then posts the stop tasks (argument
                // 1) to both registries.
                PendingRequest callReg3 = ((RemoteStub) awaitSession().stub).createCall();
                callReg3.setOpcode(2);
                callReg3.awaitReply(null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    TreeUriRegistry registry = this.secondaryObserver;
                    PathObserver.post(new ObserverStartStopTask(registry, 1));
                    TreeUriRegistry registry2 = this.primaryObserver;
                    PathObserver.post(new ObserverTask(registry2, 1));
                }
                this.monitoring = false;
            }
        }
    }

    public final boolean applyMonitoring() {
        MonitorSession session = awaitSession();
        PendingRequest callReg = ((RemoteStub) session.stub).createCall();
        callReg.setOpcode(1);
        ByteBufferHandler answer = callReg.awaitReply(null);
        // A reply without a non-zero int counts as -3; only 0 is success, so for example an empty
        // reply makes this return false and leaves monitoring off.
        int result = answer.hasNonZeroInt() ? answer.readInt() : -3;
        if (result == 0) {
            // Cached values are copied into each registry before its start task (argument 0) is
            // posted, so it starts with the current masks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                this.secondaryObserver.maxFileSize = lastTimestamp;
                this.secondaryObserver.scanFlags = flagMask;
                this.secondaryObserver.scanMode = limitMask;
                TreeUriRegistry registry = this.secondaryObserver;
                PathObserver.post(new ObserverStartStopTask(registry, 0));
                this.primaryObserver.maxFileSize = lastTimestamp;
                this.primaryObserver.scanFlags = flagMask;
                this.primaryObserver.scanMode = limitMask;
                TreeUriRegistry registry2 = this.primaryObserver;
                PathObserver.post(new ObserverTask(registry2, 0));
            }
            session.setSdkFlags(this.flagMask);
            session.setStorageFlags(this.limitMask);
            final long fileMaxSize = this.lastTimestamp;
            PendingRequest callReg2 = ((RemoteStub) session.stub).createCall();
            callReg2.setOpcode(17);
            callReg2.ensureCapacity(16);
            ByteBuffer buffer = (ByteBuffer) callReg2.target;
            buffer.putInt(5);
            buffer.putInt(8);
            buffer.putLong(fileMaxSize);
            callReg2.awaitReply(null);
            return true;
        }
        return false;
    }

    public final MonitorSession awaitSession() {
        MonitorSession mtSession;
        boolean interrupted = false;
        // Fast path: once the volatile flag is seen true, the session is returned without taking
        // the lock.
        if (this.sessionReady) {
            return this.session;
        }
        synchronized (this.stateLock) {
            // Looping on the flag guards against spurious wakeups from wait.
            while (true) {
                if (this.sessionReady) {
                    break;
                }
                try {
                    this.stateLock.wait();
                } catch (InterruptedException ex) {
                    // The interrupt is remembered and restored once the session is ready, so an
                    // interrupt does not end the wait.
                    interrupted = true;
                }
            }
            mtSession = this.session;
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        return mtSession;
    }

    public final void addPath(int flags, String path) {
        // Above Q, content URIs go to the secondary registry; plain paths go to the session, and a
        // path the session refuses is recorded in the primary registry's uriEntries under its
        // parsed Uri.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            if (path.startsWith("content://")) {
                this.secondaryObserver.addTreeUri(path);
                return;
            } else if (!awaitSession().addPath(flags, path)) {
                TreeUriRegistry registry = this.primaryObserver;
                Uri uri = Uri.parse(path);
                // The map is locked on itself, the same object its other users must hold.
                synchronized (registry.uriEntries) {
                    registry.uriEntries.put(uri, new QuarantineListEntry(path, 0));
                }
                return;
            } else {
                return;
            }
        }
        // On Q itself, a refused plain path is turned into a document URI and watched as a tree
        // URI; if none resolves, the path is silently dropped.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            if (path.startsWith("content://")) {
                this.secondaryObserver.addTreeUri(path);
                return;
            } else if (!awaitSession().addPath(flags, path)) {
                Uri folderUri = StorageUtils.resolveDocumentUri(this.context, path);
                if (folderUri != null) {
                    this.secondaryObserver.addTreeUri(folderUri.toString());
                    return;
                }
                return;
            } else {
                return;
            }
        }
        // Below Q the session is the only watcher and its result is ignored.
        awaitSession().addPath(flags, path);
    }

    public final void start2() {
        String encodedColon = UriPaths.ENCODED_COLON;
        // Throws before any state changes, so a refused start leaves the monitor stopped.
        if (!BasesStorage.getInstance().basesInfo.available && (this.flagMask & 32) == 0) {
            throw new IllegalStateException("Av bases are not available, you need update bases first");
        }
        if (this.started.compareAndSet(false, true)) {
            synchronized (this) {
                this.mountReceiver = MountReceiver.getInstance();
                this.mountReceiver.setAppContext(this.context);
                this.mountReceiver.registerListener(this);
            }
        }
        // Runs even when already started, so a repeated start2 still re-evaluates the state.
        updateMonitoringState();
    }

    /**
     * Asks the monitoring session to look again at what it watches, as a screen-on does. It runs
     * on a thread of its own, since the session may still be starting.
     */
    public final void refresh() {
        new Thread(new DeferredRefreshTask(this, 1)).start();
    }

    public final void stop() {
        // A second stop skips this block, so the receiver, already null, is never touched again.
        if (this.started.compareAndSet(true, false)) {
            synchronized (this) {
                this.mountReceiver.unregisterListener(this);
                this.mountReceiver = null;
            }
        }
        updateMonitoringState();
    }

    @Override // MountListener
    public final void mediaChanged(boolean mounted, Intent intent) {
        // Events arriving after stop are ignored.
        if (!this.started.get()) {
            return;
        }
        if (!mounted) {
            // Unmount cancels any pending refresh, switches monitoring off by clearing screenOn,
            // then schedules one refresh 1500 ms later.
            this.handler.removeCallbacks(this.refreshTask);
            this.screenOn.set(false);
            updateMonitoringState();
            this.handler.removeCallbacks(this.refreshTask);
            this.handler.postDelayed(this.refreshTask, 1500L);
            this.refreshPending = true;
            return;
        }
        // 1 only for the screen-on action; any other mounted event takes the else branch.
        int intFlag = intent.getAction().equals("android.intent.action.SCREEN_ON") ? 1 : 0;
        if (intFlag != 0) {
            // Screen-on refreshes at once on its own thread, but only when no deferred refresh is
            // waiting and monitoring conditions still hold.
            if (!this.refreshPending && this.screenOn.get() && this.started.get()) {
                new Thread(new DeferredRefreshTask(this, 1)).start();
            }
        } else {
            // Other events debounce: each cancels and reposts the task, so a burst of events
            // yields one refresh 1500 ms after the last.
            this.handler.removeCallbacks(this.refreshTask);
            this.handler.postDelayed(this.refreshTask, 1500L);
            this.refreshPending = true;
        }
    }
}
