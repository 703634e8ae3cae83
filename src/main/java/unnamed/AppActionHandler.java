/*
 * Turns dialog requests into list actions: each looks up the item by package name in the
 * fragment's adapter and does nothing if no item matches.
 */
package unnamed;

import com.evvania.endpoint.compliance.BaseAppsFragment;

public final class AppActionHandler implements AppActionListener {
    private BaseAppsFragment fragment;

    public AppActionHandler(BaseAppsFragment value) {
        fragment = value;
    }

    @Override
    public final void onDownloadRequested(String packageName) {
        AppItem item = BaseAppsFragment.getAdapter(fragment).findItem(packageName);
        if (item != null) {
            BaseAppsFragment.requestDownload(item);
        }
    }

    @Override
    public final void onUpgradeRequested(String packageName) {
        // Upgrade goes through the fragment's launchOrDownload instead of the static
        // requestDownload.
        AppItem item = BaseAppsFragment.getAdapter(fragment).findItem(packageName);
        if (item != null) {
            fragment.launchOrDownload(item);
        }
    }
}
