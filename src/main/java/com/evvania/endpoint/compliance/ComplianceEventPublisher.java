package com.evvania.endpoint.compliance;

/**
 * Sends compliance events to the components that follow the compliance state.
 */
public interface ComplianceEventPublisher {
    void publish(ComplianceEvent event);
}
