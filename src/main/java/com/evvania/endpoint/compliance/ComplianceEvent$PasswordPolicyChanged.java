/*
 * Marker event with no data for a password policy change.
 */
package com.evvania.endpoint.compliance;

public final class ComplianceEvent$PasswordPolicyChanged implements ComplianceEvent {}
