/*
 * Listener that, on any event, only makes the required apps adapter redraw its existing items
 * without reloading them; the event and the switch-map constructor argument go unused.
 */
package unnamed;

import com.evvania.endpoint.compliance.RequiredAppsFragment;

public final class RequiredAppsRefreshHandler implements EventListener {
    private RequiredAppsFragment fragment;

    private RequiredAppsRefreshHandler(RequiredAppsFragment requiredAppsFragment) {
        this.fragment = requiredAppsFragment;
    }

    public RequiredAppsRefreshHandler(RequiredAppsFragment requiredAppsFragment, MissingAppReasonSwitchMap switchMap) {
        this(requiredAppsFragment);
    }

    @Override
    public final void onEvent(Event2 event) {
        this.fragment.adapter.notifyDataSetChanged();
    }
}
