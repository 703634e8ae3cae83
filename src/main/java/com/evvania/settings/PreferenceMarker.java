/*
 * Declares an empty marker interface with no methods and no behavior of its own.
 */
package com.evvania.settings;

public interface PreferenceMarker {
}
