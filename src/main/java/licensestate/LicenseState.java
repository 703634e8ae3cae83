package licensestate;

import app.factory.KsnSettingsManager;
import app.privacy.PrivacyPolicyInteractor;
import app.state.AppState;

import com.evvania.kmsshared.settings.SystemManagementSettingsSection;

import dagger.Lazy;

/**
 * The agreement state that the web filter's cloud services wait for: they may run once the user
 * has accepted the privacy policy.
 */
public final class LicenseState implements AppState {
    public final SystemManagementSettingsSection settings;
    public final PrivacyPolicyInteractor privacyPolicy;
    public final Lazy<?> dependency;
    public final KsnSettingsManager ksnSettingsManager;

    public LicenseState(SystemManagementSettingsSection settings, PrivacyPolicyInteractor privacyPolicy,
            Lazy<?> dependency, KsnSettingsManager ksnSettingsManager) {
        this.settings = settings;
        this.privacyPolicy = privacyPolicy;
        this.dependency = dependency;
        this.ksnSettingsManager = ksnSettingsManager;
    }

    public boolean isAccepted() {
        return privacyPolicy.isPolicyAccepted();
    }
}
