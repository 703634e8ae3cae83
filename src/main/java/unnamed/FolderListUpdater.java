/*
 * Runnable that installs a new listing on the activity. folderNames takes the first array and
 * setFolderNames the second, the two arrays the list adapter counts rows from.
 */
package unnamed;

import com.evvania.gui.SelectFolderActivity;

public final class FolderListUpdater implements Runnable {
    private SelectFolderActivity activity;
    private String[] folders;
    private String[] excludedFolders;

    public FolderListUpdater(SelectFolderActivity selectFolderActivity, String[] strArr, String[] strArr2) {
        this.activity = selectFolderActivity;
        this.folders = strArr;
        this.excludedFolders = strArr2;
    }

    @Override
    public final void run() {
        this.activity.folderNames = this.folders;
        SelectFolderActivity.setFolderNames(this.activity, this.excludedFolders);
    }
}
