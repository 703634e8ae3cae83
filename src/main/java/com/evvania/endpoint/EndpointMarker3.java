/*
 * Declares no methods and carries no behaviour of its own.
 */
package com.evvania.endpoint;

public interface EndpointMarker3 {
}
