/*
 * Declares one callback, refresh(), which takes no arguments and returns nothing.
 */
package com.evvania.certificate;

public interface Refreshable {
    void refresh();
}
