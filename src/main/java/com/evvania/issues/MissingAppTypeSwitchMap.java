/*
 * Gives MissingApplicationIssue.MissingAppType.Recommended the number 1 and Mandatory the number 2
 * in an array indexed by ordinal() and filled once at class initialization; other constants keep
 * 0, and a constant missing at run time is skipped through the caught NoSuchFieldError.
 */
package com.evvania.issues;

public abstract class MissingAppTypeSwitchMap {
    public static final int[] $SwitchMap$com$kms$issues$MissingApplicationIssue$MissingAppType = new int[MissingApplicationIssue.MissingAppType.values().length];

    static {
        try {
            $SwitchMap$com$kms$issues$MissingApplicationIssue$MissingAppType[MissingApplicationIssue.MissingAppType.Recommended.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$issues$MissingApplicationIssue$MissingAppType[MissingApplicationIssue.MissingAppType.Mandatory.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
