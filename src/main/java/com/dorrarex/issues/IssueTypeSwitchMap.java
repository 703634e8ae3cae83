/*
 * Maps each IssueType ordinal to a case number: Critical gets 1, Warning 2, Info 3, and any other
 * constant 0. Each entry sits in its own try, so a constant missing at runtime only leaves its
 * slot at 0.
 */
package com.dorrarex.issues;

import com.evvania.issues.IssueType;

public abstract class IssueTypeSwitchMap {
    public static final int[] $SwitchMap$com$kms$issues$IssueType = new int[IssueType.values().length];

    static {
        try {
            $SwitchMap$com$kms$issues$IssueType[IssueType.Critical.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$issues$IssueType[IssueType.Warning.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$issues$IssueType[IssueType.Info.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
