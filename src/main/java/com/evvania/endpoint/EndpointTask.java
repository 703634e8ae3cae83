/*
 * Single-method callback: execute takes no arguments and returns nothing.
 */
package com.evvania.endpoint;

public interface EndpointTask {
    void execute();
}
