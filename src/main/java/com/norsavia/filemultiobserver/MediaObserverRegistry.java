/*
 * Keeps one shared observer per path and counts how many callers hold it, so repeated acquires of
 * the same path reuse a single registration. A mode of 0 builds MediaStore content observers
 * registered on the Downloads collection, and any other mode builds SafObserver instances, whose
 * cursor release later detaches and closes. acquire returns the observer's id, or -1 when building
 * or registering it throws IllegalArgumentException, and release takes that id back, removing the
 * entry once its count reaches zero. Every lookup, count change and map update happens while
 * holding the observers map's lock.
 */
package com.norsavia.filemultiobserver;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;

import app.io.IoUtils;
import app.storage.observer.TreeUriRegistry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

public final class MediaObserverRegistry {
    /**
     * Source of ids for nextId; starts at 0 and only grows.
     */
    public final AtomicInteger counter;
    public final FileEventListener listener;
    public final Context context;
    /**
     * Maps a path to its observer; holds one type of observer per registry, matching mode.
     */
    public final HashMap observers;
    /**
     * 0 selects the MediaStore path; every other value selects the SAF path.
     */
    public final int mode;

    private int obtainMediaObserver(String path, TreeUriRegistry callback) {
        int observerId;
        // Lookup, creation and insertion share one lock, so two callers with the same path cannot
        // register two observers.
        synchronized (this.observers) {
            MediaStoreObserver observer = (MediaStoreObserver) this.observers.get(path);
            if (observer == null) {
                try {
                    // Android 10 and older get a MediaStoreObserver, newer releases a
                    // DownloadsObserver; both are stored and released as MediaStoreObserver.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                        observer = new MediaStoreObserver(this.context, this, path, this.listener, PathObserver.OBSERVER_THREAD.getExecutorService());
                    } else {
                        observer = new DownloadsObserver(this.context, this, path, this.listener, PathObserver.OBSERVER_THREAD.getExecutorService());
                    }

                    ContentResolver cr = this.context.getContentResolver();
                    // The second argument is true, so changes under descendant URIs of the
                    // Downloads collection are reported too.
                    cr.registerContentObserver(MediaStore.Downloads.EXTERNAL_CONTENT_URI, true, observer);
                } catch (IllegalArgumentException ex) {
                    // Nothing is stored or counted on failure, and release ignores the -1 returned
                    // here.
                    return -1;
                }

                // The creator holds the first reference, so the count starts at 1.
                observer.refCount.incrementAndGet();
                this.observers.put(path, observer);
            } else {
                observer.refCount.incrementAndGet();
            }

            observerId = observer.id;
            return observerId;
        }
    }

    /**
     * Finds the entry by id with a linear scan over the map's values, because the map is keyed by
     * path rather than id.
     */
    private void removeMediaObserver(int observerId) {
        if (observerId >= 0) {
            String key = null;
            MediaStoreObserver observer;
            synchronized (this.observers) {
                Iterator iterator = this.observers.values().iterator();
                observer = null;

                while (iterator.hasNext()) {
                    MediaStoreObserver value = (MediaStoreObserver) iterator.next();
                    if (value.id == observerId) {
                        // Only the release that brings the count to 0 picks the entry for removal;
                        // earlier releases just decrement.
                        if (value.refCount.decrementAndGet() == 0) {
                            key = value.key;
                            observer = value;
                        }
                        // Ids are expected to be unique, so the scan stops at the first match
                        // whether or not it was removed.
                        break;
                    }
                }

                // The map entry is removed by the observer's own key field, and the content
                // observer is unregistered while the lock is still held.
                if (key != null) {
                    this.observers.remove(key);
                    ContentResolver cr = this.context.getContentResolver();
                    if (observer != null) {
                        cr.unregisterContentObserver(observer);
                    }
                }

            }
        }

    }

    public int acquire(String path, TreeUriRegistry callback) {
        switch (mode) {
            case 0:
                return obtainMediaObserver(path, callback);
            default:
                SafObserver observer;
                synchronized (this.observers) {
                    observer = (SafObserver) this.observers.get(path);
                    if (observer == null) {
                        try {
                            // The callback is passed only to SafObserver; the MediaStore path
                            // ignores it.
                            observer = new SafObserver(this.context, this, path, this.listener, PathObserver.OBSERVER_THREAD.getExecutorService(), callback);
                        } catch (IllegalArgumentException ex) {
                            return -1;
                        }

                        this.observers.put(path, observer);
                    } else {
                        observer.refCount.incrementAndGet();
                    }

                    return observer.id;
                }
        }
    }

    /**
     * Example: two acquires of one path give a count of 2; the first release leaves 1, the second
     * reaches 0, closes the cursor and drops the entry.
     */
    public void release(int observerId) {
        switch (mode) {
            case 0:
                removeMediaObserver(observerId);
                break;
            default:
                if (observerId >= 0) {
                    String key = null;
                    synchronized (this.observers) {
                        Iterator iterator = this.observers.values().iterator();

                        while (true) {
                            if (!iterator.hasNext()) {
                                break;
                            }

                            SafObserver observer = (SafObserver) iterator.next();
                            if (observer.id == observerId) {
                                int counter = observer.refCount.decrementAndGet();
                                if (counter == 0) {
                                    // getAndSet(null) detaches the cursor from the observer, so
                                    // the cursor is unregistered and closed at most once.
                                    Cursor cursor = (Cursor) observer.cursor.getAndSet(null);
                                    if (cursor != null) {
                                        cursor.unregisterContentObserver(observer);
                                        IoUtils.close(cursor);
                                    }
                                }

                                if (counter == 0) {
                                    // The entry is removed by the observer's uriString.
                                    key = observer.uriString;
                                    break;
                                }
                            }
                        }

                        if (key != null) {
                            this.observers.remove(key);
                        }
                    }
                }
        }
    }

    /**
     * getAndAdd returns the value before the increment, so ids run 0, 1, 2 and so on; both
     * branches behave alike.
     */
    public int nextId() {
        switch (mode) {
            case 0:
                return counter.getAndAdd(1);
            default:
                return counter.getAndAdd(1);
        }
    }

    /**
     * Both branches set the same fields; mode only changes which path acquire and release take.
     */
    public MediaObserverRegistry(Context context, FileEventListener listener, int mode) {
        this.mode = mode;
        switch (mode) {
            case 0:
                this.observers = new HashMap(0);
                this.counter = new AtomicInteger(0);
                this.context = context;
                this.listener = listener;
                break;
            default:
                this.observers = new HashMap(0);
                this.counter = new AtomicInteger(0);
                this.context = context;
                this.listener = listener;
                break;
        }
    }
}
