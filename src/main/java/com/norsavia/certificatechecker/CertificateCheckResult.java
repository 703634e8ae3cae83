package com.norsavia.certificatechecker;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Certificate check result
 *
 */
@PublicAPI
public final class CertificateCheckResult {

	private final CertificateCheckVerdict mVerdict;
	private final CertificateCheckExtendedVerdict mExtendedVerdict;

	/**
	 * Package-private, so only the checker package builds results. The converters in
	 * CertificateCheckServiceImpl never return null.
	 */
	CertificateCheckResult(CertificateCheckVerdict verdict, CertificateCheckExtendedVerdict extendedVerdict) {

		mVerdict = verdict;
		mExtendedVerdict = extendedVerdict;

	}

	/**
	 * Gets extended verdict.
	 * @return extended verdict
	 */
	public CertificateCheckExtendedVerdict getExtendedVerdict() {
		return mExtendedVerdict;
	}

	/**
	 * Gets Verdict.
	 * @return verdict
	 */
	public CertificateCheckVerdict getVerdict() {
		return mVerdict;
	}

    /**
     *
     * @return verdict and extended verdict
     */
	@Override
	public String toString() {
		// Calls toString on both fields, so a null verdict here would throw NullPointerException.
		return String.format("verdict: %s; extended verdict: %s", mVerdict.toString(), mExtendedVerdict.toString());
	}
}
