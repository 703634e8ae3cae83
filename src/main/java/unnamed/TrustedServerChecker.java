/*
 * Accepts a server certificate chain only when its first certificate is currently valid and its
 * subject CN, compared case-insensitively, is in the set of names given at construction. Other
 * certificates in the chain are not examined.
 */
package unnamed;

import com.evvania.libadminkit.certificates.X509FieldRecordFormatException;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public final class TrustedServerChecker
        implements CertificateChainChecker<X509Certificate>
{
	private final HashSet trustedNames;



	@Override
	public final void checkTrusted(X509Certificate[] certificates, String authType)
			throws CertificateException
	{
		// An empty array fails here with ArrayIndexOutOfBoundsException rather than
		// CertificateException.
		X509Certificate certificate = certificates[0];
		certificate.checkValidity();

		try
		{
			Map records = CertificateParser.parseFieldRecords(certificate.getSubjectDN().getName());
			FieldRecord commonName = (FieldRecord)records.get("CN");
			// A subject without a CN is rejected just as an unknown name is.
			if (commonName == null) {
				throw new CertificateException("Untrusted server found in X.509 subject field record!");
			}
			// Lowercasing here and in the constructor makes a CN of Server01 match a trusted
			// server01.
			String serverName = commonName.value.toLowerCase();
			if (!this.trustedNames.contains(serverName)) {
				throw new CertificateException(serverName + " is not trusted server!");
			}
		}
		catch (X509FieldRecordFormatException e)
		{
			// Parse errors are wrapped, so callers see only CertificateException.
			throw new CertificateException(e);
		}
	}



	public TrustedServerChecker(HashSet setNames)
	{
		// The names are copied, so later changes to the caller's set do not affect this checker;
		// each element must be a String or the cast fails.
		this.trustedNames = new HashSet(setNames.size());

		Iterator iterator = setNames.iterator();
		while (iterator.hasNext()) {
			this.trustedNames.add(((String)iterator.next()).toLowerCase());
		}
	}
}
