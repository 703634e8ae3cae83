package app.privacy.impl;

import app.privacy.PrivacyPolicyInteractor;
import app.privacy.data.PrivacyPolicyRepositoryImpl;

/**
 * Accepting stores the current policy version as accepted and clears a decline; declining does
 * the reverse. An admin acceptance of the current (or a later) version stands on its own.
 */
public final class PrivacyPolicyInteractorImpl implements PrivacyPolicyInteractor {
    public final PrivacyPolicyRepositoryImpl repository;

    public PrivacyPolicyInteractorImpl(PrivacyPolicyRepositoryImpl repository) {
        this.repository = repository;
    }

    public boolean isAcceptedByAdmin() {
        return this.repository.settings.getGeneralSettings().getAcceptedByAdminPrivacyPolicyVersion()
                >= this.repository.currentPolicyVersion;
    }

    @Override
    public boolean isPolicyAccepted() {
        return this.repository.settings.getGeneralSettings().getAcceptedPrivacyPolicyVersion()
                >= this.repository.currentPolicyVersion;
    }

    @Override
    public void acceptPrivacyPolicy() {
        this.repository.settings.getGeneralSettings().edit()
                .setAcceptedPrivacyPolicyVersion(this.repository.currentPolicyVersion)
                .setDeclinedPrivacyPolicyVersion(0)
                .commit();
    }

    @Override
    public void declinePrivacyPolicy() {
        this.repository.settings.getGeneralSettings().edit()
                .setAcceptedPrivacyPolicyVersion(0)
                .setDeclinedPrivacyPolicyVersion(this.repository.currentPolicyVersion)
                .commit();
    }
}
