/*
 * Lookup table for IssueEventType in which only Changed maps to 1. Every other constant reads 0,
 * as does Changed if it is missing.
 */
package unnamed;

import com.evvania.issues.IssueEventType;

final /* synthetic */ class IssueEventSwitchMap {
    static final int[] $SwitchMap$com$kms$issues$IssueEventType = new int[IssueEventType.values().length];

    static {
        try {
            $SwitchMap$com$kms$issues$IssueEventType[IssueEventType.Changed
					.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
    }
}
