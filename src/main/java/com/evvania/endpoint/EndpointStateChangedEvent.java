package com.evvania.endpoint;

/** The state of the link to the administration server changed (set up, reset or re-initialised). */
public final class EndpointStateChangedEvent {
    public static final EndpointStateChangedEvent INSTANCE = new EndpointStateChangedEvent();

    private EndpointStateChangedEvent() {
    }
}
