/*
 * Compliance event type with no members; it carries no data beyond its class.
 */
package com.evvania.endpoint.compliance;

public final class PolicyCheckEvent implements ComplianceEvent {}
