package resourceutil;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Loads the color state lists of the tint resources, with the theme of the context.
 */
public final class ColorStateLists {
    private ColorStateLists() {
    }

    public static ColorStateList load(int colorResId, Context context) {
        return AppCompatResources.getColorStateList(context, colorResId);
    }
}
