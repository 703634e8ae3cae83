/*
 * Runs one shared background worker that scans the files that folder monitors queue and sends
 * scanner callbacks back to the monitor that queued each file. A monitor registers through
 * addMonitor, which starts the worker thread if none is running, and hands in paths through
 * addFileToQueue, which wakes the worker. The worker drains the queue and tells the global
 * monitoring listener, if there is one, when each non-empty batch starts and stops. Before each
 * scan it records the owning monitor in mCurrentFolderMonitor, so the onScanEvent callbacks can
 * find that monitor's listeners. When the queue is empty and no monitor is registered, the worker
 * clears mWorkThread and ends, so a later addMonitor starts a new one.
 */
package com.norsavia.antivirus.foldermonitor;

import com.norsavia.antivirus.AntivirusInstance;
import com.norsavia.antivirus.MonitoringListener;
import com.norsavia.antivirus.Scanner;
import com.norsavia.antivirus.ScannerEventListener;
import com.norsavia.antivirus.ScannerSuspiciousEventListener;
import com.norsavia.antivirus.SuspiciousThreatType;
import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.ThreatType;
import com.norsavia.antivirus.impl.AntivirusImpl;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Thread to check files for viruses.
 */
final class FileCheckingThread implements Runnable, ScannerEventListener, ScannerSuspiciousEventListener {

    private static volatile FileCheckingThread sInstance;
    private static final String TAG = FileCheckingThread.class.getSimpleName();
    private static final boolean DEBUG = false;

    private final Queue<QueueItem> mQueue = new ConcurrentLinkedQueue<QueueItem>();
    /**
     * Acts as a weak set of registered monitors: a monitor that is garbage collected drops out by
     * itself, and the worker exits once the set is empty. Every access synchronizes on the map
     * because WeakHashMap is not thread-safe.
     */
    private final Map<FolderMonitorImpl, Object> mFolderMonitors = new WeakHashMap<FolderMonitorImpl, Object>();
    private volatile Thread mWorkThread;
    private final Scanner mScanner;
    /**
     * Monitor that owns the file being scanned now, read by both onScanEvent callbacks; null
     * between scans.
     */
    private volatile WeakReference<FolderMonitorImpl> mCurrentFolderMonitor;

    private FileCheckingThread() {
        mScanner = ((AntivirusImpl) AntivirusInstance.getInstance()).createScannerOas();
    }

    /**
     * Holds its monitor weakly, so queued files do not keep a discarded monitor alive; such items
     * are skipped by checkFile and dropped by clearQueue.
     */
    private static class QueueItem {
        private final String mPath;
        private final WeakReference<FolderMonitorImpl> mFolderMonitor;

        QueueItem(String path, FolderMonitorImpl monitor) {
            mPath = path;
            mFolderMonitor = new WeakReference<FolderMonitorImpl>(monitor);
        }
    }

    /**
     * Runs during scanFile. For a detection it returns the stop code only when the current
     * monitor's listener returns true, and it continues when the monitor or its listener is gone.
     */
    @Override
    public int onScanEvent(final int state, final int appsCount, final ThreatInfo objectInfo,
                    final ThreatType threatType) {
        // state 1: threat detected
        if (1 == state) {
            final FolderMonitorImpl folderMonitorProvider = mCurrentFolderMonitor.get();
            if (folderMonitorProvider != null) {
                final FolderMonitorListener listener = folderMonitorProvider.getFolderMonitorListener();
                if (listener != null) {
                    if (listener.onVirusDetected(objectInfo, threatType)) {
                        // stop scanning
                        return 2;
                    }
                }
            }
        }
        // continue scanning
        return 0;
    }

    @Override
    public void onScanEvent(final ThreatInfo threatInfo,
                    final SuspiciousThreatType suspiciousThreatType) {
        final FolderMonitorImpl folderMonitorProvider = mCurrentFolderMonitor.get();
        if (folderMonitorProvider != null) {
            final FolderMonitorSuspiciousListener folderMonitorSuspiciousListener
                    = folderMonitorProvider.getFolderMonitorSuspiciousListener();
            if (null != folderMonitorSuspiciousListener) {
                folderMonitorSuspiciousListener.onSuspiciousDetected(threatInfo, suspiciousThreatType);
            }
        }
    }

    /**
     * Scan and clean modes are read at scan time, so setter calls made after a file was queued
     * still apply. The field is set before scanFile and reset after it because the callbacks run
     * inside that call.
     */
    private void checkFile(QueueItem queueItem) {
        boolean ok = false;
        FolderMonitorImpl monitorListener = queueItem.mFolderMonitor.get();
        mCurrentFolderMonitor = queueItem.mFolderMonitor;
        int scanMode = 0;
        int cleanMode = 0;
        FolderMonitorSuspiciousListener folderMonitorSuspiciousListener = null;
        if (monitorListener != null) {
            ok = true;
            scanMode = monitorListener.getScanMode();
            cleanMode = monitorListener.getCleanMode();
            folderMonitorSuspiciousListener = monitorListener.getFolderMonitorSuspiciousListener();
        }
        if (ok) {
            final FileCheckingThread filecheckingThread = folderMonitorSuspiciousListener != null ? this : null;
            mScanner.scanFile(queueItem.mPath, scanMode, cleanMode, this, filecheckingThread, true);
        }
        mCurrentFolderMonitor = null;
    }


