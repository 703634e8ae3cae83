/*
 * Holds the tab, fragment class and layout for one settings screen and makes a matcher that tells
 * whether a shown fragment already displays this tab.
 */
package unnamed;

import android.support.v4.app.Fragment;

abstract class SettingFragmentBuilder<F extends Fragment & SettingFragment> implements SettingFragmentBuilderApi<F> {
    /**
     * Package-private so FragmentTabMatcher and subclasses can read it.
     */
    final SettingTab tab;
    private final Class<F> fragmentClass;
    private final int layoutResId;

    protected SettingFragmentBuilder(SettingTab tab, Class<F> fragmentClass, int layoutResId) {
        this.tab = tab;
        this.fragmentClass = fragmentClass;
        this.layoutResId = layoutResId;
    }

    @Override
    public final Class<? extends F> getFragmentClass() {
        return this.fragmentClass;
    }

    @Override
    public final int getLayoutResId() {
        return this.layoutResId;
    }

    @Override
    public final FragmentTabMatcher createMatcher() {
        return new FragmentTabMatcher(this, this.fragmentClass);
    }
}
