/*
 * Empty interface with no methods for implementers to supply.
 */
package com.evvania.endpoint.appfiltering;

public interface AppFilterDelegate {
}
