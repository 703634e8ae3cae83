/*
 * Folder picker that turns the user's choice into an intent for AvScanFilesActivity and then
 * closes. Index 0 means the folder currently shown, or "/" at the storage-root list; an index n
 * above 0 means entry n-1. Paths outside external storage get the nosdcard flag, and the first
 * storage root also asks for a system-memory scan.
 */
package com.evvania.antivirus.gui;

import android.content.Intent;
import android.os.Environment;

import com.evvania.R;
import com.evvania.gui.SelectFolderActivity;

import unnamed.DeviceCapabilities;

public class AvSelectFolderActivity extends SelectFolderActivity {
    
    @Override
    public final int getItemCount() {
        DeviceCapabilities.isLegacy();
        return R.drawable.kts_ico_search_20;
    }

    @Override
    public final boolean isBackEnabled() {
        return false;
    }

    @Override
    public final int getResId()
    {
        return 0;
    }

    @Override
    public final void onUserAction(int id) {
        Intent intent = new Intent(this, AvScanFilesActivity.class);

        // Guards the concatenations and contains() calls below against a null path.
        if (currentPath == null) currentPath = "";

        if (id == 0) {
            if (atStorageRoots) {
                intent.putExtra("SCAN_PATH", "/");
            } else {
                intent.putExtra("SCAN_PATH", currentPath);
                // Example: with external storage at /storage/emulated/0, a current path of
                // /data/local/ does not contain it, so nosdcard is set.
                if (!currentPath.contains(Environment.getExternalStorageDirectory().toString())) {
                    intent.putExtra("com.evvania.AvScanFilesActivity.nosdcard", true);
                }
            }
        } else {
            if (!atStorageRoots && id - 1 >= folderNames.length) {
                intent.putExtra("SCAN_PATH", currentPath + getFolderName(id - 1));
            } else {
                if (atStorageRoots) {
                    String path = getPathAt(id - 1);
                    intent.putExtra("SCAN_PATH", path);
                    if (id == 1) {
                        intent.putExtra("com.evvania.AvScanFilesActivity.nosdcard", true);
                        intent.putExtra("com.evvania.AvScanFilesActivity.scansysmem", true);
                    }
                } else {
                    intent.putExtra("SCAN_PATH", currentPath + getPathAt(id - 1));
                    if (!currentPath.contains(Environment.getExternalStorageDirectory().toString())) {
                        intent.putExtra("com.evvania.AvScanFilesActivity.nosdcard", true);
                    }
                }
            }
        }
        // Tells AvScanFilesActivity to clear any remembered threat action before it starts this
        // new scan.
        intent.putExtra("ResetUserAction", true);
        startActivity(intent);
        finish();
    }
}
