package com.norsavia.filemultiobserver;

import app.storage.observer.TreeUriRegistry;
import config.ConfigSource;
import app.customization.SignedConfigHolder;
import lazy.LazySupplier;
import app.sync.WorkProfileTask;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.SparseArray;

import com.dorrarex.components.utils.annotations.NotObfuscated;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@NotObfuscated
class MultiObserverThread extends Thread implements FileEventListener {
    static {
        // Runs the native register() once when the class loads, before any instance calls init().
        register();
    }

    /**
     * Each of the three registries maps a descriptor to an ArrayList of WeakReferences to
     * PathObserver, and each SparseArray is the lock guarding its own lists.
     */
    public final SparseArray fileObservers = new SparseArray();
    public final SparseArray safObservers = new SparseArray();
    public final SparseArray mediaObservers = new SparseArray();
    public final LazySupplier executorSupplier = new LazySupplier(new ConfigSource(19));
    /**
     * Handle from the native init(), passed to every native watch call for the life of this
     * object.
     */
    public final int nativeHandle = init();
    /**
     * Holds the per-path scheduled dispatches (pending) and the scheduler that runs them, and is
     * shared with DispatchTask.
     */
    public final ThreadState pendingEvents = new ThreadState(this);
    /**
     * Its delegate is used as a HashMap from ObserverKey to the Date it was seen, for the
     * one-second de-duplication in onEvent.
     */
    public final SignedConfigHolder recentEvents = new SignedConfigHolder(14);
    /**
     * Built lazily by getFileObserver and getSafObserver; volatile so the read outside the lock
     * sees a fully built registry.
     */
    public volatile MediaObserverRegistry fileObserver;
    public volatile MediaObserverRegistry safObserver;

    public MultiObserverThread() {
        super("FileObserver");
    }

