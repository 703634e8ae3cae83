/*
 * Keeps certificates without duplicates. Additions and reads lock the same list, and reads return
 * a new copy, so callers can iterate or change the result without touching the store.
 */
package unnamed;

import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;

public final class CertificateList
        implements CertificateStore
{
	private final ArrayList certificates = new ArrayList();




	@Override
	public final List<Certificate> getCertificates()
	{
		return copyCertificates();
	}


	private ArrayList copyCertificates()
	{
		synchronized (this.certificates)
		{
			return new ArrayList(this.certificates);
		}
	}


	@Override
	public final void addCertificate(Certificate certificate)
	{
		synchronized (this.certificates)
		{
			// contains relies on Certificate.equals, so a certificate with the same encoding as a
			// stored one is skipped.
			if (!this.certificates.contains(certificate)) {
				this.certificates.add(certificate);
			}
			return;

		}
	}
}
