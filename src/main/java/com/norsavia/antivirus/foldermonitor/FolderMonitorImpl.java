/*
 * Connects one watched directory to the shared scanning worker. A FolderObserver reports file
 * events here, and while the monitor is started each updated file is queued on FileCheckingThread
 * with this monitor as its owner. The worker reads the scan and clean modes and the weakly held
 * listeners back through the package getters at scan time, so setter changes reach files queued
 * earlier but scanned later. start registers with the worker before unpausing. stop stops
 * watching, drops this monitor's queued files and pauses; only finalize removes the monitor from
 * the worker.
 */
package com.norsavia.antivirus.foldermonitor;

import java.io.File;
import java.lang.ref.WeakReference;

final class FolderMonitorImpl implements FolderMonitor, FolderObserver.FolderMonitorObserver {

    private static final String TAG = FolderMonitorImpl.class.getSimpleName();
    private static final boolean DEBUG = false;

    private final String mDir;
    private final FolderObserver mFolderObserver;
    private final FileCheckingThread mFileCheckingThread;
    /**
     * Listeners are held weakly, so the caller must keep its own reference to them; once a
     * listener is collected, its threat and stop events for this monitor are dropped.
     */
    private final WeakReference<FolderMonitorListener> mRefFolderMonitorListener;
    private final WeakReference<FolderMonitorSuspiciousListener> mRefFolderMonitorSuspiciousListener;
    private volatile int mScanMode;
    private volatile int mCleanMode;
    private volatile boolean mPaused;

    FolderMonitorImpl(final String dir,
                      final FolderMonitorListener folderMonitorListener,
                      final FolderMonitorSuspiciousListener folderMonitorSuspiciousListener,
                      int scanMode,
                      int cleanMode) {
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        } else if (dirFile.isFile()) {
            throw new IllegalArgumentException("You need to specify a directory, not a file.");
        }
        mDir = dir;
        mFolderObserver = new FolderObserver(this, dirFile.getAbsolutePath());
        mFileCheckingThread = FileCheckingThread.getInstance();
        mRefFolderMonitorListener = new WeakReference<FolderMonitorListener>(folderMonitorListener);
        mRefFolderMonitorSuspiciousListener = new WeakReference<FolderMonitorSuspiciousListener>(folderMonitorSuspiciousListener);
        mScanMode = scanMode;
        mCleanMode = cleanMode;
        mPaused = true;
    }

    /**
     * Releasing the observer and removing this monitor from the shared worker here lets the worker
     * thread exit after the last monitor is collected.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            mFolderObserver.stopWatching();
            mFileCheckingThread.removeMonitor(this);
        } finally {
            super.finalize();
        }
    }

    @Override
    public String getFolderPath() {
        return mDir;
    }

    @Override
    public void onEvent(final String path, FolderObserver.FileSystemEventType fileSystemEventType) {
        // A deleted or moved watched directory stops this monitor and then tells the listener.
        // Other events are acted on only while started, and directory-level updates are ignored.
        if (fileSystemEventType == FolderObserver.FileSystemEventType.DIRECTORY_STOP_MONITORING) {
            stop();
            final FolderMonitorListener folderMonitorListener = mRefFolderMonitorListener.get();
            if (folderMonitorListener != null) {
                folderMonitorListener.onMonitorStop(this);
            }
        } else {
            if (!mPaused) {
                if (fileSystemEventType == FolderObserver.FileSystemEventType.FILE_UPDATED) {
                    mFileCheckingThread.addFileToQueue(path, this);
                }
            }
        }
    }

    @Override
    public void setCureInfectedFiles(boolean cureInfectedFiles) {
        // Uses the same two values as the builder's setCureInfectedFiles.
        mCleanMode = cureInfectedFiles ? 5 : 2;
    }

    /**
     * Sets or clears one bit. The builder uses the same bit values, so a monitor can be
     * reconfigured after create.
     */
    private void addScanModeFlag(boolean add, int flag) {
        if (add)
            mScanMode |= flag;
        else
            mScanMode &= ~flag;
    }

    @Override
    public void setScanArchived(boolean toScanArchived) {
        addScanModeFlag(toScanArchived, 2);
    }

    @Override
    public void setScanSignature(boolean toScanSignature) {
        addScanModeFlag(toScanSignature, 8192);
    }

    @Override
    public void setScanUdsAllow(boolean toScanUdsAllow) {
        addScanModeFlag(toScanUdsAllow, 512);
    }

    @Override
    public void setSkipRiskware(boolean skipRisk) {
        addScanModeFlag(skipRisk, 2048);
    }

    @Override
    public void start() {
        mFolderObserver.startWatching();
        mFileCheckingThread.addMonitor(this);
        mPaused = false;
    }

    @Override
    public void stop() {
        mFolderObserver.stopWatching();
        mFileCheckingThread.clearQueue(this);
        mPaused = true;
    }

    int getScanMode() {
        return this.mScanMode;
    }

    int getCleanMode() {
        return this.mCleanMode;
    }

    FolderMonitorListener getFolderMonitorListener() {
        return mRefFolderMonitorListener.get();
    }

    FolderMonitorSuspiciousListener getFolderMonitorSuspiciousListener() {
        return mRefFolderMonitorSuspiciousListener.get();
    }
}
