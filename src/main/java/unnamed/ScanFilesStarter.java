/*
 * Path callback that starts AvScanFilesActivity from the folder activity, passing the chosen path
 * in the "SCAN_PATH" extra.
 */
package unnamed;

import android.content.Intent;

import com.evvania.antivirus.gui.AvScanFilesActivity;
import com.evvania.gui.SelectFolderActivity;

public final class ScanFilesStarter implements PathSelectedListener {
    private SelectFolderActivity activity;

    public ScanFilesStarter(SelectFolderActivity selectFolderActivity) {
        this.activity = selectFolderActivity;
    }

    @Override
    public final void onPathSelected(String str) {
        Intent intent = new Intent(this.activity, AvScanFilesActivity.class);
        intent.putExtra("SCAN_PATH", str);
        this.activity.startActivity(intent);
    }
}
