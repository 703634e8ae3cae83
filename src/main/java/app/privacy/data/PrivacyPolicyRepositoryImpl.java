package app.privacy.data;

import com.evvania.kmsshared.settings.Settings;

/**
 * Where the privacy policy answers live: the general settings hold the accepted, declined and
 * admin-accepted versions, compared against {@link #currentPolicyVersion}.
 */
public final class PrivacyPolicyRepositoryImpl {
    public final Settings settings;
    public final int currentPolicyVersion;

    public PrivacyPolicyRepositoryImpl(Settings settings, int currentPolicyVersion) {
        this.settings = settings;
        this.currentPolicyVersion = currentPolicyVersion;
    }
}
