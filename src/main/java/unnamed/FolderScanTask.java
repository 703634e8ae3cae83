/*
 * Loads the activity's current folder while a DelayedProgressThread manages the progress status.
 * It holds the activity only through a WeakReference and re-reads it after loading, because the
 * activity may be gone by then. It then sets scanCancelled, notifies the thread's locks and joins
 * it.
 */
package unnamed;

import com.evvania.gui.SelectFolderActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public final class FolderScanTask implements Runnable {
    private final WeakReference<SelectFolderActivity> activityRef;

    public FolderScanTask(SelectFolderActivity selectFolderActivity) {
        this.activityRef = new WeakReference(selectFolderActivity);
    }

    @Override
    public final void run() {
        DelayedProgressThread delayedProgressThread = new DelayedProgressThread(this.activityRef);
        SelectFolderActivity selectFolderActivity = (SelectFolderActivity) this.activityRef.get();
        if (selectFolderActivity != null) {
            // Must be cleared before start(), or a true left from an earlier run would make the
            // thread skip showing progress.
            selectFolderActivity.scanCancelled.set(false);
            delayedProgressThread.start();
            String currentPath = selectFolderActivity.getCurrentPath();
            boolean underStorageRoot = false;
            Iterator it = selectFolderActivity.storagePaths.iterator();
            // Prefix match: a path '/storage/x/Music' under a root '/storage/x' loads with a null
            // list, while a path matching no root takes the else branch.
            while (it.hasNext()) {
                if (currentPath.startsWith((String) it.next())) {
                    underStorageRoot = true;
                    break;
                }
            }
            if (underStorageRoot) {
                SelectFolderActivity.loadFolderContents(selectFolderActivity, currentPath, null, false);
            } else {
                // Outside storage roots, skip system pseudo-filesystems and the storage roots themselves
                if (selectFolderActivity.fileNames == null) {
                    // Built once and cached in fileNames: five fixed paths followed by every
                    // storage path, reused on later scans.
                    ArrayList arrayList = new ArrayList(Arrays.asList(new String[]{"/sys", "/proc", "/dev", "/debug", "/mnt/debugfs"}));
                    arrayList.addAll(selectFolderActivity.storagePaths);
                    selectFolderActivity.fileNames = (String[]) arrayList.toArray(new String[arrayList.size()]);
                }
                SelectFolderActivity.loadFolderContents(selectFolderActivity, currentPath, selectFolderActivity.fileNames, false);
            }
            SelectFolderActivity selectFolderActivity3 = (SelectFolderActivity) this.activityRef.get();
            if (selectFolderActivity3 != null) {
                selectFolderActivity3.scanCancelled.set(true);
            }
            try {
                // The flag is set before notifying, so the thread sees true in whichever wait it
                // is in; uiLock cuts the 500 ms delay short, doneLock ends the completion wait.
                for (Object obj : new Object[]{delayedProgressThread.uiLock, delayedProgressThread.doneLock}) {
                    synchronized (obj) {
                        obj.notify();
                    }
                }
                delayedProgressThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
