/*
 * Records that a policy was violated at a given time and works out which of the policy's
 * punishments comes next. The reaction store and tracker come from the global application
 * component at construction, so that component must exist first. Two violations are equal when
 * both the policy and the violation time match.
 */
package com.evvania.endpoint.compliance;

import app.core3.ApplicationComponent;
import com.evvania.KisMainIntents;
import com.evvania.kmsshared.Tracker;

import java.util.Collection;
import java.util.Date;

public final class PolicyViolation {
    public static final int NO_FLAGS = 0;
    public final PolicyChecker policy;
    public final OneTimeReactionStore reactionStore;
    public final Date violationTime;
    public final Tracker settings;

    public PolicyViolation(PolicyChecker policyChecker, Date date) {
        ApplicationComponent applicationComponent = KisMainIntents.appComponent;
        this.reactionStore = (OneTimeReactionStore) applicationComponent.oneTimeReactionStoreProvider.get();
        this.settings = (Tracker) applicationComponent.trackerProvider.get();
        this.policy = policyChecker;
        this.violationTime = date;
    }

    /**
     * A punishment is excluded only when its type is not repetitive and the store lists it as a
     * one-time reaction.
     */
    public static boolean canApply(Punishment punishment, OneTimeReactionStore oneTimeReactionStore) {
        if (punishment.data.type.isRepetitive() || !oneTimeReactionStore.isOneTimeReaction(punishment)) {
            return true;
        }
        return false;
    }

    public final Punishment findNextPunishment(Date date) {
        Date start = this.violationTime;
        // A query time before the violation yields null.
        if (date.before(start)) {
            return null;
        }
        Date earliest = null;
        Punishment punishment = null;
        for (Punishment candidate : (Collection<Punishment>) this.policy.getPunishments()) {
            if (canApply(candidate, this.reactionStore)) {
                Date computeRestartDate = candidate.computeRestartDate(start);
                // Keeps the applicable candidate with the earliest restart date that is not before
                // date. With restarts at +5 and +10 minutes, a query at +3 picks +5 and a query at
                // +7 picks +10. Paused punishments give null and are skipped, and on a tie the
                // first candidate wins.
                if (computeRestartDate != null && !computeRestartDate.before(date) && (earliest == null || computeRestartDate.before(earliest))) {
                    punishment = candidate;
                    earliest = computeRestartDate;
                }
            }
        }
        return punishment;
    }

    public final Date getTimeSnapshot() {
        // Returns a copy, because Date is mutable and callers must not alter the stored violation
        // time.
        return new Date(this.violationTime.getTime());
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PolicyViolation) || !this.policy.equals(((PolicyViolation) obj).policy) || !this.violationTime.equals(((PolicyViolation) obj).violationTime)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.violationTime.hashCode() + (this.policy.policyData.hashCode() * 31);
    }
}
