/*
 * On click, finds the tab of the currently shown detail fragment and asks the groups list to show
 * that tab; nothing happens if it has no tab.
 */
package unnamed;

import android.view.View;

import com.dorrarex.kts.gui.settings.SettingsGroupsFragment;

public final class SettingsTabClickListener implements View.OnClickListener {
    private SettingsGroupsFragment fragment;

    public SettingsTabClickListener(SettingsGroupsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SettingTab st = ((SettingTabProvider) SettingsGroupsFragment.getCurrentFragment(this.fragment).getArguments().getParcelable("view")).getTab();
        if (st != null) {
            this.fragment.showView(st, true);
        }
    }
}
