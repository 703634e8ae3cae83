/*
 * Accepts any non-null fragment of the given class or a subclass, since FragmentPredicate.test
 * already checks the type.
 */
package unnamed;

import android.support.v4.app.Fragment;

public final class AnyFragmentPredicate<F extends Fragment> extends FragmentPredicate<F> {
    public AnyFragmentPredicate(Class<F> cls) {
        super(cls);
    }

    @Override
    public final boolean matchesFragment(F f) {
        return true;
    }
}
