/*
 * Contract for a set of certificates that is read as a list and extended one at a time;
 * implementers use TAG as their log tag.
 */
package unnamed;

import java.security.cert.Certificate;
import java.util.List;

public interface CertificateStore
{
	static final String TAG = CertificateStore.class.getSimpleName();




	List<Certificate> getCertificates();

	void addCertificate(Certificate certificate);

}
