/*
 * Turns numeric section codes into freshly built settings-section objects, extending the base
 * factory's mapping with the sections listed here. Every call constructs a new instance, and codes
 * this override does not handle still reach the parent's mapping.
 */
package unnamed;

import com.evvania.kmsshared.settings.ApplicationsControlSettings;

public final class ComponentFactory extends Settings2 {
    @Override
    public final PrefsBase createSection(int i) {
        // Each matching code returns a newly constructed section, so two calls with the same code
        // yield distinct objects.
        switch (i) {
            case 11:
                return new EnterpriseSettings();
            case 12:
                return new ReportSettings();
            case 13:
                return new ApplicationsControlSettings();
            case 14:
                return new RestrictionsSettings();
            case 15:
                return new LicenseSettings();
            case 16:
                return new ServerSettings();
            case 17:
                return new ContainersSettings();
            case 18:
                return new QuizSettings();
            case 19:
                return new CertificateSettings();
            case 20:
                return new CredentialSettings();
            case 21:
                return new MonitorReportsSettings();
            case 22:
                return new WifiNetworksStore();
            case 24:
                return new FirewallSettings2();
            case 25:
                return new MdmVpnSettings();
            case 26:
                return new ApnSettingsManager();
            case 27:
                return new ExchangeSettings2();
            default:
                // Codes not listed, including 23 and anything below 11 or above 27, are delegated
                // to the base class, which keeps its own sections reachable.
                return super.createSection(i);
        }
    }
}
