/*
 * Generic settings detail fragment: onCreate loads its tab and builder from the arguments, then
 * the builder supplies the layout and sets up the view.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class SettingItemFragment extends Fragment implements SettingFragment {
    private SettingFragmentDelegate<SettingItemFragment> tabHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.tabHelper = new SettingFragmentDelegate<>(this);
        // Must run here, before onCreateView reads the builder's layout.
        this.tabHelper.loadTab();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(this.tabHelper.builder.getLayoutResId(), container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SettingFragmentDelegate tabHelper = this.tabHelper;
        tabHelper.builder.onViewCreated(tabHelper.fragment, view, savedInstanceState);
    }

    @Override
    public final SettingTab getTab() {
        // Read by FragmentTabMatcher to decide whether this fragment already shows a clicked tab.
        return this.tabHelper.tab;
    }
}