    /**
     * The main thread's loop.
     */
    @Override
    public void run() {
        do {
            QueueItem queueItem;
            // The start notification is sent on the first polled item, so a wake-up that finds the
            // queue empty, such as one from removeMonitor, sends no start/stop pair.
            boolean notificationSent = false;
            while ((queueItem = mQueue.poll()) != null) {
                File fileToCheck = new File(queueItem.mPath);
                if (!notificationSent) {
                    notificationSent = true;
                    final MonitoringListener monitoringListener =
                            AntivirusInstance.getInstance().getMonitoringListener();
                    if (monitoringListener != null)
                        monitoringListener.onMonitorStart(2);
                }
                // checking, that file exists
                if (fileToCheck.exists()) {
                    // A file deleted after its event is skipped, but it still counts toward the
                    // batch notifications.
                    checkFile(queueItem);
                }
            }
            if (notificationSent) {
                final MonitoringListener monitoringListener = AntivirusInstance.getInstance().getMonitoringListener();
                if (monitoringListener != null)
                    monitoringListener.onMonitorStop(2);
            }
            // The notify calls in addFileToQueue and removeMonitor take this same lock, so no
            // change can slip in between the emptiness checks and wait. The loop re-tests both
            // after every wake-up or interrupt.
            synchronized (FileCheckingThread.this) {
                while (mQueue.isEmpty()) {
                    synchronized (mFolderMonitors) {
                        if (mFolderMonitors.isEmpty()) {
                            // Cleared while still holding this lock, which addMonitor also takes,
                            // so a monitor added at the same time is either seen in the set here
                            // or finds null and starts a new worker.
                            mWorkThread = null;
                            return;
                        }
                    }
                    try {
                        FileCheckingThread.this.wait();
                    } catch (InterruptedException e) {
                        /* we don't need to handle this exception here, but we need to check what changed queue etc*/
                    }
                }
            }
        } while (true);
    }

    /**
     * Add file to queue to antivirus check.
     * Queue contains list of files that was updated by FileObserver
     *
     * @param path to checking file
     */
    synchronized void addFileToQueue(final String path, final FolderMonitorImpl folderMonitor) {
        mQueue.add(new QueueItem(path, folderMonitor));
        notify();
    }

    /**
     * Add item to list of antivirus check contexts.
     * This item contains checking path.
     *
     * @param folderMonitorImpl
     */
    synchronized void addMonitor(FolderMonitorImpl folderMonitorImpl) {
        synchronized (mFolderMonitors) {
            mFolderMonitors.put(folderMonitorImpl, this);
        }

        if (mWorkThread == null) {
            final Thread workThread = new Thread(this);
            workThread.start();
            mWorkThread = workThread;
        }
    }

    /**
     * Clear queue for set foldermonitor. Items whose monitor has been collected are removed too.
     *
     * @param monitor
     */
    void clearQueue(FolderMonitorImpl monitor) {
        // ConcurrentLinkedQueue iterators are weakly consistent, so this can run while the worker
        // polls without throwing.
        for (Iterator<QueueItem> it = mQueue.iterator(); it.hasNext();) {
            QueueItem queueItem = it.next();
            FolderMonitorImpl m = queueItem.mFolderMonitor.get();
            if (m == null || m == monitor) {
                it.remove();
            }
        }

        // Read once into a local because the worker resets the field. Clearing the shared
        // reference makes the callbacks for a file already being scanned find no monitor.
        final WeakReference<FolderMonitorImpl> currentFolderMonitorReference = mCurrentFolderMonitor;
        if (null != currentFolderMonitorReference) {
            final FolderMonitorImpl currentFolderMonitor = currentFolderMonitorReference.get();
            if (currentFolderMonitor == monitor) {
                currentFolderMonitorReference.clear();
            }
        }
    }

    /**
     * Double-checked locking: the second read under the class lock stops two threads from each
     * creating an instance.
     */
    static FileCheckingThread getInstance() {
        FileCheckingThread instance = sInstance;
        if (instance == null) {
            synchronized (FileCheckingThread.class) {
                instance = sInstance;
                if (instance == null)
                    sInstance = instance = new FileCheckingThread();
            }
        }
        return instance;
    }

    /**
     * Called from FolderMonitorImpl.finalize. Unlike stop, which only clears queued items, this
     * also removes the monitor from the set the worker checks.
     */
    void removeMonitor(FolderMonitorImpl folderMonitorImpl) {
        synchronized (mFolderMonitors) {
            mFolderMonitors.remove(folderMonitorImpl);    
        }
        clearQueue(folderMonitorImpl);
        // Wakes the worker so it re-checks the monitor set and can exit once it is empty.
        synchronized (this) {
            notify();
        }
    }
}
