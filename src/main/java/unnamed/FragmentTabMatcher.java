package unnamed;

import android.support.v4.app.Fragment;

final class FragmentTabMatcher extends FragmentPredicate {
    private SettingFragmentBuilder builder;

    FragmentTabMatcher(SettingFragmentBuilder builder, Class fragmentClass) {
        super(fragmentClass);
        this.builder = builder;
    }

    @Override
    public final boolean matchesFragment(Fragment fragment) {
        // Assumes the fragment implements SettingFragment. Equal tabs mean this tab is already
        // shown.
        return this.builder.tab.equals(((SettingFragment) fragment).getTab());
    }
}
