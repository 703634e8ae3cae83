/*
 * Menu button that, when clicked, starts the main settings activity from the host fragment's
 * activity. It passes null as the second argument to the intent factory.
 */
package unnamed;

import android.app.Activity;

import com.dorrarex.kts.gui.settings.SettingsMainActivity;

final class SettingsMenuButton extends MenuButton {
    SettingsMenuButton(MenuFragment menuFragment) {
        super(menuFragment, com.evvania.R.string.kis_menu_settings, com.evvania.R.drawable.kis_menu_button_settings);
    }

    @Override
    public final void onClick() {
        Activity activity = this.host.getActivity();
        activity.startActivity(SettingsMainActivity.createIntent(activity, null));
    }
}
