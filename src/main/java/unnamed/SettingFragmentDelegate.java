/*
 * Loads a settings fragment's tab from its arguments and takes the builder that tab supplies.
 */
package unnamed;

import android.support.v4.app.Fragment;

public final class SettingFragmentDelegate<F extends Fragment & SettingFragment> {
    public SettingFragmentBuilderApi<F> builder;
    public SettingTab tab;
    public final F fragment;

    public SettingFragmentDelegate(F fragment) {
        this.fragment = fragment;
    }

    /**
     * Call this before using tab or builder; the fragment's arguments must hold a SettingTab under
     * "setting-tab", or it throws.
     */
    public final void loadTab() {
        this.tab = (SettingTab) this.fragment.getArguments().getParcelable("setting-tab");
        if (this.tab == null) {
            throw new IllegalArgumentException("Setting item must be provided!");
        }
        this.builder = (SettingFragmentBuilderApi<F>) this.tab.getFragmentBuilder();
    }
}
