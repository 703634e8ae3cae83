/*
 * Run on the UI thread by DelayedProgressThread. It fills the read-folder template with
 * currentPath and shows the progress layout in place of the list, which HideProgressRunnable later
 * reverses.
 */
package unnamed;

import android.view.View;

import com.evvania.gui.SelectFolderActivity;

public final class ShowSearchingStatusRunnable implements Runnable {
    private SelectFolderActivity activity;

    ShowSearchingStatusRunnable(SelectFolderActivity selectFolderActivity) {
        this.activity = selectFolderActivity;
    }

    @Override
    public final void run() {
        SelectFolderActivity.getProgressText(this.activity).setText(String.format(SelectFolderActivity.getReadFolderTemplate(this.activity), new Object[]{this.activity.currentPath}));
        SelectFolderActivity.getProgressLayout(this.activity).setVisibility(View.VISIBLE);
        this.activity.getListView().setVisibility(View.GONE);
    }
}
