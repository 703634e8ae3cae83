package unnamed;

import android.view.View;

import com.evvania.gui.SelectFolderActivity;

/**
 * UI-thread step run after a folder scan. When the flag is true it swaps the progress layout back
 * for the list. Every run refreshes the adapter so the new listing appears.
 */
public final class HideProgressRunnable implements Runnable {
    private SelectFolderActivity activity;
    private boolean visible;

    public HideProgressRunnable(SelectFolderActivity selectFolderActivity, boolean z) {
        this.activity = selectFolderActivity;
        this.visible = z;
    }

    @Override
    public final void run() {
        if (this.visible) {
            SelectFolderActivity.getProgressLayout(this.activity).setVisibility(View.GONE);
            this.activity.getListView().setVisibility(View.VISIBLE);
        }
        SelectFolderActivity.getListAdapter(this.activity).notifyDataSetChanged();
    }
}
