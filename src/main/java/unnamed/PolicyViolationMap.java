/*
 * Holds policy violations keyed by policy type and answers three questions: whether a type is
 * currently violated, when the earliest pending punishment falls, and which punishment types have
 * due dates that a predicate accepts. Each punishment is dated as its violation date plus its
 * delay in minutes.
 */
package unnamed;

import com.evvania.endpoint.compliance.PolicyType;
import com.evvania.endpoint.compliance.Punishment;
import com.evvania.endpoint.compliance.PunishmentType;

import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public final class PolicyViolationMap {
    public final HashMap violationsByType = new HashMap();

    public final boolean isViolated(PolicyType policyType) {
        PolicyViolation policyViolation = (PolicyViolation) this.violationsByType.get(policyType);
        return policyViolation != null && policyViolation.policy.isViolated();
    }

    /**
     * Keeps the earliest punishment date among violations for which findPunishment returns
     * something and returns null if none does. Example: a violation at 1,000,000 ms with a
     * 30-minute delay gives 2,800,000 ms, which beats another candidate at 5,000,000 ms.
     */
    public final Date nextPunishmentDate(Date date) {
        Date date2 = null;
        for (PolicyViolation policyViolation : (Collection<PolicyViolation>) this.violationsByType.values()) {
            Date date3;
            Punishment findPunishment = policyViolation.findPunishment(date);
            if (findPunishment != null) {
                date3 = new Date(policyViolation.date.getTime() + TimeUnit.MINUTES.toMillis((long) findPunishment.getDelayMinutes()));
            } else {
                date3 = null;
            }
            // Falls back to the best date so far when this candidate is missing or not strictly
            // earlier, so on a tie the first date found is kept.
            if (date3 == null || date2 != null && !date3.before(date2)) {
                date3 = date2;
            }
            date2 = date3;
        }
        return date2;
    }

    public final EnumSet punishmentTypesMatching(Predicate2 predicate2) {
        EnumSet noneOf = EnumSet.noneOf(PunishmentType.class);
        for (PolicyViolation policyViolation : (Collection<PolicyViolation>) this.violationsByType.values()) {
            Iterator it = policyViolation.policy.getPunishments().iterator();
            while (it.hasNext()) {
                Punishment punishment = (Punishment) it.next();
                // A null violation date is treated as epoch 0, so a 5-minute punishment is dated
                // 300,000 ms after epoch.
                if (predicate2.test(new Date(new Date(policyViolation.date == null ? 0 : policyViolation.date.getTime()).getTime() + TimeUnit.MINUTES.toMillis((long) punishment.getDelayMinutes())))) {
                    noneOf.add(punishment.getType());
                }
            }
        }
        return noneOf;
    }
}
