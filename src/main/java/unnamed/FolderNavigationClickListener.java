/*
 * Handles every click in the folder list using the view id and the position tag set by
 * FolderListAdapter. Back goes to the parent folder or the storage-root list, and scan controls
 * pass the position to onUserAction. Other rows open a root, enter a folder, or report a chosen
 * entry's absolute path to the PathSelectedListener. Every path given to updatePath ends with the
 * separator.
 */
package unnamed;

import android.view.View;

import com.evvania.R;
import com.evvania.gui.SelectFolderActivity;

import java.io.File;

public final class FolderNavigationClickListener implements View.OnClickListener {
    private SelectFolderActivity activity;
    private final PathSelectedListener pathListener;

    public FolderNavigationClickListener(SelectFolderActivity selectFolderActivity, PathSelectedListener pathSelectedListener) {
        this.activity = selectFolderActivity;
        // The listener is checked at construction, so a later selection never reaches a null
        // listener.
        if (pathSelectedListener == null) {
            throw new NullPointerException();
        }
        this.pathListener = pathSelectedListener;
    }

    @Override
    public final void onClick(View view) {
        int intValue;
        if (view.getId() == R.id.BackBtn || view.getId() == R.id.BackBtnLayout) {
            // currentPath ends with a separator, so dropping the last character turns "/sdcard/"
            // into "/sdcard" for the lookup. At a storage path, back only flags the roots list and
            // refreshes; currentPath is left unchanged.
            if (SelectFolderActivity.getStoragePaths(this.activity).contains(this.activity.currentPath.substring(0, this.activity.currentPath.length() - 1))) {
                this.activity.atStorageRoots = true;
                SelectFolderActivity.getListAdapter(this.activity).notifyDataSetChanged();
                return;
            }
            File parentFile = new File(this.activity.currentPath).getParentFile();
            // getParentFile is null at "/", so going back from the file system root also shows the
            // roots list.
            if (parentFile == null) {
                this.activity.atStorageRoots = true;
                SelectFolderActivity.getListAdapter(this.activity).notifyDataSetChanged();
                return;
            }
            String parentFile2 = parentFile.toString();
            // File.toString drops a trailing separator except for "/". For example, the parent of
            // "/mnt/sdcard/a/" becomes "/mnt/sdcard/", while "/" is not doubled.
            if (!parentFile2.endsWith(File.separator)) {
                parentFile2 = parentFile.toString() + File.separator;
            }
            SelectFolderActivity.updatePath(this.activity, parentFile2);
        } else if (view.getId() == R.id.ScanBtnLayout || view.getId() == R.id.ScanBtn) {
            intValue = ((Integer) view.getTag()).intValue();
            this.activity.onUserAction(intValue);
        } else {
            intValue = ((Integer) view.getTag()).intValue();
            if (this.activity.atStorageRoots) {
                // Position 1 opens "/". Position n of 2 or more opens storage path n-2, matching
                // the adapter's row order.
                switch (intValue) {
                    case 1:
                        SelectFolderActivity.updatePath(this.activity, File.separator);
                        break;
                    default:
                        SelectFolderActivity.updatePath(this.activity, ((String) SelectFolderActivity.getStoragePaths(this.activity).get(intValue - 2)) + File.separator);
                        break;
                }
                this.activity.atStorageRoots = false;
            } else if (intValue != 0) {
                // Position 0 is the header, which does nothing on this path.
                int i = intValue - 1;
                // With 3 folderNames, position 2 enters currentPath plus getPathAt(1) plus a
                // separator. Position 5 reports currentPath joined with getFolderName(4).
                if (i < this.activity.folderNames.length) {
                    SelectFolderActivity selectFolderActivity = this.activity;
                    String str = this.activity.currentPath;
                    SelectFolderActivity selectFolderActivity2 = this.activity;
                    intValue--;
                    SelectFolderActivity.updatePath(selectFolderActivity, new StringBuilder(String.valueOf(str)).append(selectFolderActivity2.getPathAt(intValue)).append(File.separator).toString());
                    return;
                }
                this.pathListener.onPathSelected(new File(this.activity.currentPath, this.activity.getFolderName(i)).getAbsolutePath());
            }
        }
    }
}
