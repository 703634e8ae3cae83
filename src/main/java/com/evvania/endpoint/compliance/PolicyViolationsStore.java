/*
 * Holds the current policy violations, keyed by policy type, and manages their punishments over
 * time. filterViolations collects punishments whose restart date passes a predicate. updatePauses
 * pauses or resumes punishments against the current clock, and save stores the serialized JSON in
 * the administration settings. updatePauses edits punishment data in place and does not call save
 * itself.
 */
package com.evvania.endpoint.compliance;

import com.google.common.base.Predicate;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.JsonDataTransferObject;
import com.dorrarex.components.dto.MutableDataTransferArray;
import com.dorrarex.components.dto.MutableDataTransferObject;
import com.evvania.kmsshared.ScreenController;
import com.evvania.kmsshared.settings.Settings;

import app.license2.DtoFieldMapper;
import app.logging.Logger2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class PolicyViolationsStore {
    public static final int NONE = 0;
    /**
     * Raw HashMap from policy type to one PolicyViolation, filled by PolicyViolationsParser; the
     * casts in the loops below are therefore unchecked.
     */
    public final HashMap violations = new HashMap();

    public final ArrayList filterViolations(Predicate predicate) {
        ArrayList arrayList = new ArrayList();
        for (PolicyViolation policyViolation : (Collection<PolicyViolation>) this.violations.values()) {
            for (Punishment punishment : (Collection<Punishment>) policyViolation.policy.getPunishments()) {
                // Restart dates are measured from a copy of the violation time; paused punishments
                // give null and are left out.
                Date computeRestartDate = punishment.computeRestartDate(policyViolation.getTimeSnapshot());
                if (computeRestartDate != null && predicate.apply(computeRestartDate)) {
                    arrayList.add(punishment);
                }
            }
        }
        return arrayList;
    }

    public final void save(Settings settings) {
        try {
            JsonDataTransferObject newEmpty = JsonDataTransferObject.newEmpty();
            serializeTo(newEmpty);
            String json = newEmpty.toJson();
            // Commits only when the JSON differs from the stored value, so an unchanged store
            // causes no write.
            if (!settings.getAdministrationSettings().getCompliancePolicyViolations().equals(json)) {
                settings.getAdministrationSettings().edit().setCompliancePolicyViolations(json).commit();
            }
        } catch (DataTransferObjectException e) {
            // When serialization fails, the stored value is cleared to null rather than left as
            // the earlier JSON.
            Logger2.log("E", e);
            settings.getAdministrationSettings().edit().setCompliancePolicyViolations((String) null).commit();
        }
    }

    /**
     * For each punishment, a running one is paused when its restart time is still ahead and it
     * either should not punish now or the screen controller is enabled. A paused one resumes when
     * it should punish and the controller is disabled.
     */
    public final void updatePauses(boolean allowPunishment) {
        long currentTimeMillis = System.currentTimeMillis();
        for (Map.Entry entry : (Set<Map.Entry>) this.violations.entrySet()) {
            PolicyViolation policyViolation = (PolicyViolation) entry.getValue();
            Date timeSnapshot = policyViolation.getTimeSnapshot();
            // The tracker must be a ScreenController, or the cast throws ClassCastException.
            boolean isEnabled = ((ScreenController) policyViolation.settings).isEnabled();
            for (Punishment punishment : (Collection<Punishment>) policyViolation.policy.getPunishments()) {
                boolean applicable = PolicyViolation.canApply(punishment, policyViolation.reactionStore);
                Policy.PunishmentData punishmentData = punishment.data;
                boolean shouldPunish;
                // shouldPunish needs both canApply and the type's own check with allowPunishment.
                if (applicable && punishmentData.type.canPunish(policyViolation.settings, allowPunishment)) {
                    shouldPunish = true;
                } else {
                    shouldPunish = false;
                }
                if (punishment.isPaused()) {
                    // Resuming shifts the restart time by the time spent paused.
                    if (shouldPunish && !isEnabled && punishment.isPaused()) {
                        // Paused at 1000, now 4000, restartTime 500 and violation at 2000 give
                        // max(2000, 500) + 3000 = 5000; if the clock moved backwards, the shift is
                        // clamped to 0.
                        long max = Math.max(0L, currentTimeMillis - punishmentData.pausedAt);
                        punishmentData.restartTime = Math.max(timeSnapshot.getTime(), punishmentData.restartTime) + max;
                        punishmentData.pausedAt = 0L;
                    }
                } else if (punishment.computeRestartDate(timeSnapshot).getTime() > currentTimeMillis && (!shouldPunish || isEnabled) && !punishment.isPaused()) {
                    punishmentData.pausedAt = currentTimeMillis;
                }
            }
        }
    }

    /**
     * Writes each violation as a Policy object plus Time in epoch milliseconds, the format
     * deserialize reads.
     */
    public final void serializeTo(JsonDataTransferObject jsonDataTransferObject) throws DataTransferObjectException {
        HashMap hashMap = this.violations;
        // The array is sized to the map, and the loop fills indexes 0 to size-1.
        MutableDataTransferArray newArray = jsonDataTransferObject.newArray(hashMap.size());
        int i = 0;
        for (PolicyViolation policyViolation : (Collection<PolicyViolation>) hashMap.values()) {
            MutableDataTransferObject newObject = jsonDataTransferObject.newObject();
            policyViolation.getClass();
            MutableDataTransferObject newObject2 = newObject.newObject();
            // Copies the policy data fields into the nested Policy object that the parser hands to
            // PolicyChecker.
            DtoFieldMapper.mapFields(newObject2, policyViolation.policy.policyData);
            newObject.setObject("Policy", newObject2);
            // The time is written as decimal epoch milliseconds, so 1500 becomes "1500", which
            // Long.parseLong reads back in the parser.
            newObject.setString("Time", String.valueOf(policyViolation.violationTime.getTime()));
            newArray.setObject(i, newObject);
            i++;
        }
        jsonDataTransferObject.setArray("PolicyViolations", newArray);
    }
}
