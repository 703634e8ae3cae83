/*
 * Collects typed arguments in two parallel lists, so each value sits at the same index as the
 * class recorded for it, and every add method returns the builder cast to T for chaining. A static
 * helper also shows or hides an activity's help controls.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.evvania.R;

import java.util.ArrayList;

public abstract class ArgumentBuilder<T> {
    ArrayList argValues = new ArrayList();
    ArrayList argTypes = new ArrayList();
    final String tag;

    ArgumentBuilder(String tag) {
        this.tag = tag;
    }

    /**
     * Does nothing when the window has no helpImg view; a nonzero i is handed to
     * HelpOnClickListener, and zero hides the image.
     */
    public static void showHelpButton(Activity activity, int i) {
        View helpImage = activity.getWindow().getDecorView().findViewById(R.id.helpImg);
        if (helpImage != null) {
            View helpButtonLayout = activity.findViewById(R.id.HelpBtnLayout);
            if (helpButtonLayout != null) {
                // A zero id hides the layout, any other id shows it.
                helpButtonLayout.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
            }
            if (i != 0) {
                helpImage.setVisibility(View.VISIBLE);
                helpImage.setOnClickListener(new HelpOnClickListener(activity, i));
            } else {
                helpImage.setVisibility(View.GONE);
            }
        }
    }

    public final <V> T addObjectArg(V v, Class<V> cls) {
        this.argValues.add(v);
        this.argTypes.add(cls);
        return (T) this;
    }

    public final T addIntArg(final int i) {
        this.argValues.add(Integer.valueOf(i));
        // The value is boxed, but the recorded type is primitive int rather than Integer.class.
        this.argTypes.add(Integer.TYPE);
        return (T) this;
    }

    public final T addStringArg(String value) {
        this.argValues.add(value);
        this.argTypes.add(String.class);
        return (T) this;
    }
}
