/*
 * Fills the scan settings screen with group headings and setting rows, all from settings group 0,
 * and hands the list to a selectable list adapter.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evvania.R;
import com.evvania.settings.KisSettingListFragment;
import com.evvania.settings.KisSettingView;

import java.util.ArrayList;

public final class AntiVirusScanFragmentBuilder extends SettingFragmentBuilder {
    @Override
    public final void onViewCreated(Fragment fragment, View view, Bundle savedInstanceState) {
        // The fragment must be a KisSettingListFragment, the class given to the constructor, or
        // this cast throws.
        KisSettingListFragment listFragment = (KisSettingListFragment) fragment;

        ArrayList items = new ArrayList();

        items.add(new GroupTitleItem(R.string.str_av_scan_params_scan_area_title));
        items.add(AppUtils.createSettingItem(0, 0));
        items.add(new GroupTitleItem(R.string.str_av_scan_params_threat_action_title));
        items.add(AppUtils.createSettingItem(0, 1));
        items.add(AppUtils.createSettingItem(0, 2));
        items.add(new GroupTitleItem(R.string.str_av_scan_params_autoscan_title));
        // Rows show in the order they are added, so entry 6 is listed before entry 5 under the
        // last heading.
        items.add(AppUtils.createSettingItem(0, 4));
        items.add(AppUtils.createSettingItem(0, 6));
        items.add(AppUtils.createSettingItem(0, 5));

        SelectableListAdapter adapter = new SelectableListAdapter(listFragment.getActivity(), items);
        ItemListAdapter.setupListView(listFragment, adapter);
    }

    /**
     * Binds this builder to the AntiVirusScan tab, the list fragment class and the scan settings
     * layout.
     */
    public AntiVirusScanFragmentBuilder() {
        super(KisSettingView.AntiVirusScan, KisSettingListFragment.class, R.layout.kis_fragment_settings_setting_scan);
    }
}
