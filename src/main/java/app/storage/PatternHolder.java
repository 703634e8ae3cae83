/*
 * Holds one shared compiled empty regex pattern.
 */
package app.storage;

import java.util.regex.Pattern;

public abstract class PatternHolder {
    public static final Pattern emptyPattern = Pattern.compile("");
}
