/*
 * Carrier with final fields, usable as a compliance event, that pairs a punishment type with its
 * list of punishments and its condition parameters.
 */
package com.evvania.endpoint.compliance;

import java.util.List;

public final class PunishmentRule implements ComplianceEvent {
  public final PunishmentType type;
  public final List punishments;
  public final PolicyParameters condition;
  
  public PunishmentRule(PunishmentType type, List punishments, PolicyParameters condition) {
    this.type = type;
    this.punishments = punishments;
    this.condition = condition;
  }
}
