/*
 * Holds the policy version; its field name matches the stored key.
 */
package com.evvania.kmsshared.settings;

public class PolicyInformationSettings
{
	int policyVersion;
}
