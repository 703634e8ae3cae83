/*
 * Compliance event that carries two PolicyViolationsStore references, kept as given in first and
 * second.
 */
package com.evvania.endpoint.compliance;

public final class ReactionPair implements ComplianceEvent {
  public final PolicyViolationsStore first;
  public final PolicyViolationsStore second;
  
  public ReactionPair(PolicyViolationsStore store1, PolicyViolationsStore store2) {
    first = store1;
    second = store2;
  }
}
