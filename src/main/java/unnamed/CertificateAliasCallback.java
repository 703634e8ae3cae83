/*
 * Records the outcome of a KeyChain alias choice in certificate settings section 19.
 */
package unnamed;

import android.security.KeyChainAliasCallback;

public final class CertificateAliasCallback implements KeyChainAliasCallback {
    /**
     * Creating the callback clears flag 3 and saves at once, before any alias arrives.
     */
    public CertificateAliasCallback() {
        CertificateSettings certificateSettings = (CertificateSettings) Settings2.instance.getSection(19);
        // Locking CertificateSettings.class serializes each set and save with other writers that
        // take the same lock.
        synchronized (CertificateSettings.class) {
            certificateSettings.setValue(3, false);
            certificateSettings.save();
        }
    }

    @Override
    public final void alias(String name) {
        // A null name, as when no alias is chosen, leaves alias setting 6 unchanged.
        if (name != null) {
            CertificateSettings certificateSettings = (CertificateSettings) Settings2.instance.getSection(19);
            synchronized (CertificateSettings.class) {
                certificateSettings.setValue(6, name);
                certificateSettings.save();
            }
        }
    }
}
