/*
 * Declares certificate login, request and alias settings as a positional table of keyed defaults
 * for PrefsBase; each entry's position is its index, so reordering changes what every index reads.
 */
package unnamed;

public class CertificateSettings extends PrefsBase {
    private static final SettingItem<?>[] DEFAULTS = {
            new SettingItem("certLogin", ""), // 0
            new SettingItem("certPassword", ""), // 1
            new SettingItem("certRequestEnabled", false), // 2
            new SettingItem("certAllowCertificateUsingDialogNeeded", false), // 3
            new SettingItem("_unused_generalCertificateSha1Hash", ""), // 4
            new SettingItem("_unused_currentlyInstallingGeneralCertificateSha1Hash", ""), // 5
            new SettingItem("generalCertificateAlias", ""), // 6
    };

    public CertificateSettings() {
        super(DEFAULTS);
    }
}
