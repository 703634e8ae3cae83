/*
 * Enumerates the kinds of license request: Kashell, Activation and Refresh.
 */
package com.evvania.licensing;

public enum LicenseRequest$Type {
	Kashell,
    Activation,
    Refresh;
}
