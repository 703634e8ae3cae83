/*
 * Marker interface for the events that ComplianceEventPublisher.publish accepts; it adds nothing
 * to Event2.
 */
package com.evvania.endpoint.compliance;

import unnamed.Event2;

public abstract interface ComplianceEvent extends Event2
{
}
