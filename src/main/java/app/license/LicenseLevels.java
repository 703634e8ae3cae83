/*
 * Two fixed, unmodifiable lists of integer levels in descending order; basicLevels (14, 7, 1) is a
 * subset of allLevels, and trying to modify either throws UnsupportedOperationException.
 */
package app.license;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class LicenseLevels {
    public static final List<Integer> allLevels;
    public static final List<Integer> basicLevels;

    static {
        allLevels = Collections.unmodifiableList(Arrays.asList(
                14,
                10,
                7,
                6,
                5,
                4,
                3,
                2,
                1));
        basicLevels = Collections.unmodifiableList(Arrays.asList(
                14,
                7,
                1));
    }
}
