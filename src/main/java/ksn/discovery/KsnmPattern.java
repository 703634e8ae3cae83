/*
 * Regex matching KSNM as a whole semicolon-delimited entry, with surrounding whitespace allowed.
 */
package ksn.discovery;

import java.util.regex.Pattern;

public abstract class KsnmPattern {
    public static final Pattern ksnmPattern = Pattern.compile("(?:^|;)\\s*KSNM\\s*(?:$|;)");
}
