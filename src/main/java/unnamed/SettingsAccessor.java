/*
 * Reads connection and identity values from the global Settings2 sections, using
 * EnterpriseSettings slots 1, 2 and 29 for host, port and virtual server name.
 */
package unnamed;

import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.Utils;

public class SettingsAccessor {

	public String getAkHost() {
		EnterpriseSettings settings = (EnterpriseSettings) Settings2.instance.getSection(11);
		return (String) settings.getValue(1);
	}

	public int getAkPort() {
		EnterpriseSettings settings2 = (EnterpriseSettings) Settings2.instance.getSection(11);
		// Unboxes the stored Integer, which is 13292 while slot 2 keeps its default.
		return (Integer) settings2.getValue(2);
	}

	public String getPasswordKey() {
		return "passwd";
	}

	public String getDeviceKey() {
		return Utils.getUniqueId(KMSApplication.getInstance());
	}

	public String getVirtualServerName() {
		return (String) ((EnterpriseSettings) Settings2.instance.getSection(11)).getValue(29);
	}

	public String getSecret() {
		final CertificateSettings certificateSettings = (CertificateSettings) Settings2.instance.getSection(19);
		return (String) certificateSettings.getValue(6);
	}
}
