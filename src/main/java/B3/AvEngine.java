package B3;

import android.util.Log;

import app.daldavik.StatusListener;
import app.monitor.MonitorHandle;
import app.remote.RemoteHost;

import com.norsavia.remoting.EngineStarter;

import java.io.File;
import java.io.IOException;

import store.StoreHandle;

/**
 * The Java side of the anti-virus engine. Its static methods open the channels through which the
 * SDK's remote objects (scanners, monitors, updater, memory manager, quarantine) reach the engine
 * started by {@link EngineStarter}: each channel is bound to a folder of the engine's storage, and
 * none opens before the engine runs. An instance is the callback of the browser history probes
 * and of the blocked-page server (kind 3), which records their outcome.
 */
public final class AvEngine implements StatusListener {
    private static final String LOG_TAG = "AvEngine";

    /** The probe outcome before any probe has reported. */
    public static final int RESULT_NONE = Integer.MIN_VALUE;

    public final int kind;

    /** 0 after the probes succeeded, the error code after they failed, else {@link #RESULT_NONE}. */
    public volatile int lastResult = RESULT_NONE;

    public AvEngine(int kind) {
        this.kind = kind;
    }

    public void onSuccess() {
        lastResult = 0;
    }

    public void onError(int code) {
        lastResult = code;
        Log.w(LOG_TAG, "Browser history probe failed: " + code);
    }

    @Override
    public void onProgress(int status) {
        lastResult = status;
    }

    @Override
    public void onFinished() {
        lastResult = 0;
    }

    /**
     * Opens the channel of an engine service (the settings dispatcher) on the folder; a failure
     * is thrown unchecked, as an {@link IllegalStateException}.
     */
    public static MonitorHandle create(String path, RemoteHost host) {
        try {
            return open(path, host, true);
        } catch (IOException e) {
            throw new IllegalStateException("Failed to open " + path, e);
        }
    }

    /** Opens a monitor for a scanner working under the folder, creating the folder if needed. */
    public static MonitorHandle createMonitor(String path, RemoteHost host) throws IOException {
        return open(path, host, true);
    }

    /** Opens a monitor on an existing folder of the engine's storage. */
    public static MonitorHandle openMonitor(String path, RemoteHost host) throws IOException {
        return open(path, host, false);
    }

    /** Opens a handle for an engine service (memory manager, real-time monitor) on the folder. */
    public static MonitorHandle createHandle(String path, RemoteHost host) throws IOException {
        return open(path, host, true);
    }

    /** Opens the store kept in the folder (the quarantine), creating the folder if needed. */
    public static StoreHandle createStore(String path, RemoteHost host) throws IOException {
        checkReady(path, host, true);
        return new Store(path);
    }

    private static MonitorHandle open(String path, RemoteHost host, boolean create) throws IOException {
        checkReady(path, host, create);
        return new MonitorHandle(path);
    }

    private static void checkReady(String path, RemoteHost host, boolean create) throws IOException {
        if (host == null) {
            throw new IOException("No remote host for " + path);
        }
        if (EngineStarter.running() == null) {
            throw new IOException("Engine is not started");
        }
        File dir = new File(path);
        if (create && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + path);
        }
        if (!dir.isDirectory()) {
            throw new IOException("No such folder: " + path);
        }
    }

    private static final class Store extends MonitorHandle implements StoreHandle {
        Store(String path) {
            super(path);
        }
    }
}
