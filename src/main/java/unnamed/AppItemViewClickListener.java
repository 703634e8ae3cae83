/*
 * Forwards a click on a row's action icon to the adapter's item listener, read at click time so a
 * listener set later still applies; with none set, the click is dropped.
 */
package unnamed;

import android.view.View;

final class AppItemViewClickListener implements View.OnClickListener {
    private AppsAdapter adapter;
    private AppItem item;

    AppItemViewClickListener(AppsAdapter value, AppItem item) {
        adapter = value;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(item);
        }
    }
}
