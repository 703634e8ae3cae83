/*
 * Whatever the event, reloads the fragment's forbidden apps and passes them to showForbiddenApps.
 * The AppUtils constructor argument is ignored.
 */
package unnamed;

import com.evvania.endpoint.compliance.ForbiddenAppsFragment;

public final class ForbiddenAppsUpdateListener implements EventListener {

    private ForbiddenAppsFragment fragment;

    private ForbiddenAppsUpdateListener(ForbiddenAppsFragment fragment) {
        this.fragment = fragment;
    }

    public ForbiddenAppsUpdateListener(ForbiddenAppsFragment fragment, AppUtils marker) {
        this(fragment);
    }

    @Override
    public final void onEvent(Event2 event) {
        ForbiddenAppsFragment.showForbiddenApps(this.fragment, ForbiddenAppsFragment.getForbiddenApps(this.fragment));
    }
}
