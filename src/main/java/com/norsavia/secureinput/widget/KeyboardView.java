package com.norsavia.secureinput.widget;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.util.AttributeSet;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * The view of the secure keyboard. With key shuffling on, every keyboard set on it gets its
 * character keys (positive codes) in a new random order, so the position of a touch does not tell
 * which character was typed; mode, shift, delete and other function keys (negative codes) stay.
 */
public class KeyboardView extends android.inputmethodservice.KeyboardView {

    private final SecureRandom mRandom = new SecureRandom();
    private boolean mShuffleKeys;

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShuffleKeys(boolean shuffleKeys) {
        mShuffleKeys = shuffleKeys;
    }

    @Override
    public void setKeyboard(Keyboard keyboard) {
        if (mShuffleKeys) {
            shuffle(keyboard.getKeys());
        }
        super.setKeyboard(keyboard);
    }

    private void shuffle(List<Keyboard.Key> keys) {
        final List<Keyboard.Key> characterKeys = new ArrayList<Keyboard.Key>();
        for (Keyboard.Key key : keys) {
            if (key.codes != null && key.codes.length > 0 && key.codes[0] > 0 && key.icon == null) {
                characterKeys.add(key);
            }
        }
        // Fisher-Yates over the keys' contents: codes and labels move together, key bounds stay.
        for (int i = characterKeys.size() - 1; i > 0; i--) {
            final Keyboard.Key a = characterKeys.get(i);
            final Keyboard.Key b = characterKeys.get(mRandom.nextInt(i + 1));
            final int[] codes = a.codes;
            final CharSequence label = a.label;
            final CharSequence popupCharacters = a.popupCharacters;
            a.codes = b.codes;
            a.label = b.label;
            a.popupCharacters = b.popupCharacters;
            b.codes = codes;
            b.label = label;
            b.popupCharacters = popupCharacters;
        }
    }
}
