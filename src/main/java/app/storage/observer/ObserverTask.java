/*
 * Starts or stops the content-URI observers of a primary TreeUriRegistry, and runs as a task
 * posted to PathObserver. Mode 0 copies the registry's entries and root URIs into its SharedState
 * sink, then creates and starts one UriObserver for each entry key. Mode 1 stops them all, clears
 * both copies and drops the observer map. FileMonitor posts mode 0 from applyMonitoring and mode 1
 * when monitoring ends.
 */
package app.storage.observer;

import android.net.Uri;

import com.norsavia.filemultiobserver.PathObserver;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import app.util2.SharedState;

public final class ObserverTask implements Runnable {
    // mode=0 -> start, mode=1 -> stop
    public final int mode;
    public final TreeUriRegistry owner;

    public ObserverTask(TreeUriRegistry registry, int mode) {
        this.mode = mode;
        this.owner = registry;
    }

    @Override
    public final void run() {
        TreeUriRegistry registry;
        switch (mode) {
            default: {
                // Stop all observers and release state.
                registry = owner;
                // Stopping a registry that is not active does nothing, so a second stop has no
                // effect.
                if (registry.active) {
                    Iterator observerIter = registry.observers.values().iterator();
                    while (observerIter.hasNext()) {
                        ((PathObserver) observerIter.next()).stopObserving(false);
                    }
                    SharedState state = (SharedState) registry.sink;
                    state.first = null;
                    state.second = null;
                    registry.observers = null;
                    registry.active = false;
                }
                return;
            }
            case 0: {
                // Create and start observers from current snapshot.
                registry = owner;
                // Each copy is taken under its collection's own lock, so later edits to uriEntries
                // or rootUris do not change the running set; observeUri checks the copied root
                // set.
                synchronized (registry.uriEntries) {
                    ((SharedState) registry.sink).first = new HashMap<>(registry.uriEntries);
                }
                synchronized (registry.rootUris) {
                    ((SharedState) registry.sink).second = new HashSet<>(registry.rootUris);
                }
                registry.active = true;
                // observeUri adds to this same map as new subfolders appear.
                registry.observers = new HashMap<>(512);
                Iterator uriIter = ((Map) ((SharedState) registry.sink).first).keySet().iterator();
                while (uriIter.hasNext()) {
                    Uri uri = (Uri) uriIter.next();
                    UriObserver uriObserver = new UriObserver(uri.toString(), registry, registry);
                    registry.observers.put(uri, uriObserver);
                    uriObserver.startObserving(registry.context);
                }
                return;
            }
        }
    }
}
