/*
 * Starts or stops all URI observers of a TreeUriRegistry. Mode 0 snapshots the registry's entries
 * and root URIs into its sink, then creates, stores and starts one UriFileObserver per snapshotted
 * URI. Any other mode tears this down only while the registry is active.
 */
package app.storage.observer;

import android.net.Uri;

import com.google.android.gms.internal.measurement.o1_2;
import com.norsavia.filemultiobserver.PathObserver;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ObserverStartStopTask implements Runnable {
    public final int mode;
    public final TreeUriRegistry owner;

    public ObserverStartStopTask(TreeUriRegistry registry, int mode) {
        this.mode = mode;
        this.owner = registry;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Each source collection is copied under its own lock, so the observers are built
                // from a stable snapshot while other threads keep editing the registry.
                synchronized (this.owner.uriEntries) {
                    ((o1_2) this.owner.sink).b = new HashMap(this.owner.uriEntries);
                }
                synchronized (this.owner.rootUris) {
                    ((o1_2) this.owner.sink).c = new HashSet(this.owner.rootUris);
                }
                TreeUriRegistry registry = this.owner;
                registry.active = true;
                // The map is replaced rather than cleared, so a start run while already active
                // leaves the old observers running and no longer reachable through the map.
                registry.observers = new HashMap(512);
                for (Uri uri : (Set<Uri>) ((Map) ((o1_2) this.owner.sink).b).keySet()) {
                    TreeUriRegistry registry2 = this.owner;
                    // The registry is passed twice: once to the PathObserver base and once as the
                    // owner that handles events.
                    PathObserver uriFileObserver = new UriFileObserver(uri.toString(), registry2, registry2);
                    this.owner.observers.put(uri, uriFileObserver);
                    uriFileObserver.startObserving(this.owner.context);
                }
                return;
            default:
                TreeUriRegistry registry3 = this.owner;
                // When the registry is inactive, the stop path does nothing, so repeated stop
                // calls are harmless.
                if (registry3.active) {
                    for (PathObserver observer : (Collection<PathObserver>) registry3.observers.values()) {
                        observer.stopObserving(false);
                    }
                    // The sink snapshots and the observer map are set to null together with the
                    // flag, so a later mode 0 run rebuilds everything from the registry's current
                    // collections.
                    o1_2 sink = (o1_2) registry3.sink;
                    sink.b = null;
                    sink.c = null;
                    registry3.observers = null;
                    registry3.active = false;
                    return;
                }
                return;
        }
    }
}
