/*
 * Delays and then holds the searching status for a folder scan. It waits on uiLock for up to 500
 * ms, posts ShowSearchingStatusRunnable to the UI thread if scanCancelled is still false, then
 * waits on doneLock until that flag is true, and finally calls setProgressVisible. FolderScanTask
 * sets the flag and notifies both locks, so a fast scan wakes it early and the status is never
 * shown.
 */
package unnamed;

import com.evvania.gui.SelectFolderActivity;

import java.lang.ref.WeakReference;

public final class DelayedProgressThread extends Thread {
    private final WeakReference<SelectFolderActivity> activityRef;
    final Object doneLock = new Object();
    final Object uiLock = new Object();

    DelayedProgressThread(WeakReference<SelectFolderActivity> weakReference) {
        this.activityRef = weakReference;
    }

    @Override
    public final void run() {
        // Only show the progress view if loading takes longer than 500 ms
        synchronized (this.uiLock) {
            try {
                this.uiLock.wait(500);
            } catch (InterruptedException e) {
            }
        }
        SelectFolderActivity selectFolderActivity = (SelectFolderActivity) this.activityRef.get();
        if (selectFolderActivity != null) {
            boolean progressShown;
            if (!selectFolderActivity.scanCancelled.get()) {
                selectFolderActivity.runOnUiThread(new ShowSearchingStatusRunnable(selectFolderActivity));
                progressShown = true;
            } else {
                progressShown = false;
            }
            if (progressShown) {
                synchronized (this.doneLock) {
                    try {
                        // The flag is rechecked under doneLock, so a notify sent before this wait
                        // starts is not lost: the flag is already true and the wait is skipped.
                        while (!selectFolderActivity.scanCancelled.get()) {
                            this.doneLock.wait();
                        }
                    } catch (InterruptedException e2) {
                    }
                }
            }
            selectFolderActivity = (SelectFolderActivity) this.activityRef.get();
            if (selectFolderActivity != null) {
                // Tells setProgressVisible whether progress was shown and so needs hiding.
                SelectFolderActivity.setProgressVisible(selectFolderActivity, progressShown);
            }
        }
    }
}
