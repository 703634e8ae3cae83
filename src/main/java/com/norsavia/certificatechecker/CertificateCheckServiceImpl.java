/*
 * Wraps a library CertificateChecker and turns its CheckResult into the public
 * CertificateCheckResult. The constructor sets a 60-second connection timeout once, and every
 * later check uses it. Both checkCertificate overloads pass the library result through
 * convertResult, which maps the verdict and the extended verdict to same-named public constants. A
 * library value with no matching case throws IllegalArgumentException instead of falling back to a
 * default.
 */
package com.norsavia.certificatechecker;

import com.dorrarex.components.certificatechecker.CertificateChecker;
import com.dorrarex.components.certificatechecker.CheckResult;
import com.dorrarex.components.certificatechecker.ExtendedVerdict;
import com.dorrarex.components.certificatechecker.Verdict;

import java.io.IOException;
import java.net.URL;
import java.security.cert.CertificateException;
import java.util.concurrent.TimeUnit;

class CertificateCheckServiceImpl {

	/**
	 * TimeUnit yields 60000 as a long. The cast to int loses nothing at this size.
	 */
	private static final int DEFAULT_CONNECTION_TIMEOUT = (int)TimeUnit.SECONDS.toMillis(60);

	private final CertificateChecker mChecker;

	public CertificateCheckServiceImpl() {

		mChecker = new CertificateChecker();
		// Set once here, so each check made through this instance shares the same timeout.
		mChecker.setConnectionTimeout(DEFAULT_CONNECTION_TIMEOUT);
	}

	private CertificateCheckExtendedVerdict convertExtendedVerdict(final ExtendedVerdict nativeExtendedVerdict) {

		CertificateCheckExtendedVerdict extendedVerdict;

		// Switching on a null enum throws NullPointerException, so a null extended verdict never
		// reaches the default branch.
		switch (nativeExtendedVerdict) {
		case Unspecified:
			extendedVerdict = CertificateCheckExtendedVerdict.Unspecified;
			break;
		case CertificateRevoked:
			extendedVerdict = CertificateCheckExtendedVerdict.CertificateRevoked;
			break;
		case FakeCertificate:
			extendedVerdict = CertificateCheckExtendedVerdict.FakeCertificate;
			break;
		case InvalidChain:
			extendedVerdict = CertificateCheckExtendedVerdict.InvalidChain;
			break;
		case DomainNotMatch:
			extendedVerdict = CertificateCheckExtendedVerdict.DomainNotMatch;
			break;
		case InvalidPurpose:
			extendedVerdict = CertificateCheckExtendedVerdict.InvalidPurpose;
			break;
		case InvalidTime:
			extendedVerdict = CertificateCheckExtendedVerdict.InvalidTime;
			break;
		case InvalidStructure:
			extendedVerdict = CertificateCheckExtendedVerdict.InvalidStructure;
			break;
		// A library constant with no case here is rejected instead of being reported as
		// Unspecified.
		default:
			throw new IllegalArgumentException("Unsupported ExtendedVerdict type: " + nativeExtendedVerdict);
		}

		return extendedVerdict;
	}

	private CertificateCheckResult convertResult(final CheckResult nativeResult) {

		// The verdict is converted before the extended verdict. If either conversion throws, no
		// result object is built.
		CertificateCheckVerdict verdict = convertVerdict(nativeResult.getVerdict());
		CertificateCheckExtendedVerdict extendedVerdict = convertExtendedVerdict(nativeResult.getExtendedVerdict());

		CertificateCheckResult result = new CertificateCheckResult(verdict, extendedVerdict);

		return result;
	}

	private CertificateCheckVerdict convertVerdict(final Verdict nativeVerdict) {

		CertificateCheckVerdict verdict;

		switch (nativeVerdict) {
		case Trusted:
			verdict = CertificateCheckVerdict.Trusted;
			break;
		case Untrusted:
			verdict = CertificateCheckVerdict.Untrusted;
			break;
		case Unknown:
			verdict = CertificateCheckVerdict.Unknown;
			break;
		// As with the extended verdict, an unmapped value throws instead of becoming Unknown.
		default:
			throw new IllegalArgumentException("Unsupported Verdict type: " + nativeVerdict);
		}

		return verdict;
	}

	CertificateCheckResult checkCertificate(final String url) throws IOException, CertificateException {

		// IOException and CertificateException from the library checker propagate unchanged. Only
		// a returned result is converted.
		CheckResult nativeResult = mChecker.checkCertificate(url);
		return convertResult(nativeResult);
	}

	CertificateCheckResult checkCertificate(final URL url) throws IOException, CertificateException {

		CheckResult nativeResult = mChecker.checkCertificate(url);
		return convertResult(nativeResult);
	}
}
