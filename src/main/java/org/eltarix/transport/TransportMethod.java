/*
 * Lists two transport methods, GET and POST, which carry no data.
 */
package org.eltarix.transport;

public enum TransportMethod {
    GET,
    POST;

    private TransportMethod() {
    }
}
