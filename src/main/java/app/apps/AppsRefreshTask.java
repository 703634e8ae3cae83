/*
 * Runnable that performs one of two refresh actions on a BaseAppsFragment, chosen by the index
 * given at construction.
 */
package app.apps;

import com.evvania.endpoint.compliance.appcontrol.BaseAppsFragment;

public final class AppsRefreshTask implements Runnable {
    public final int index;
    public final BaseAppsFragment fragment;

    public AppsRefreshTask(final BaseAppsFragment fragment, final int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override  // java.lang.Runnable
    public final void run() {
        // Index 0 only redraws the adapter with its current data; any other index calls
        // refreshApps instead.
        switch (this.index) {
            case 0: {
                this.fragment.appsAdapter.notifyDataSetChanged();
                break;
            }
            default: {
                this.fragment.refreshApps();
                break;
            }
        }
    }
}
