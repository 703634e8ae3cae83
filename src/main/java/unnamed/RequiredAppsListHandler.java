/*
 * Listener that replaces the required apps adapter's items with a fresh list from the fragment's
 * static getRequiredApps and then tells the adapter to redraw; the items must be assigned before
 * the notify so that the view shows the new data.
 */
package unnamed;

import com.evvania.endpoint.compliance.RequiredAppsFragment;

public final class RequiredAppsListHandler implements EventListener {
    private RequiredAppsFragment fragment;

    private RequiredAppsListHandler(RequiredAppsFragment requiredAppsFragment) {
        this.fragment = requiredAppsFragment;
    }

    public RequiredAppsListHandler(RequiredAppsFragment requiredAppsFragment, MissingAppReasonSwitchMap switchMap) {
        this(requiredAppsFragment);
    }

    @Override
    public final void onEvent(Event2 event) {
        AppsAdapter appsAdapter = this.fragment.adapter;
        appsAdapter.items = RequiredAppsFragment.getRequiredApps();
        appsAdapter.notifyDataSetChanged();
    }
}
