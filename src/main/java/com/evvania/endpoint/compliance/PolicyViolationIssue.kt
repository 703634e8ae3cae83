/*
 * Builds a critical compliance issue for one policy violation. At construction it takes a
 * snapshot: a description chosen from the next upcoming punishment, replaced by applied-punishment
 * text when a one-time reaction is ongoing, plus field-by-field copies of the punishment data.
 * That snapshot key alone drives equals and hashCode. Titles for SIM card and geofence policies,
 * and the start and end times, are recomputed on every call from live settings and the current
 * date.
 */
package com.evvania.endpoint.compliance

import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import com.dorrarex.view.R
import com.evvania.issues.FunctionalArea
import com.evvania.issues.IssueCategory
import com.evvania.issues.IssueType
import com.evvania.issues.IssueWithTimer
import app.log.AppLog
import app.logging.Logger2
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Issue shown while a compliance policy is violated.
 */
open class PolicyViolationIssue(val violation: PolicyViolation) :
    IssueWithTimer(
        violation.policy.policyData.type.getViolationIssueId(),
        IssueType.Critical
    ) {
    /**
     * Built once in init from copied punishment data, so later edits to the policy's punishments
     * do not change how this issue compares.
     */
    private val violationData: ViolationKey

    init {
        val nextPunishment: Punishment?
        nextPunishment = violation.findNextPunishment(Date())

        // Stays 0 when no punishment is still upcoming as of now.
        @StringRes var descriptionId =
            if (nextPunishment != null) nextPunishment.data.type.getIssueDescriptionResId() else 0

        var ongoingPunishment: Punishment? = null
        var restartTime: Date? = null
        for (punishment in violation.policy.getPunishments()) {
            // Only punishments that the reaction store reports as one-time reactions count as
            // ongoing.
            if (violation.reactionStore.isOneTimeReaction(punishment)) {

                //find latest restart date among all ongoing punishments
                val oldTime: Long = violation.violationTime.time
                val punishmentData: Policy.PunishmentData = punishment.data

                // The restart is counted from the later of the violation time and the stored
                // restart time, plus the delay. For example, violation 1,000,000 ms, restart
                // 1,200,000 ms and delay 5 min give 1,200,000 + 300,000 = 1,500,000 ms.
                val candidate = Date(
                    Math.max(oldTime, punishmentData.restartTime)
                            + TimeUnit.MINUTES.toMillis(punishmentData.delayMinutes.toLong())
                )
                // Strict before() means that when two candidates tie, the first punishment found
                // is kept.
                if (restartTime == null || (restartTime.before(candidate))) {
                    restartTime = candidate
                    ongoingPunishment = punishment
                }
            }
        }

        // An ongoing punishment replaces the description with its applied-punishment text.
        val hasFoundOngoingPunishment = ongoingPunishment != null

        // An ongoing punishment always wins over the upcoming-punishment description.
        if (ongoingPunishment != null) {
            descriptionId = ongoingPunishment.data.type.getIssuesDescriptionPunishmentAppliedResId()
        }

        // Clone the punishments data
        val mutableCopy = HashSet<Policy.PunishmentData>()
        val policyData = violation.policy.policyData
        for (data in policyData.punishments) {
            // Each field is copied into a new object so the key does not share mutable punishment
            // objects with the policy.
            val copy = Policy.PunishmentData()
            copy.type = data.type
            copy.pausedAt = data.pausedAt
            copy.restartTime = data.restartTime
            copy.delayMinutes = data.delayMinutes
            copy.packageName = data.packageName
            mutableCopy.add(copy)
        }
        violationData = ViolationKey(
            descriptionId,
            policyData.type,
            policyData.isEnabled,
            hasFoundOngoingPunishment,
            violation.getTimeSnapshot(),
            mutableCopy,
            policyData.additional
        )
    }

    final override fun getSolveButtonRes(): Int = violationData.viewAction

    final override fun getDescriptionRes(): Int = violationData.mode

    final override fun getCategory(): IssueCategory? = null

    final override fun getFunctionalArea(): FunctionalArea = FunctionalArea.Compliance

    /**
     * Solvable exactly when the policy type supplies a nonzero resource for additional solve
     * button text.
     */
    final override fun isSolvable(): Boolean {
        val additionalSolveButtonText = violationData.type.additionalSolveButtonText
        return additionalSolveButtonText != 0
    }

    /**
     * Returns that same resource's text as the details, or null when the resource is 0.
     */
    override fun getDetails(): String? {
        val additionalSolveButtonText = violationData.type.additionalSolveButtonText
        return if (additionalSolveButtonText != 0) context.getString(additionalSolveButtonText) else null
    }

    final override fun getTitleRes(): Int {
        val type = violationData.type

        // The SIM title is worked out per call from the last detected SIM IDs: a mismatch gives
        // the additional-SIM title, and anything else gives the removed-SIM title.
        return if (type == PolicyType.SimCardComplianceRequired) {

            val simCardIds =
                settingsProvider.administrationSettings.lastDetectedSimCardIds
            val additional = violation.policy.policyData.additional

            if (PolicyChecker.isSimCardMismatch(additional.simCardComplianceMode, simCardIds))
                R.string.compliance_issue_sim_card_compliance_violated_additional_simcards
            else
                R.string.compliance_issue_sim_card_compliance_violated_sim_card_removed
        } else if (type == PolicyType.GeofenceBreached)
            getGeofenceTitleResId(violation.policy)
        else
            violationData.issue
    }

    /**
     * Dismissable whenever the value that getDescriptionRes returns is nonzero.
     */
    final override fun isDismissable(): Boolean {
        return violationData.mode != 0
    }

    final override fun solveAdditional(activity: FragmentActivity
    ) = violationData.type.trySolveViolationIssueAdditional(activity)
    

    final override fun solve(activity: FragmentActivity
    ) = violationData.type.trySolveViolationIssue(activity)

    /**
     * Null when no punishment is still upcoming; otherwise that punishment's restart date,
     * measured from the violation time.
     */
    final override fun getStartTime(): Date? {
        val punishment = violation.findNextPunishment(Date())
        return punishment?.computeRestartDate(violation.violationTime)
    }

    /**
     * Unlike init, this considers every punishment and picks the latest computed restart date. It
     * returns null if none yields a date.
     */
    final override fun getEndTime(): Date? {
        var latestPunishment: Punishment? = null
        var lastRestartTime: Date? = null
        for (punishment in violation.policy.getPunishments()) {
            val candidate = punishment.computeRestartDate(violation.violationTime)
            if (candidate != null && (lastRestartTime == null || lastRestartTime.before(candidate))) {
                lastRestartTime = candidate
                latestPunishment = punishment
            }
        }
        return latestPunishment?.computeRestartDate(violation.violationTime)
    }

    /**
     * Once the base check passes, two issues are equal only when their snapshot keys match.
     */
    override fun equals(other: Any?): Boolean {
        if (super.equals(other)) {
            val that = other as PolicyViolationIssue
            return violationData == that.violationData
        }
        return false
    }

    /**
     * Combines the id with the snapshot key, the same data that equals compares.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + violationData.hashCode()
        return result
    }

    companion object {
        @JvmStatic
        @StringRes
        fun getGeofenceTitleResId(policy: PolicyChecker): Int {
            val policyData = policy.policyData
            return if (policyData.type == PolicyType.GeofenceBreached) {
                if (policyData.additional.deviceNeedsToBeInsideGeofence()) {
                    R.string.compliance_issue_geofence_breach_user_outside_title
                } else {
                    R.string.compliance_issue_geofence_breach_user_inside_title
                }
            } else {
                val message = "Incorrect attempt to get geofence policy type title res for " + policy.policyData.type.name
                val tag = AppLog.tag("PolicyViolationIssue")
                for (logger in AppLog.getInstance().loggers as Set<*>) {
                    (logger as app.log.LogSink).error(tag, message, null)
                }
                PolicyType.GeofenceBreached
                    .getViolationIssueTitleResId()
            }
        }
    }
}
