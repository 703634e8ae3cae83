/*
 * Ordinal lookup table for switches over kotlin.io.FileWalkDirection, mapping TOP_DOWN to case 1
 * and BOTTOM_UP to case 2.
 */
package app.files;

import kotlin.io.FileWalkDirection;

// Ordinal lookup table for switches over FileWalkDirection.
public abstract class FileWalkDirectionSwitchMap {
    public static final int[] $SwitchMap$kotlin$io$FileWalkDirection;

    static {
        int[] ordinals = new int[FileWalkDirection.values().length];
        try {
            ordinals[FileWalkDirection.TOP_DOWN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[FileWalkDirection.BOTTOM_UP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // The table is filled in a local array and published to the static field only after both
        // entries are set.
        $SwitchMap$kotlin$io$FileWalkDirection = ordinals;
    }
}
