/*
 * Declares an interface with no methods, so it only marks types.
 */
package com.evvania.settings;

public interface ReportsCallback {
}
