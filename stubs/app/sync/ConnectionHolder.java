// Stand-in for a part of Google Analytics for Firebase's measurement service (com.google.android.gms.measurement, not served): the client side of the connection to the measurement service, with its worker.
package app.sync;

import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.internal.measurement.zzdd;
import com.google.android.gms.measurement.internal.zzfp;
import com.google.android.gms.measurement.internal.zzn;

import measurement.ConfigHolder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ConnectionHolder {
    /** The bound service, or null while not connected. */
    public volatile zzfp service;
    private final LogManager logManager = new LogManager();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final ConfigHolder conditions;
    private final zzn appInfo;
    private volatile long lastServiceCall;

    public ConnectionHolder(ConfigHolder conditions, zzn appInfo) {
        this.conditions = conditions;
        this.appInfo = appInfo;
    }

    /** The user's consent as last set; a type never set counts as granted. */
    public volatile ConsentState consent = ConsentState.parse(100, null);
    /** The app instance id as stored in the preferences. */
    public volatile String storedAppInstanceId;
    /** The app instance id cached for the events logged from now on. */
    public volatile String cachedAppInstanceId;

    public ConsentState consent() {
        return consent;
    }

    public void storeAppInstanceId(String id) {
        storedAppInstanceId = id;
    }

    public void cacheAppInstanceId(String id) {
        cachedAppInstanceId = id;
    }

    /** Hands a string result to the receiver, under the key "r" of its bundle. */
    public void returnString(zzdd receiver, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("r", value);
        receiver.a(bundle);
    }

    /** Notes that the service was just used, so that the idle disconnect waits. */
    public void afterServiceCall() {
        lastServiceCall = System.currentTimeMillis();
    }

    /** Lets go of the service after a call that needed it once. */
    public void releaseService() {
        afterServiceCall();
    }

    public LogManager logger() {
        return logManager;
    }

    public LogManager getLogManager() {
        return logManager;
    }

    public void ensureWorkerThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Called on the main thread");
        }
    }

    public void ensureInitialized() {
        if (!logManager.isInitialized()) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public ConfigHolder conditions() {
        return conditions;
    }

    public void submit(Runnable task) {
        worker.execute(task);
    }

    /** The metadata of the app sent with service calls. */
    public zzn appInfo(boolean forceRefresh) {
        return appInfo;
    }
}
