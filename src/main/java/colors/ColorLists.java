package colors;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Loads color state lists from resources, including the theme-aware and vector-era forms that
 * AppCompat understands.
 */
public final class ColorLists {
    private ColorLists() {
    }

    /** The color state list of the resource, or null when it can't be loaded. */
    public static ColorStateList load(int resourceId, Context context) {
        return AppCompatResources.getColorStateList(context, resourceId);
    }
}
