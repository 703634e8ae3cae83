package com.evvania.endpoint.compliance;

/**
 * Marker interface with no methods, shared by the compliance events.
 */
public abstract interface ComplianceEvent
{
}
