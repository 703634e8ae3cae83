/*
 * Abstract event listener that exposes a listener through getListener. Its static factories bind a
 * listener to a progress activity or to a fragment by building an ActivityRunner or a
 * FragmentEventDispatcher.
 */
package unnamed;

import android.support.v4.app.Fragment;

import com.evvania.endpoint.AbstractKesProgressActivity;

public abstract class ProgressBinder<T extends Event2> implements EventListener<T> {
    public static ActivityRunner forActivity(final AbstractKesProgressActivity activity,
            final EventListener listener) {
        return new ActivityRunner(activity, listener);
    }

    public static FragmentEventDispatcher forFragment(final Fragment fragment,
            final EventListener listener) {
        return new FragmentEventDispatcher(fragment, listener);
    }

    public abstract EventListener<T> getListener();
}
