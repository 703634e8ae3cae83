package com.norsavia.dnschecker;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * The types of verdicts
 */
@PublicAPI
public enum DnsCheckVerdict {
	/**
	 * There is no response from the cloud
	 */
	CloudUnreachable,

	/**
	 * Unknown.
	 */
	Unknown,

	/**
	 * One or more of the URL's IP addresses is malicious.
	 */
	Untrusted,

	/**
	 * All IP addresses of the URL are confirmed to be secure.
	 */
	Trusted,

	/**
	 * Not all IP addresses are confirmed to be secure.
	 */
	Partial,
}
