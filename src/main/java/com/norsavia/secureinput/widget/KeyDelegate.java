/*
 * Forwards key events to the SafeEditText's onKeyListener, read at each event so a listener set
 * later is still used; with none set it returns false and leaves the event unconsumed.
 */
package com.norsavia.secureinput.widget;

import android.view.KeyEvent;
import android.view.View;

public final class KeyDelegate implements View.OnKeyListener {

    public final SafeEditText editText;

    public KeyDelegate(SafeEditText editText) {
        this.editText = editText;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        View.OnKeyListener listener = this.editText.onKeyListener;
        if (listener != null)
            return listener.onKey(view, keyCode, keyEvent);

        return false;
    }
}
