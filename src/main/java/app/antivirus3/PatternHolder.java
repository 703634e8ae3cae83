/*
 * Holds one mutable compiled regex Pattern reference that can be set and read later.
 */
package app.antivirus3;

import java.util.regex.Pattern;

public final class PatternHolder {
   public Pattern pattern;
}
