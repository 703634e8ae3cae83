package com.evvania.endpoint.compliance;

import com.dorrarex.components.dto.reflection.Parameter;

import java.io.Serializable;

/**
 * Type-specific settings; which fields are read depends on the policy type.
 */
public class Policy$Data$Additional implements Serializable {

	@Parameter(name = "minOs")
	public String minOsVersion;
	@Parameter(name = "maxOs")
	public String maxOsVersion;
	@Parameter(name = "maxSyncDelay")
	public Integer syncIntervalHours;
}
