/*
 * Menu entry that, when tapped, opens the settings activity directly at its anti-theft view, using
 * the host fragment's activity both to build the Intent and to start it.
 */
package unnamed;

import android.app.Activity;

import com.dorrarex.kts.gui.settings.SettingsMainActivity;
import com.evvania.settings.KisSettingView;

final class AntiTheftMenuItem extends MenuButton {

    AntiTheftMenuItem(MenuFragment fragment) {
        super(fragment, com.evvania.R.string.kis_menu_anti_theft_portal, com.evvania.R.drawable.kis_menu_button_antitheft);
    }

    @Override
    public final void onClick() {
        Activity activity = host.getActivity();
        activity.startActivity(SettingsMainActivity.createIntent(activity, KisSettingView.AntiTheft));
    }
}
