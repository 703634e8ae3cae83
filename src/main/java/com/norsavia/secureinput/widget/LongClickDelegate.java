/*
 * Forwards long clicks to the SafeEditText's onLongClickListener and ignores its result; it always
 * returns true, so a long click is consumed even when no listener is set.
 */
package com.norsavia.secureinput.widget;

import android.view.View;

public final class LongClickDelegate implements View.OnLongClickListener {

    public LongClickDelegate(SafeEditText editText) {
        this.editText = editText;
    }

    @Override
    public final boolean onLongClick(View view) {
        View.OnLongClickListener listener = this.editText.onLongClickListener;
        if (listener != null) {
            listener.onLongClick(view);
        }

        return true;
    }

    public final SafeEditText editText;
}
