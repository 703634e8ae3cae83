/*
 * Value object for one policy violation, which takes its button text and issue title resource ids
 * from the policy type at construction.
 */
package com.evvania.endpoint.compliance;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public final class ViolationKey
{
    public final PolicyType type;
    public final int mode;
    public final int viewAction;
    public final int issue;
    public final boolean blocking;
    public final boolean critical;
    public final Policy.Data.Additional additional;
    public final Set actions;
    public final Date date;

    public ViolationKey(int actionId, PolicyType policyType, boolean blocking, boolean critical, Date date, HashSet actions, Policy.Data.Additional additional)
    {
        type = policyType;
        mode = actionId;
        viewAction = policyType.getSolveButtonText();
        issue = policyType.getViolationIssueTitleResId();
        this.blocking = blocking;
        this.critical = critical;
        this.additional = additional;
        this.actions = actions;
        this.date = date;
    }

    /**
     * mode, viewAction and issue play no part in equality, and the latter two follow from type
     * anyway. actions and date must be non-null, or equals throws NullPointerException.
     */
    @Override
    public final boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null || ViolationKey.class != obj.getClass())
            return false;
        ViolationKey other = (ViolationKey)obj;
        if (blocking != other.blocking)
            return false;
        if (critical != other.critical)
            return false;
        if (type != other.type)
            return false;
        // Passes when both are null or they are equal; a null on only one side makes the keys
        // differ.
        if (additional != other.additional && (additional == null || !additional.equals(other.additional)))
            return false;
        if (!actions.equals(other.actions))
            return false;
        return date.equals(other.date);
    }

    @Override
    public final int hashCode()
    {
        // Uses the same fields as equals, so equal keys hash alike; additional counts as 0 when it
        // is null.
        int i = ((type.hashCode() * 31 + (blocking ? 1 : 0)) * 31 + (critical ? 1 : 0)) * 31;
        i = (i + (additional != null ? additional.hashCode() : 0)) * 31;
        i = (actions.hashCode() + i) * 31;
        return date.hashCode() + i;
    }
}
