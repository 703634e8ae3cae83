package com.norsavia.taskreputation;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * The reputation assigned by {@link TaskReputationManager#getPackageReputation}.
 */
@PublicAPI
public enum Verdict {
	/**
	 * The status is unknown.
	 */
	Unknown,

	/**
	 * System package.
	 */
	System,

	/**
	 * No threats detected.
	 */
	Trusted,

	/**
	 * Threat detected.
	 */
	Untrusted
}
