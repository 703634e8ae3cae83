/*
 * Marker event with no data for a change in policy punishments.
 */
package com.evvania.endpoint.compliance;

public final class ComplianceEvent$PolicyPunishmentsChanged implements ComplianceEvent {}
