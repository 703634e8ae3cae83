package viewcompat;

import android.view.View;

/**
 * The view's transition alpha, which transitions change apart from the alpha the app sets.
 */
public final class AlphaCompat {
    private AlphaCompat() {
    }

    public static float getTransitionAlpha(View view) {
        return view.getTransitionAlpha();
    }

    public static void setTransitionAlpha(View view, float alpha) {
        view.setTransitionAlpha(alpha);
    }
}
