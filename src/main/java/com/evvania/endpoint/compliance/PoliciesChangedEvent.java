/*
 * Compliance event with no members, published after a settings reload replaces the policies.
 */
package com.evvania.endpoint.compliance;

public final class PoliciesChangedEvent implements ComplianceEvent {}
