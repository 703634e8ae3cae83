package messages;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/** A short message shown at the bottom of the screen that holds the given view. */
public final class MessageBar {
    private MessageBar() {
    }

    public static Snackbar make(int textResId, View view) {
        return Snackbar.make(view, textResId, Snackbar.LENGTH_LONG);
    }
}
