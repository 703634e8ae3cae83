/*
 * Immutable pair of flags for the main screen with value equality: two states are equal exactly
 * when both flags match, and hashCode agrees with that.
 */
package com.dorrarex.viewmodel;

public final class MainScreenState {
    public final boolean isCriticalIssuePresent;
    public final boolean isRooted;

    public MainScreenState(boolean isCriticalIssuePresent, boolean isRooted) {
        this.isCriticalIssuePresent = isCriticalIssuePresent;
        this.isRooted = isRooted;
    }

    @Override
    public final int hashCode() {
        // Each flag maps to one of two fixed numbers and the first is weighted by 31. For example,
        // both true gives 1231 * 31 + 1231 = 39392, while true then false gives 38161 + 1237 =
        // 39398.
        return ((this.isCriticalIssuePresent ? 1231 : 1237) * 31) + (this.isRooted ? 1231 : 1237);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MainScreenState)) {
            return false;
        }
        MainScreenState mainScreenState = (MainScreenState) obj;
        if (this.isCriticalIssuePresent != mainScreenState.isCriticalIssuePresent) {
            return false;
        }
        return this.isRooted == mainScreenState.isRooted;
    }

    @Override
    public final String toString() {
        return "MainScreenState(isCriticalIssuePresent=" + this.isCriticalIssuePresent + ", isRooted=" + this.isRooted + ")";
    }
}
