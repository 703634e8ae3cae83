/*
 * Runs timed actions for a KeyboardView from its message queue, reaching the view only through a
 * weak reference, so messages still pending after the view is discarded are ignored. Message 3
 * resends the repeat key and schedules itself again; message 4 checks the long-press setting for
 * the current key.
 */
package com.norsavia.secureinput.widget;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class KeyboardViewHandler extends Handler {

    public final WeakReference<KeyboardView> viewRef;

    public KeyboardViewHandler(KeyboardView keyboardView) {
        this.viewRef = new WeakReference<>(keyboardView);
    }

    @Override
    public final void handleMessage(Message message) {
        KeyboardView keyboardView = this.viewRef.get();
        if (keyboardView != null) {
            int what = message.what;
            if (what == 1) {
                int keyIndex = message.arg1;
                KeyboardKey[] keys = keyboardView.keys;
                // Indexes outside the key array are ignored.
                if (keyIndex >= 0 && keyIndex < keys.length) {
                    keys[keyIndex].getClass();
                    // Always ends in a NullPointerException.
                    throw null;
                }

            } else if (what == 2) {
                // Always ends in a NullPointerException.
                throw null;

            } else if (what == 3) {
                KeyboardKey repeatKey = keyboardView.keys[keyboardView.repeatKeyIndex];
                // The key is sent with the repeat key's center as its coordinates and with the
                // view's last event time.
                keyboardView.sendKey(keyboardView.currentKeyIndex, repeatKey.centerX, repeatKey.centerY, keyboardView.lastEventTime);
                // Rescheduling every 50 ms keeps the repeat going until the message is removed
                // from the queue.
                this.sendMessageDelayed(Message.obtain(this, 3), 50L);

            } else if (what == 4) {
                int currentKey = keyboardView.currentKeyIndex;
                if (currentKey >= 0) {
                    KeyboardKey[] keys = keyboardView.keys;
                    if (currentKey < keys.length) {
                        KeyboardKey key = keys[currentKey];
                        SecureInputMethodSettings.SecondarySymbolEnteringMethod method = keyboardView.secondarySymbolEnteringMethod;
                        // Only the long-press and double-tap-or-long-press entry methods act on a
                        // held key.
                        if (method == SecureInputMethodSettings.SecondarySymbolEnteringMethod.LongPress || method
                                == SecureInputMethodSettings.SecondarySymbolEnteringMethod.DoubleTapOrLongPress) {
                            key.getClass();
                        }
                    }
                }
            }

        }
    }
}
