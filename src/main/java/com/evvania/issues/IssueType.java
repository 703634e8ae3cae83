/*
 * Issue levels with a severity number: Info 100, Warning 200, Critical 300. Warning and Critical
 * count as problems, and only Warning reports canBeIgnored as true.
 */
package com.evvania.issues;

public enum IssueType {
    Info(false, 100),
    Warning(true, 200),
    Critical(true, 300);
    private final boolean mProblem;
    private final int mSeverity;

    private IssueType(boolean problem, int severity) {
        this.mProblem = problem;
        this.mSeverity = severity;
    }

    public final boolean isProblem() {
        return this.mProblem;
    }

    public final int getSeverity() {
        return this.mSeverity;
    }

    /**
     * Info has the lowest severity number, 100.
     */
    public static IssueType getLeastSevereIssueType() {
        return Info;
    }

    public final boolean canBeIgnored() {
        return this == Warning;
    }
}
