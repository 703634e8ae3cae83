/*
 * Strips an incoming edit down to the characters in LicenseKeyAlphabet.inputChars, keeping their
 * order, and returns the result as the replacement text.
 */
package app.license3;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.LinkedHashSet;

public final class AllowedCharsInputFilter implements InputFilter {
    @Override
    public final CharSequence filter(final CharSequence source, final int start, final int end, final Spanned dest, final int dstart, final int dend) {
        // A null return tells the Android framework to accept the edit unchanged, so a null or
        // empty edit is passed through as is.
        if (source == null || start == end) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        int index = 0;
        int position = 0;
        while (true) {
            final int length = source.length();
            final LinkedHashSet allowed = LicenseKeyAlphabet.inputChars;
            if (index >= length) {
                return sb;
            }
            final char ch = source.charAt(index);
            int current;
            // Position advances with index, so only characters inside [start, end) are tested; for
            // "a-1O" this keeps "-1", since lowercase letters and 'O' are not in the set.
            if (start <= (current = position) && (current = position) < end && allowed.contains(ch)) {
                current = position;
                sb.append(ch);
            }
            ++index;
            position = current + 1;
        }
    }
}
