/*
 * Three filters for the apps screen; AppsActivity passes them between activities as ordinals.
 */
package com.evvania.endpoint.compliance;

public enum AppsActivity$Mode {
	Recommended,
	Missing,
	Forbidden
}
