/*
 * Looks up a string value by its key.
 */
package com.evvania.libadminkit;

public interface StringProvider {
    String getString(String key);
}
