/*
 * Describes how to build a settings screen: its fragment class, layout, view setup step and a
 * matcher for fragments that already show it.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public interface SettingFragmentBuilderApi<F extends Fragment & SettingFragment> {
    Class<? extends F> getFragmentClass();

    void onViewCreated(F fragment, View view, Bundle savedInstanceState);

    int getLayoutResId();

    FragmentTabMatcher createMatcher();
}
