package app.fonts;

import android.graphics.Typeface;

/**
 * Receives a typeface once it has been loaded.
 */
public interface TypefaceCallback {
    void onTypefaceLoaded(Typeface typeface);
}