    /**
     * Returns the registry built with mode 0, which addObserver uses for media-directory watches,
     * or null below Android Q, where addObserver never asks for it. Double-checked locking on this
     * builds at most one instance even with concurrent callers.
     */
    public final MediaObserverRegistry getFileObserver(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null;
        }
        MediaObserverRegistry obs = this.fileObserver;
        if (obs == null) {
            synchronized (this) {
                obs = this.fileObserver;
                if (obs == null) {
                    obs = new MediaObserverRegistry(context, this, 0);
                    this.fileObserver = obs;
                }
            }
        }
        return obs;
    }

    public final MediaObserverRegistry getSafObserver(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null;
        }
        MediaObserverRegistry obs = this.safObserver;
        if (obs == null) {
            synchronized (this) {
                obs = this.safObserver;
                if (obs == null) {
                    obs = new MediaObserverRegistry(context, this, 1);
                    this.safObserver = obs;
                }
            }
        }
        return obs;
    }

    /**
     * Snapshots the still-reachable observers stored under key.mask for the given source, pruning
     * cleared WeakReferences and dropping the list once it is empty. The snapshot is handed to one
     * WorkProfileTask that is submitted after the lock is released, even when no observer is left.
     */
    public final void dispatchEvent(EventObserver.EventSource source, ObserverKey key) {
        ArrayList callbacks = new ArrayList();
        SparseArray registry;
        switch (source) {
            case FileObserver:
                registry = this.fileObservers;
                break;
            case SafObserver:
                registry = this.safObservers;
                break;
            case MediaProviderObserver:
                registry = this.mediaObservers;
                break;
            default:
                throw new IllegalStateException("Unknown source");
        }
        synchronized (registry) {
            ArrayList observers = (ArrayList) registry.get(key.mask);
            if (observers != null) {
                Iterator iterator = observers.listIterator();
                while (iterator.hasNext()) {
                    PathObserver observer = (PathObserver) ((WeakReference) iterator.next()).get();
                    if (observer != null) {
                        callbacks.add(observer);
                        continue;
                    }
                    // The referent was collected, so its slot is dropped to keep the list from
                    // filling with dead references.
                    iterator.remove();
                }
                if (observers.isEmpty()) {
                    registry.remove(key.mask);
                }
            }
        }
        executeTask(new WorkProfileTask(callbacks, 14, key, false));
    }

    public static native int register();

    private native int init();

    private native int startWatching(int handle, String path, int mask);

    private native void stopWatching(int handle, int watchDescriptor);

    private native void observe(int handle);

    /**
     * Registers observer for its path and returns a stamp. For SAF or media watches, the high 32
     * bits hold the descriptor and the low bits are 0xFFFFFFFF (SAF) or 0xFFFFFFFE (media). For
     * native watches, the high bits are all ones and the low bits hold the watch descriptor.
     * Example: SAF descriptor 3 gives 0x00000003FFFFFFFF, and native descriptor 5 gives
     * 0xFFFFFFFF00000005. A negative descriptor registers nothing, but its stamp is still
     * returned.
     */
    public final long addObserver(Context context, PathObserver observer, TreeUriRegistry digest) {
        String path = observer.path;
        int descriptor;
        // 0 = SAF observer, 1 = native file observer, 2 = media provider observer
        int source;
        long stamp;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && path.startsWith("content://")) {
            MediaObserverRegistry obs = getSafObserver(context);
            descriptor = obs.acquire(path, digest);
            source = 0;
            stamp = ((long) descriptor << 32) | 0xFFFFFFFFL;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                boolean unrestricted = false;
                // Matching is exact string equality with the Environment directory constants, so
                // only a path equal to one of them counts.
                for (String dir : MEDIA_DIRECTORIES) {
                    if (dir.equals(path)) {
                        unrestricted = true;
                        break;
                    }
                }
                if (!unrestricted) {
                    if (Environment.DIRECTORY_DOCUMENTS.equals(path)) {
                        unrestricted = true;
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                            Environment.DIRECTORY_AUDIOBOOKS.equals(path)) {
                        unrestricted = true;
                    }
                }
                if (unrestricted) {
                    // With a digest present, the media registry is used whatever the storage
                    // permissions.
                    if (digest != null) {
                        source = 2;
                        MediaObserverRegistry obs = getFileObserver(context);
                        descriptor = obs.acquire(path, digest);
                        stamp = ((long) descriptor << 32) | 0xFFFFFFFEL;
                    } else {
                        // Without a digest, the media registry is still chosen when the app has
                        // legacy external storage or, above Q, all-files access; otherwise the
                        // path falls back to a native watch.
                        boolean isLegacyStorageGranted;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            if (Environment.isExternalStorageLegacy()) {
                                isLegacyStorageGranted = true;
                            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                isLegacyStorageGranted = Environment.isExternalStorageManager();
                            } else {
                                isLegacyStorageGranted = false;
                            }
                        } else {
                            isLegacyStorageGranted = false;
                        }
                        if (isLegacyStorageGranted) {
                            source = 2;
                            MediaObserverRegistry obs = getFileObserver(context);
                            descriptor = obs.acquire(path, digest);
                            stamp = ((long) descriptor << 32) | 0xFFFFFFFEL;
                        } else {
                            source = 1;
                            // Native watches start with mask 1; updateWatch below widens it to the
                            // union of the registered observers' masks.
                            descriptor = startWatching(nativeHandle, path, 1);
                            // Masking with 0xFFFFFFFF leaves the int unchanged, and sign extension
                            // plus the OR makes the high half all ones, which removeObserver reads
                            // as ucount < 0.
                            stamp = (descriptor & 0xFFFFFFFF) | 0xFFFFFFFF00000000L;
                        }
                    }
                } else {
                    source = 1;
                    descriptor = startWatching(nativeHandle, path, 1);
                    stamp = (descriptor & 0xFFFFFFFF) | 0xFFFFFFFF00000000L;
                }
            } else {
                source = 1;
                descriptor = startWatching(nativeHandle, path, 1);
                stamp = (descriptor & 0xFFFFFFFF) | 0xFFFFFFFF00000000L;
            }
        }
        // Only successful acquisitions are recorded, and the list is created on first use with
        // capacity 1.
        if (descriptor >= 0) {
            SparseArray registry;
            if (source == 1) {
                registry = this.fileObservers;
            } else if (source == 2) {
                registry = this.mediaObservers;
            } else {
                registry = this.safObservers;
            }
            List observers;
            synchronized (registry) {
                ArrayList container = (ArrayList) registry.get(descriptor);
                if (container == null) {
                    container = new ArrayList(1);
                    registry.put(descriptor, container);
                }
                container.add(new WeakReference(observer));
                // The list is read back inside the lock, so updateWatch gets the same list that
                // now holds this observer.
                observers = (List) registry.get(descriptor);
            }
            // Only native watches carry a combined mask, so only they are re-armed here.
            if (source == 1) {
                updateWatch(observers, false);
            }
        }
        return stamp;
    }

    /**
     * Undoes addObserver from its stamp. A negative high half marks a native watch keyed by the
     * low half; otherwise the high half is the registry descriptor and the low half selects SAF or
     * media. Example: 0x00000003FFFFFFFF gives ucount 3, handle -1 and isStorage true. The
     * WeakReference is not removed from its list here; it stops counting once its watching flag is
     * false or it is collected.
     */
    public final void removeObserver(long stamp, boolean silent) {
        int ucount = (int) (stamp >> 32);
        int handle = (int) stamp;
        int descriptor = (ucount >= 0) ? ucount : handle;
        long mode = stamp & 0xFFFFFFFFL;
        boolean isStorage = mode == 0xFFFFFFFFL;
        boolean isMedia = mode == 0xFFFFFFFEL;
        SparseArray registry;
        if (ucount < 0) {
            registry = this.fileObservers;
        } else if (isMedia) {
            registry = this.mediaObservers;
        } else {
            registry = this.safObservers;
        }
        List list;
        // Counts live observers still watching; only the native branch uses the count.
        int count = 0;
        synchronized (registry) {
            list = (List) registry.get(descriptor);
            if (list != null) {
                for (WeakReference ref : (List<WeakReference>) list) {
                    PathObserver observer = (PathObserver) ref.get();
                    if (observer != null && observer.watching) {
                        count++;
                    }
                }
            }
        }
        // handle is non-negative only for native stamps, since SAF and media stamps have low
        // halves of -1 and -2.
        if (handle >= 0) {
            if (count == 0) {
                stopWatching(nativeHandle, handle);
                // Pending dispatches for this watch are cancelled here. The shared scheduler keeps
                // running for other paths.
                Iterator pending = pendingEvents.pending.entrySet().iterator();
                while (pending.hasNext()) {
                    ObserverKey k = (ObserverKey) ((Map.Entry) pending.next()).getValue();
                    // Cancels delayed dispatches whose key.mask equals this watch descriptor and
                    // that are not yet idle; their entries are pruned later in onEvent.
                    if (k.mask == handle && !k.isIdle()) {
                        k.future.cancel(false);
                    }
                }
            } else {
                // Other observers remain, so the watch is re-armed with their combined mask, or
                // left as it is when silent.
                updateWatch(list, silent);
            }
        } else {
            // Releases one acquisition in the registry that produced it; a registry never created
            // needs no release.
            if (isStorage && safObserver != null) {
                safObserver.release(ucount);
            }
            if (isMedia && fileObserver != null) {
                fileObserver.release(ucount);
            }
        }
    }

    @Override
    public void run() {
        // The thread body is the native observe call; native events reach onEvent(int, int,
        // String).
        observe(nativeHandle);
    }

    /**
     * Entry point for the native watcher, which tags each event as FileObserver and forwards it.
     */
    @NotObfuscated
    public void onEvent(int id, int event, String path) {
        onEvent(EventObserver.EventSource.FileObserver, id, event, path);
    }

    @Override
    public void onEvent(EventObserver.EventSource source, int id, int event, String path) {
        // Each event first expires de-duplication entries older than 1000 ms and then, for native
        // events, prunes pending keys that report idle.
        Date now = new Date();
        HashMap recent = (HashMap) recentEvents.delegate;
        Iterator expired = recent.entrySet().iterator();
        while (expired.hasNext()) {
            Map.Entry entry = (Map.Entry) expired.next();
            // forget events seen more than a second ago
            if (now.getTime() - ((Date) entry.getValue()).getTime() > 1000L) {
                expired.remove();
            }
        }
        ThreadState state = pendingEvents;
        if (source == EventObserver.EventSource.FileObserver) {
            Iterator i = state.pending.entrySet().iterator();
            while (i.hasNext()) {
                ObserverKey k = (ObserverKey) ((Map.Entry) i.next()).getValue();
                if (k.isIdle()) {
                    i.remove();
                }
            }
        }
        ObserverKey key = new ObserverKey(path, event, id);
        // Events without bit 0x8 go out at once unless an equal key was recorded within the last
        // second. Events with bit 0x8 are delayed 1000 ms when they come from SAF or media
        // sources, or when the file is missing (native source) or has length 0. A new delayed
        // event for a path cancels that path's not-yet-idle one; the rest are dispatched at once.
        boolean idle = (event & 0x8) != 0;
        if (!idle) {
            if (!recent.containsKey(key)) {
                recent.put(key, new Date());
                dispatchEvent(source, key);
            }
        } else {
            File file = new File(path);
            boolean delete = (source == EventObserver.EventSource.FileObserver && !file.exists()) || file.length() == 0;

            if (delete || source == EventObserver.EventSource.SafObserver ||
                    source == EventObserver.EventSource.MediaProviderObserver) {
                ObserverKey last = (ObserverKey) state.pending.get(path);
                if (last != null && !last.isIdle()) {
                    if (!last.isIdle()) {
                        last.future.cancel(false);
                    }
                    state.pending.remove(path);
                }
                // A scheduler that was shut down is replaced before anything is scheduled on it.
                if (state.scheduler.isShutdown() || state.scheduler.isTerminated()) {
                    state.scheduler = Executors.newSingleThreadScheduledExecutor();
                }
                key.future = state.scheduler.schedule(new DispatchTask(state, source, key), 1000,
                        TimeUnit.MILLISECONDS);
                // Keyed by path, so a later event for the same path finds and cancels this one.
                state.pending.put(path, key);
            } else {
                dispatchEvent(source, key);
            }
        }
    }

    /**
     * Submits task to the executor from executorSupplier; the returned Future is discarded.
     */
    public void executeTask(Runnable task) {
        ((ExecutorService) this.executorSupplier.get()).submit(task);
    }

    /**
     * ORs the masks of the live, watching observers in list and re-arms the native watch for their
     * path with that mask; for example, masks 0x2 and 0x8 give 0xA. Nothing is re-armed when no
     * such observer remains or when silent is true. The path comes from the last matching
     * observer, and all entries of one list were added under one descriptor.
     */
    public final void updateWatch(List list, boolean silent) {
        int mask = 0;
        String path = null;
        if (list != null) {
            synchronized (this.fileObservers) {
                for (WeakReference ref : (List<WeakReference>) list) {
                    PathObserver observer = (PathObserver) ref.get();
                    if (observer != null && observer.watching) {
                        mask |= observer.mask;
                        path = observer.path;
                    }
                }
            }
            if (path != null && !silent) {
                startWatching(nativeHandle, path, mask);
            }
        }
    }

    public ExecutorService getExecutorService() {
        return (ExecutorService) this.executorSupplier.get();
    }

    /**
     * Shared directories that addObserver, from Android Q on, routes to the media registry or to a
     * native watch depending on the digest and storage access; Documents and Audiobooks are
     * checked separately.
     */
    public static final String[] MEDIA_DIRECTORIES = new String[]{
            Environment.DIRECTORY_MUSIC,
            Environment.DIRECTORY_PODCASTS,
            Environment.DIRECTORY_RINGTONES,
            Environment.DIRECTORY_ALARMS,
            Environment.DIRECTORY_NOTIFICATIONS,
            Environment.DIRECTORY_PICTURES,
            Environment.DIRECTORY_MOVIES,
            Environment.DIRECTORY_DOWNLOADS,
            Environment.DIRECTORY_DCIM
    };
}
