/*
 * Opens the main settings screen from the fragment's activity whenever a link is clicked; the link
 * value is ignored and createIntent gets null as its second argument.
 */
package unnamed;

import android.app.Activity;

import com.dorrarex.kts.gui.settings.SettingsMainActivity;
import com.evvania.endpoint.compliance.BaseAppsFragment;

public final class SettingsOpenListener implements StringListener {
    private BaseAppsFragment fragment;

    public SettingsOpenListener(BaseAppsFragment value) {
        fragment = value;
    }

    @Override
    public final void onLinkClicked(String value) {
        Activity activity = fragment.getActivity();
        activity.startActivity(SettingsMainActivity.createIntent(activity, null));
    }
}
