/*
 * On click, flags removal as requested on ForbiddenAppsFragment and then calls uninstallNext on
 * it. The public constructor ignores its AppUtils argument and delegates to the private one.
 */
package unnamed;

import android.view.View;

import com.evvania.endpoint.compliance.ForbiddenAppsFragment;

public final class ForbiddenAppsClickListener implements View.OnClickListener {

    private ForbiddenAppsFragment fragment;

    private ForbiddenAppsClickListener(ForbiddenAppsFragment forbiddenAppsFragment) {
        this.fragment = forbiddenAppsFragment;
    }

    public ForbiddenAppsClickListener(ForbiddenAppsFragment forbiddenAppsFragment, AppUtils marker) {
        this(forbiddenAppsFragment);
    }

    @Override
    public final void onClick(View v) {
        ForbiddenAppsFragment.markRemoveRequested(this.fragment, true);
        ForbiddenAppsFragment.uninstallNext(this.fragment);
    }
}
