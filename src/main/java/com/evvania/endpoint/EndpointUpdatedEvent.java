package com.evvania.endpoint;

/** New settings and policies arrived from the administration server. */
public final class EndpointUpdatedEvent {
    public static final EndpointUpdatedEvent INSTANCE = new EndpointUpdatedEvent();

    private EndpointUpdatedEvent() {
    }
}
