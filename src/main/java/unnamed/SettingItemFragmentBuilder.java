/*
 * Builds a settings screen that only sets its title text to the tab's name.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.evvania.R;
import com.evvania.settings.KisSettingView;

public final class SettingItemFragmentBuilder extends SettingFragmentBuilder {
    @Override
    public final void onViewCreated(Fragment fragment, View view, Bundle savedInstanceState) {
        ((TextView) view.findViewById(R.id.setting_item_title_textview)).setText(tab.getNameResId());
    }

    public SettingItemFragmentBuilder(KisSettingView settingView) {
        // The given view serves as the tab; the screen uses SettingItemFragment and its own
        // layout.
        super(settingView, SettingItemFragment.class, R.layout.kis_fragment_settings_setting_tmp);
    }
}
