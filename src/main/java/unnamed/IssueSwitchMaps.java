/*
 * Lookup tables for IssueType (Info 1, Warning 2, Critical 3) and IssueEventType (Changed 1,
 * Removed 2, Added 3). A constant that is not listed, or one that no longer exists, reads 0,
 * because NoSuchFieldError is caught separately for each entry.
 */
package unnamed;

import com.evvania.issues.IssueEventType;
import com.evvania.issues.IssueType;

final /* synthetic */ class IssueSwitchMaps {
    /**
     * Indexed by ordinal(); sizing by values().length makes every ordinal a valid index.
     */
    static final int[] $SwitchMap$com$kms$issues$IssueType = new int[IssueType.values().length];
    static final int[] $SwitchMap$com$kms$issues$IssueEventType;

    static {
        try {
            $SwitchMap$com$kms$issues$IssueType[IssueType.Info.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$issues$IssueType[IssueType.Warning.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$issues$IssueType[IssueType.Critical.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$kms$issues$IssueEventType = new int[IssueEventType.values().length];
        try {
            $SwitchMap$com$kms$issues$IssueEventType[IssueEventType.Changed.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$issues$IssueEventType[IssueEventType.Removed.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$issues$IssueEventType[IssueEventType.Added.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
