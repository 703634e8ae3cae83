/*
 * Answers two layout questions from a Context set through create: a coarse size class for the
 * current screen configuration, and the action bar height taken from the AppCompat style.
 */
package wizard.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;

import androidx.appcompat.R;

public final class ScreenHelper {
    public Context context;

    /**
     * Factory that only stores the Context. Both methods need it set, or they fail on the null
     * field.
     */
    public static ScreenHelper create(Context context) {
        ScreenHelper h = new ScreenHelper();
        h.context = context;
        return h;
    }

    // Buckets the screen size into classes from 2 (smallest) to 5 (largest).
    public int getScreenClass() {
        Configuration config = context.getResources().getConfiguration();
        final int screenWidthDp = config.screenWidthDp;
        final int screenHeightDp = config.screenHeightDp;
        final int smallestScreenWidthDp = config.smallestScreenWidthDp;
        // Rules are checked in order and the first match wins. For example, width 411 dp and
        // smallest width 411 dp fail the two checks above 360, so the result is 3. A width of 540
        // dp gives 4.
        if (smallestScreenWidthDp > 600
                || screenWidthDp > 600
                || (screenWidthDp > 960 && screenHeightDp > 720)
                || (screenWidthDp > 720 && screenHeightDp > 960))
            return 5;
        if (screenWidthDp >= 500
                || (screenWidthDp > 640 && screenHeightDp > 480)
                || (screenWidthDp > 480 && screenHeightDp > 640))
            return 4;
        if (screenWidthDp >= 360) {
            return 3;
        } else {
            return 2;
        }
    }


    public int getActionBarHeight() {
        // The height is read from the ActionBar style attribute and defaults to 0 when unset.
        TypedArray array = context.obtainStyledAttributes(
                null, R.styleable.ActionBar, R.attr.actionBarStyle, 0);
        int height = array.getLayoutDimension(R.styleable.ActionBar_height, 0);
        Resources res = context.getResources();
        // When tabs are not embedded, the height is capped at the stacked maximum.
        if (!context.getResources().getBoolean(R.bool.abc_action_bar_embed_tabs)) {
            // Tabs are stacked below the bar: cap at the stacked maximum height
            height = Math.min(height,
                    res.getDimensionPixelSize(R.dimen.abc_action_bar_stacked_max_height));
        }
        // The TypedArray is recycled only after the read, and before return.
        array.recycle();
        return height;
    }
}
