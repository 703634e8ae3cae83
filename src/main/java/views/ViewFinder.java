package views;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.actions.CallbackHolder;

/**
 * Applies a font to a view tree: the holder's target is the typeface, set on the view and on
 * every text view under it.
 */
public final class ViewFinder {
    private ViewFinder() {
    }

    /** A null view, or a holder whose target is not a typeface, changes nothing. */
    public static void applyWindowInsets(View view, CallbackHolder holder) {
        if (view == null || !(holder.target instanceof Typeface)) {
            return;
        }
        applyTypeface(view, (Typeface) holder.target);
    }

    /** Same as {@link #applyWindowInsets(View, CallbackHolder)}. */
    public static void bind(View view, CallbackHolder holder) {
        applyWindowInsets(view, holder);
    }

    private static void applyTypeface(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTypeface(group.getChildAt(i), typeface);
            }
        }
    }
}
