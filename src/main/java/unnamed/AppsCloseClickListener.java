/*
 * Finishes the activity it was built with when the clicked view is tapped.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.evvania.endpoint.compliance.BaseAppsFragment;

public final class AppsCloseClickListener implements View.OnClickListener {
    private BaseAppsFragment fragment;
    private FragmentActivity activity;

    public AppsCloseClickListener(BaseAppsFragment value, FragmentActivity activity) {
        fragment = value;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
