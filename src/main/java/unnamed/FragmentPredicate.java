/*
 * Type-filtering predicate over fragments: test accepts only non-null objects whose class is
 * fragmentClass or a subclass, and leaves the final decision to matchesFragment.
 */
package unnamed;

import android.support.v4.app.Fragment;

public abstract class FragmentPredicate<F extends Fragment> implements Predicate2 {
    private final Class<F> fragmentClass;

    public FragmentPredicate(Class<F> cls) {
        this.fragmentClass = cls;
    }

    @Override
    public final boolean test(Object o) {
        // A non-null argument that is not a Fragment makes this cast throw ClassCastException.
        Fragment fragment = (Fragment) o;
        if (fragment != null && this.fragmentClass.isAssignableFrom(fragment.getClass())) {
            return matchesFragment((F) fragment);
        }
        return false;
    }

    public abstract boolean matchesFragment(F f);
}
