/*
 * Click listener that closes the given folder-selection activity by calling finish, whichever view
 * was clicked.
 */
package unnamed;

import android.view.View;

import com.evvania.gui.SelectFolderActivity;

public final class FinishActivityClickListener implements View.OnClickListener {
    private SelectFolderActivity activity;

    public FinishActivityClickListener(SelectFolderActivity selectFolderActivity) {
        this.activity = selectFolderActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
