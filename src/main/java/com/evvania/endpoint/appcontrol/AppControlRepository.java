/*
 * Empty interface with no methods for implementers to supply.
 */
package com.evvania.endpoint.appcontrol;

public interface AppControlRepository {
}
