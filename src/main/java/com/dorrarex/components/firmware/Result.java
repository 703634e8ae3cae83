package com.dorrarex.components.firmware;

/**
 * The outcome of a firmware check: the verdict and, when the vendor has a newer build, its
 * incremental number (null otherwise).
 */
public final class Result {
    private final Verdict verdict;
    private final String updateIncrementalNumber;

    public Result(Verdict verdict, String updateIncrementalNumber) {
        this.verdict = verdict;
        this.updateIncrementalNumber = updateIncrementalNumber;
    }

    public Verdict getVerdict() {
        return verdict;
    }

    public String getUpdateIncrementalNumber() {
        return updateIncrementalNumber;
    }
}
