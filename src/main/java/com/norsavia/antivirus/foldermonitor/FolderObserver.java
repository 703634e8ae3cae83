/*
 * Watches one directory through Android's FileObserver for closed writes, entries moved in, and
 * deletion or moving of the directory itself. Each raw event is turned into a FileSystemEventType
 * for a weakly held FolderMonitorObserver. An event that names a file becomes FILE_UPDATED with
 * the full path, if the name passes the optional extension filter. An event with no name becomes
 * DIRECTORY_STOP_MONITORING for a deletion or move of the directory, and DIRECTORY_UPDATED
 * otherwise.
 */
package com.norsavia.antivirus.foldermonitor;

import android.os.FileObserver;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;

final class FolderObserver extends FileObserver {

    private static final String TAG = FolderObserver.class.getSimpleName();
    private static final boolean DEBUG = false;
    private String[] mObservingExt;
    private final WeakReference<FolderMonitorObserver> mRefObserver;
    private final String mMonitoringFolder;

    /**
     * CLOSE_WRITE rather than MODIFY means a file is reported once its writer closes it, not on
     * every write.
     */
    private static final int OBSERVER_FLAGS = CLOSE_WRITE | MOVED_TO | DELETE_SELF | MOVE_SELF;

    FolderObserver(final FolderMonitorObserver folderMonitorImpl, final String dir) {
        super(dir, OBSERVER_FLAGS);
        mMonitoringFolder = dir;
        mRefObserver = new WeakReference<FolderMonitorObserver>(folderMonitorImpl);
    }

    public enum FileSystemEventType {
        DIRECTORY_UPDATED,
        FILE_UPDATED,
        DIRECTORY_STOP_MONITORING
    }

    public interface FolderMonitorObserver {
        void onEvent(String path, FileSystemEventType fileSystemEventType);
    }

    private FolderObserver.FolderMonitorObserver getFolderMonitorObserver() {
        return mRefObserver.get();
    }

    /**
     * With no extension list every name matches. Otherwise a name matches if it ends with any
     * entry, so ".apk" matches "app.apk" but not "app.apk.tmp".
     */
    private boolean isMonitoringFile(String path) {
        boolean result = false;
        String[] mLocalObservingExt = getObservingExt();

        if (mLocalObservingExt != null) {
            int i;
            for (i = 0; i < mLocalObservingExt.length; i++)
                if (path.endsWith(mLocalObservingExt[i]))
                    break;
            result = (i < mLocalObservingExt.length);
        } else
            result = true;

        return result;
    }

    @Override
    public void onEvent(final int event, final String path) {
        final FolderMonitorObserver folderMonitorObserver = getFolderMonitorObserver();
        if (folderMonitorObserver == null)
            return;

        if (path != null) {
            if (isMonitoringFile(path))
                folderMonitorObserver.onEvent(mMonitoringFolder + File.separatorChar + path, FileSystemEventType.FILE_UPDATED);
        } else if (event == DELETE_SELF || event == MOVE_SELF) {
            folderMonitorObserver.onEvent(mMonitoringFolder, FileSystemEventType.DIRECTORY_STOP_MONITORING);
        } else {
            folderMonitorObserver.onEvent(mMonitoringFolder, FileSystemEventType.DIRECTORY_UPDATED);
        }
    }

    private String[] getObservingExt() {
        return this.mObservingExt;
    }

    void setObservingExt(String[] observingExt) {
        // Copies the array, so later changes by the caller do not affect filtering.
        this.mObservingExt = Arrays.copyOf(observingExt, observingExt.length);
    }
}
