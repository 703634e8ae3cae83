/*
 * Holds the device's current compliance policies and policy violations and reacts to changes in
 * them. Event listeners call updatePolicies and recheck. recheck rebuilds the violation map from
 * the enabled, violated policies; when the map differs from the stored one, it persists it,
 * applies the punishments it selects and posts PolicyViolationsChanged. Punishments flow through
 * punish, applyPunishment and executePunishment, and AppUtils one-time reactions keep a type from
 * being applied again until they are cleared. App lists come from AppFilteringPlugin when it is
 * registered.
 */
package unnamed;

import android.content.Context;

import com.evvania.R;
import com.evvania.endpoint.appfiltering.MissingApp;
import com.evvania.endpoint.compliance.ComplianceEvent$PoliciesChanged;
import com.evvania.endpoint.compliance.ComplianceEvent$PolicyPunishmentsChanged;
import com.evvania.endpoint.compliance.ComplianceEvent$PolicyViolationsChanged;
import com.evvania.endpoint.compliance.ComplianceEvent$Punished;
import com.evvania.endpoint.compliance.Policies;
import com.evvania.endpoint.compliance.Policy;
import com.evvania.endpoint.compliance.PolicyChecker;
import com.evvania.endpoint.compliance.Punishment;
import com.evvania.endpoint.compliance.PunishmentType;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.libadminkit.settings.appcontrol.AppControlEntry;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class ComplianceManager implements ComplianceState {
    private final Context context;
    final EventRouter eventBus;
    private Policies policies;
    /**
     * recheck replaces this map as a whole and never edits it in place. The old map travels with
     * PolicyViolationsChanged.
     */
    PolicyViolationMap violations;

    /**
     * Subscribes the listeners that call back into updatePolicies and recheck, then starts with
     * freshly constructed policies and violations.
     */
    public ComplianceManager(KMSApplication context, EventRouter eventBus) {
        this.context = context;
        this.eventBus = eventBus;
        eventBus.subscribe(new DaemonConnectedListener(this));
        eventBus.subscribe(new ComplianceAntivirusListener(this));
        eventBus.subscribe(new AppControlEventListener(this));
        eventBus.subscribe(new PoliciesRecheckListener(this));
        eventBus.subscribe(new PunishmentRecheckListener(this));
        eventBus.subscribe(new ComplianceSyncFinishedListener(this));
        eventBus.subscribe(new PolicyRecheckListener(this));
        this.policies = new Policies();
        this.violations = new PolicyViolationMap();
    }

    /**
     * Returns false and posts nothing when the policies are the same. It does not recheck by
     * itself; the sync listener calls recheck after it.
     */
    boolean updatePolicies(Policies newPolicies) {
        if (this.policies.same(newPolicies)) {
            return false;
        }
        this.policies = newPolicies;
        this.eventBus.post2(new ComplianceEvent$PoliciesChanged(this.policies));
        return true;
    }

    /**
     * Returns false with no side effects when the recomputed map equals the current one by type.
     * Otherwise it persists the new map and swaps it in, optionally clears one-time reactions,
     * applies punishments and posts the change, then schedules an endpoint event.
     */
    boolean recheck(boolean onlyOnNewDeviceStatus) {
        PolicyViolationMap newViolations = computeViolations(onlyOnNewDeviceStatus);
        PolicyViolationMap oldViolations = this.violations;
        if (oldViolations == newViolations || oldViolations.violationsByType.equals(newViolations.violationsByType)) {
            return false;
        }
        ((EnterpriseSettings) Settings2.instance.getSection(11)).setPolicyViolations(newViolations);
        PolicyViolationMap tmpViolations = this.violations;
        this.violations = newViolations;
        if (onlyOnNewDeviceStatus) {
            // These are cleared before punish below, so punishment types already recorded as
            // one-time reactions can be applied again for the new device status.
            AppUtils.clearOnetimeReactions();
        }
        PolicyViolationMap violations = this.violations;
        Date date = new Date();
        // The false flag means punishments are applied but punish posts no Punished or
        // PunishmentsChanged events. Types are selected through a BeforeDatePredicate built from
        // the current time.
        punish(violations.punishmentTypesMatching(new BeforeDatePredicate(date)), false);
        this.eventBus.post2(new ComplianceEvent$PolicyViolationsChanged(this.violations, tmpViolations));
        AppContext.getEndpointClient().scheduleEvent(17);
        return true;
    }

    /**
     * Builds a fresh map from each enabled and violated policy, so a policy that is no longer
     * violated simply drops out.
     */
    private PolicyViolationMap computeViolations(boolean resetTime) {
        Date now = new Date();
        PolicyViolationMap newViolations = new PolicyViolationMap();
        boolean sameViolations = AppUtils.isPolicyCompliant(this.violations, this.policies);
        for (PolicyChecker checker : this.policies.getAll()) {
            Policy policy = new Policy(checker.policyData);
            if (policy.isEnabled() && policy.isViolated()) {
                PolicyViolation previous = (PolicyViolation) this.violations.violationsByType.get(policy.getType());
                // A violation keeps its earlier date unless resetTime is set and isPolicyCompliant
                // returned true; in that case it gets now. A new violation always gets now, and a
                // previous entry with a null date yields time 0.
                Date violationDate = previous != null && (!resetTime || !sameViolations)
                        ? new Date(previous.date == null ? 0L : previous.date.getTime())
                        : now;
                PolicyViolation violation = new PolicyViolation(policy, violationDate);
                newViolations.violationsByType.put(violation.policy.getType(), violation);
            }
        }
        return newViolations;
    }

    @Override
    public final Collection<AppIdentity> getAppEntries() {
        AppFilteringState appFilteringState;
        AppFilteringPluginApi afpi = (AppFilteringPluginApi) AppContext.getTracker().getPlugin("AppFilteringPlugin");
        if (afpi != null) {
            appFilteringState = afpi.getFilteringState();
        } else {
            appFilteringState = null;
        }
        Collection<AppIdentity> appEntries = appFilteringState == null ? Collections.emptyList() : appFilteringState.getBlockedApps();
        return appEntries;
    }

    @Override
    public final Collection<MissingApp> getMissingApps() {
        AppFilteringState appFilteringState = null;
        AppFilteringPluginApi afpi = (AppFilteringPluginApi) AppContext.getTracker().getPlugin("AppFilteringPlugin");
        if (afpi != null) {
            appFilteringState = afpi.getFilteringState();
        }
        return appFilteringState == null ? Collections.emptyList() : appFilteringState.getMissingApps();
    }

    @Override
    public final Collection<AppControlEntry> getAppControlEntries() {
        AppFilteringState appFilteringState = null;
        AppFilteringPluginApi afpi = (AppFilteringPluginApi) AppContext.getTracker().getPlugin("AppFilteringPlugin");
        if (afpi != null) {
            appFilteringState = afpi.getFilteringState();
        }
        return appFilteringState == null ? Collections.emptyList() : appFilteringState.getEntries();
    }

    @Override
    public final PolicyViolationMap getViolations() {
        return this.violations;
    }

    @Override
    public final Policies getPolicies() {
        return this.policies;
    }

    /**
     * A type already marked as a one-time reaction is skipped. A type is marked only when
     * applyPunishment succeeds, so a failed one is tried again on the next call. Events are posted
     * only when isPolicyViolated is true.
     */
    void punish(Collection<PunishmentType> pPunishmentTypes, boolean isPolicyViolated) {
        for (PunishmentType punishmentType : pPunishmentTypes) {
            if (!AppUtils.isOnetimeReaction(punishmentType) && applyPunishment(punishmentType, isPolicyViolated)) {
                AppUtils.addOnetimeReaction(punishmentType);
            }
        }
        ComplianceEvent$PolicyPunishmentsChanged stateChangedEvent = new ComplianceEvent$PolicyPunishmentsChanged();
        if (isPolicyViolated) {
            this.eventBus.post2(stateChangedEvent);
        }
    }

    /**
     * Returns false without collecting policies when canPunish is false. Otherwise the Punished
     * event carries the real result for ordinary punishments, but always true for ones that affect
     * system settings.
     */
    private boolean applyPunishment(PunishmentType punishmentType, boolean isPolicyViolated) {
        boolean success = false;
        if (punishmentType.canPunish()) {
            LinkedList violatedPolicies = collectViolatedPolicies(punishmentType);
            if (!punishmentType.affectsSystemSettings()) {
                success = executePunishment(punishmentType, violatedPolicies);
                ComplianceEvent$Punished punishedEvent = new ComplianceEvent$Punished(punishmentType, violatedPolicies, success);
                if (isPolicyViolated) {
                    this.eventBus.post2(punishedEvent);
                }
            } else {
                // announced before executing, since the punishment changes system settings
                ComplianceEvent$Punished punishedEvent2 = new ComplianceEvent$Punished(punishmentType, violatedPolicies, true);
                if (isPolicyViolated) {
                    this.eventBus.post2(punishedEvent2);
                }
                success = executePunishment(punishmentType, violatedPolicies);
            }
        }
        return success;
    }

    private boolean executePunishment(PunishmentType punishmentType, List<Policy> policiesToBeViolated) {
        boolean success;
        // Lock puts the numbered issue titles of the violated policies into the block page text;
        // two policies give "1. A\n2. B\n".
        if (punishmentType == PunishmentType.Lock) {
            String policiesString = "";
            for (int i = 0; i < policiesToBeViolated.size(); i++) {
                policiesString = policiesString + ((i + 1) + ". " + this.context.getString(((Policy) policiesToBeViolated.get(i)).getType().getViolationIssueTitleResId()) + "\n");
            }
            success = punishmentType.punishWithReason(String.format(this.context.getString(R.string.compliance_block_page_info), new Object[]{policiesString}));
        } else {
            success = punishmentType.punish();
        }
        return success;
    }

    private LinkedList collectViolatedPolicies(PunishmentType punishmentType) {
        // Collects, from the current violations, each policy with at least one punishment of this
        // type; the break adds a policy only once.
        LinkedList policies = new LinkedList();
        for (Iterator iterator = Collections.unmodifiableMap(this.violations.violationsByType).values().iterator(); iterator.hasNext();) {
            PolicyViolation violation = (PolicyViolation) iterator.next();
            Policy policy = violation.policy;
            for (Punishment punishment : policy.getPunishments()) {
                if (punishment.getType() == punishmentType) {
                    policies.add(policy);
                    break;
                }
            }
        }
        return policies;
    }

    @Override
    public final void setLastCheck(Date date) {
        // Unlike recheck, this can post Punished and PunishmentsChanged events, applying the types
        // that EqualDatePredicate selects for the given date.
        punish(violations.punishmentTypesMatching(new EqualDatePredicate(date)), true);
    }
}
