/*
 * Event for an applied punishment: its type, the policies behind it, and whether the user should
 * be notified.
 */
package com.evvania.endpoint.compliance;

import java.util.List;

public final class ComplianceEvent$Punished implements ComplianceEvent
{
    public final PunishmentType type;
    public final List<Policy> policies;
    public final boolean notifyUser;
    
    public ComplianceEvent$Punished(final PunishmentType type, final List<Policy> policies, final boolean notifyUser) {
        this.type = type;
        this.policies = policies;
        this.notifyUser = notifyUser;
    }
}
