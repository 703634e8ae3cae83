/*
 * Validates only edit texts whose input-type variation, masked with 0xff0, is the email-address
 * variation 0x20. Empty text and every other input type pass, while non-empty email text must
 * fully match the shared pattern.
 */
package com.evvania.settings;

import android.content.Context;
import android.util.AttributeSet;

import strings.ValidationPatterns;

public class EditTextPreference extends ValidatedEditTextPreference {
    public EditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isValid(String text) {
        if ((this.getEditText().getInputType() & 0xff0) != 32) {
            return true;
        }
        if (!text.isEmpty()) {
            return ValidationPatterns.pattern.matcher(text).matches();
        }

        return true;
    }
}
