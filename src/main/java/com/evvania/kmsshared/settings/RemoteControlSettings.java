/*
 * Holds the rdpRequestUserConfirmation flag under the section's key name.
 */
package com.evvania.kmsshared.settings;

public class RemoteControlSettings
{
	boolean rdpRequestUserConfirmation;
}
