package com.norsavia.certificatechecker;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Certificate check verdict
 */
@PublicAPI
public enum CertificateCheckVerdict {
	/**
	 * Trusted certificate
	 */
	Trusted,

    /**
     * Untrusted certificate
     */
	Untrusted,

    /**
     * Unknown certificate
     */
	Unknown,
}
