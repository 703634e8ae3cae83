package com.norsavia.certificatechecker;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Extended certificate check verdict
 */
@PublicAPI
public enum CertificateCheckExtendedVerdict {
	/**
	 * Unspecified result
	 */
	Unspecified,

	/**
	 * Revoked certificate
	 */
	CertificateRevoked,

	/**
	 * Fake certificate
	 */
	FakeCertificate,

	/**
	 * Invalid chain
	 */
	InvalidChain,

	/**
	 * Domain does not match
	 */
	DomainNotMatch,

	/**
	 * Invalid purpose
	 */
	InvalidPurpose,

	/**
	 * Invalid time
	 */
	InvalidTime,

	/**
	 * Invalid certificate structure
	 */
	InvalidStructure,
}
