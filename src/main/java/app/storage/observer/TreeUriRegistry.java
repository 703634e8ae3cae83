/*
 * Keeps the content-URI trees to watch on API 29 and above and receives the detection results from
 * their observers. uriEntries maps each tree URI to an entry; uriEntries, rootUris and
 * excludedUris are each locked on themselves in the shown uses. ObserverTask copies these into the
 * sink and fills observers, and observeUri adds observers for new subfolders unless the URI is in
 * the copied root set. onScanEvent passes event-type-1 detections to the listener. kind chooses
 * the sink type and the observer class that observeUri creates.
 */
package app.storage.observer;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import com.google.android.gms.internal.measurement.o1_2;
import com.norsavia.antivirus.ThreatType;
import com.norsavia.antivirus.impl.AntivirusImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.antivirus3.DetectedThreat;
import app.results.QuarantineListEntry;
import app.detection.DetectedObject;
import app.detection.ResultSink;
import app.util2.SharedState;

/**
 * Manages tree URI lists for scoped storage monitoring on API 29+.
 *
 * Holds URI tree entries and active observers,
 * forwarding threat detections to the monitor listener.
 */
public final class TreeUriRegistry implements ResultSink {

    public final Context context;
    public final app.customization.SignedConfigHolder sharedState;
    public boolean active;
    /**
     * Maps tree URIs to entries; ObserverTask starts one observer for each key.
     */
    public final HashMap uriEntries;
    public final HashSet rootUris;
    public final HashSet excludedUris;
    public final MonitorInterface listener;
    /**
     * Null until ObserverTask mode 0 creates it, and null again after mode 1.
     */
    public Map observers;
    public int scanFlags;
    public int scanMode;
    /**
     * The size limit UriObserver applies, in the units of the provider's _size column; 0 means no
     * limit and skips the size query.
     */
    public long maxFileSize;
    public final Object sink;
    public final int kind;  // 0 = UriObserver variant, 1 = UriFileObserver variant

    public TreeUriRegistry(Context context, app.customization.SignedConfigHolder sharedState, int scanFlags, int scanMode, MonitorInterface listener, int variant) {
        this.kind = variant;
        switch (variant) {
            default:
                this.uriEntries = new HashMap();
                this.rootUris = new HashSet();
                this.excludedUris = new HashSet();
                this.sink = new SharedState();
                break;
            case 1:
                this.uriEntries = new HashMap();
                this.rootUris = new HashSet();
                this.excludedUris = new HashSet();
                this.sink = new o1_2(1);
                break;
        }
        this.context = context;
        this.sharedState = sharedState;
        this.scanFlags = scanFlags;
        this.scanMode = scanMode;
        this.listener = listener;
    }

    /**
     * Returns the string forms of rootUris, copied under its lock.
     */
    public List listTreeUris() {
        ArrayList uriList;
        synchronized (this.rootUris) {
            uriList = new ArrayList(this.rootUris.size());
            Iterator uriIter = this.rootUris.iterator();
            while (uriIter.hasNext()) {
                uriList.add(((Uri) uriIter.next()).toString());
            }
        }
        return uriList;
    }

    /**
     * Returns a copy of the map's values taken under the lock, so callers may iterate it freely.
     */
    public Collection getTreeValues() {
        synchronized (this.uriEntries) {
            return new ArrayList(this.uriEntries.values());
        }
    }

    public void addTreeUri(String uriString) {
        Uri uri = Uri.parse(uriString);
        // Only tree document URIs are accepted, and anything else throws; adding the same URI
        // again replaces its entry.
        if (!DocumentsContract.isTreeUri(uri)) {
            throw new IllegalArgumentException("Tree document uri expected");
        }
        synchronized (this.uriEntries) {
            this.uriEntries.put(uri, new QuarantineListEntry(uriString, 0));
        }
    }

    public void removeTreeUri(String uriString) {
        switch (this.kind) {
            default:
                Uri uri = Uri.parse(uriString);
                synchronized (this.uriEntries) {
                    this.uriEntries.remove(uri);
                }
                break;
            case 1:
                Uri uri2 = Uri.parse(uriString);
                synchronized (this.uriEntries) {
                    this.uriEntries.remove(uri2);
                }
                break;
        }
    }

    @Override
    public final int onScanEvent(int eventType, int fd, DetectedObject threatInfo, ThreatType threatCategory) {
        // Only event type 1 reports a detection; other values are no-ops.
        switch (this.kind) {
            default:
                // A detection whose object is not a DetectedThreat throws; every other path
                // returns 0.
                if (eventType == 1) {
                    if (threatInfo instanceof DetectedThreat) {
                        ((AntivirusImpl)(this.listener)).notifyThreatDetected((DetectedThreat) threatInfo);
                        return 0;
                    }
                    throw new IllegalStateException("Unexpected threat info type");
                }
                break;
            case 1:
                if (eventType == 1) {
                    if (threatInfo instanceof DetectedThreat) {
                        ((AntivirusImpl)(this.listener)).notifyThreatDetected((DetectedThreat) threatInfo);
                        return 0;
                    }
                    throw new IllegalStateException("Unexpected threat info type");
                }
                break;
        }
        return 0;
    }

    /**
     * Starts an observer for a newly seen subfolder URI unless it is one of the roots copied at
     * start; for a URI already in the map, the new observer takes its place.
     */
    public final void observeUri(Uri uri) {
        switch (this.kind) {
            case 0:
                if (!((Set) ((SharedState) this.sink).second).contains(uri)) {
                    UriObserver observer = new UriObserver(uri.toString(), this, this);
                    ((Map) this.observers).put(uri, observer);
                    observer.startObserving(this.context);
                    break;
                }
                break;
            default:
                // kind 1 checks the other sink's set and creates a UriFileObserver in place of a
                // UriObserver.
                if (!((Set) ((o1_2) this.sink).c).contains(uri)) {
                    UriFileObserver observer2 = new UriFileObserver(uri.toString(), this, this);
                    ((Map) this.observers).put(uri, observer2);
                    observer2.startObserving(this.context);
                    break;
                }
                break;
        }
    }
}
