/*
 * Same body as the list handler: on any event it swaps in the list from getRequiredApps and then
 * notifies the adapter, in that order so the redraw sees the new items; the switch-map argument is
 * dropped.
 */
package unnamed;

import com.evvania.endpoint.compliance.RequiredAppsFragment;

public final class RequiredAppsReloadHandler implements EventListener {
    private RequiredAppsFragment fragment;

    private RequiredAppsReloadHandler(RequiredAppsFragment requiredAppsFragment) {
        this.fragment = requiredAppsFragment;
    }

    public RequiredAppsReloadHandler(RequiredAppsFragment requiredAppsFragment, MissingAppReasonSwitchMap switchMap) {
        this(requiredAppsFragment);
    }

    @Override
    public final void onEvent(Event2 event) {
        AppsAdapter appsAdapter = this.fragment.adapter;
        appsAdapter.items = RequiredAppsFragment.getRequiredApps();
        appsAdapter.notifyDataSetChanged();
    }
}
