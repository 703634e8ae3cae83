/*
 * Opens a settings tab's screen when its row is clicked. In a layout with a detail container it
 * swaps in the tab's fragment unless the shown one already displays the tab, and it sets the
 * header title to the tab's name.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.evvania.R;

final class TabClickAction implements ItemAction {
    private SettingTabItem tab;

    TabClickAction(SettingTabItem tab) {
        this.tab = tab;
    }

    @Override
    public final void execute(Context context, ItemListAdapter<?> adapter) {
        Predicate2 matcher;
        // The context must be a FragmentActivity, or this cast throws.
        FragmentActivity activity = (FragmentActivity) context;
        SettingTab settingTab = (SettingTab) tab.data;
        Bundle arguments = new Bundle();

        // SettingFragmentDelegate.loadTab reads the tab back under this same key.
        arguments.putParcelable("setting-tab", settingTab);
        SettingFragmentBuilderApi builder = settingTab.getFragmentBuilder();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Replaces the detail fragment only when it does not already show this tab.
        if (activity.findViewById(R.id.fragment_setting_item) != null) {
            Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_setting_item);
            matcher = builder.createMatcher();
            // e.g. clicking the tab already shown makes the matcher pass, so no replace happens
            // and the fragment keeps its state.
            if (fragment == null || !matcher.test(fragment)) {
                fragment = Fragment.instantiate(activity, builder.getFragmentClass().getName(), arguments);
                transaction.replace(R.id.fragment_setting_item, fragment, "setting");
            }
        }

        // Committed even when no operation was added.
        transaction.commit();
        TextView headerTitleView = (TextView) activity.findViewById(R.id.fragment_setting_header_title_textview);
        // The header view may be absent from the layout; the title is set only when it exists.
        if (headerTitleView != null) {
            headerTitleView.setText(settingTab.getNameResId());
        }
    }
}
