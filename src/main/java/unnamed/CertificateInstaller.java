/*
 * Loads one bundled certificate asset and then serves as a certificate store that refuses use
 * until that load has been attempted. installCertificate reads the asset as text, parses it with
 * CertificateParser and adds it to an internal CertificateList. addCertificate and getCertificates
 * call ensureInitialized first, which throws until installCertificate has run.
 */
package unnamed;

import com.dorrarex.components.utils.StringUtils;
import com.evvania.kmsshared.KMSLog;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.List;

public class CertificateInstaller
        implements CertificateStore
{
	private final CertificateList store = new CertificateList();
	private volatile boolean installed = false;



	public final void installCertificate(AssetResourceLoader loader)

	{
		boolean success = false;
		// Later calls return at once, so the asset is read at most once per instance on a single
		// thread.
		if (!this.installed)
		{
			InputStream stream = null;
			try
			{
				stream = loader.openAsset("klsrvmob.cer");
				String content = StringUtils.fromStream(stream);

				store.addCertificate(CertificateParser.parseCertificate(content));
				success = true;
			}
			catch (IOException e)
			{
				// reported below as not installed
			}
			catch (CertificateException e)
			{
				// A parse failure is logged here and then reported below as not installed.
				KMSLog.logException(TAG, e);
			}
			finally
			{
				if (stream != null) {
					try
					{
						stream.close();
					}
					catch (IOException e)
					{
						KMSLog.logException(TAG, e);
					}
				}
			}
			if (success) {
				KMSLog.logMessage(TAG, "LibAdminKit certificate successfully installed!");
			} else {
				KMSLog.logMessage(TAG, "LibAdminKit certificate not installed!");
			}
			// Set even when loading failed, so the asset is not retried and the store works from
			// then on, possibly empty.
			this.installed = true;
		}
	}



	private void ensureInitialized()
	{
		if (!installed) {
			throw new IllegalStateException(CertificateInstaller.class + " should be initialized before usage!");
		}
	}


	@Override
	public final void addCertificate(Certificate certificate)
	{
		ensureInitialized();
		this.store.addCertificate(certificate);
	}


	@Override
	public final List<Certificate> getCertificates()
	{
		ensureInitialized();
		return this.store.getCertificates();
	}
}
