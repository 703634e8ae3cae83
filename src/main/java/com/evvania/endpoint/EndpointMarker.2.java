package com.evvania.endpoint;

/**
 * Has no members and adds no behaviour to implementors.
 */
public interface EndpointMarker {
}
