/*
 * Builds the license key character sets once, when the class loads, as static sets that other code
 * reads directly. Lowercase letters and '0' are in neither set, and the input filter uses
 * inputChars.
 */
package app.license3;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public abstract class LicenseKeyAlphabet {
    public static final Set excludedLetters;
    public static final Set keyChars;
    public static final LinkedHashSet inputChars;

    // Key characters are the digits 1-9 and the letters A-Z except O, I and L; input also allows '-'
    static {
        excludedLetters = StringsKt.toSet("OIL");
        final kotlin.ranges.CharProgression letters = new kotlin.ranges.CharRange('A', 'Z');
        final ArrayList list = new ArrayList<>();
        final Iterator iterator = letters.iterator();
        for (final Iterator progressionIterator = iterator; progressionIterator.hasNext(); ) {
            final Object letter = progressionIterator.next();
            final Character c = (Character) letter;
            // The set holds boxed Characters, so the boxed letter is what gets looked up; this
            // removes 3 of the 26 letters and leaves 23.
            if (!excludedLetters.contains(c)) {
                list.add(letter);
            }
        }
        // Kotlin's toSet keeps insertion order, so digits come first and letters after them,
        // giving 9 + 23 = 32 key characters.
        final Set allowed = CollectionsKt.toSet(CollectionsKt.plus(new kotlin.ranges.CharRange('1', '9'), list));
        keyChars = allowed;
        // The cast relies on Kotlin's Set.plus building a LinkedHashSet; the dash makes this 33
        // input characters.
        inputChars = (LinkedHashSet) SetsKt.plus(allowed, (Iterable) StringsKt.toSet("-"));
    }
}
