package com.evvania.kmsshared.settings;

import com.evvania.licensing.LicenseSubscriptionState;

public interface LicenseSectionSettings {
    /** Which activation protocol activated the license. */
    enum ActivationType {
        Activation1,
        Activation2
    }

    ActivationType getActivationType();

    String getPredefinedActivationCode();

    String getInstallationId();

    long getInstallationDate();

    long getLastUpdateDate();

    long getLastSyncDate();

    String getActivationUrl();

    boolean isCommercialLicenseUsedAtLeastOnce();

    LicenseSubscriptionState getReportedSubscriptionState();

    boolean isSubscriptionGracePeriodReported();

    Editor edit();

    Subject getSubject();

    interface Editor extends SettingsEditor {
        Editor setActivationType(ActivationType value);

        Editor setPredefinedActivationCode(String value);

        Editor setInstallationId(String value);

        Editor setInstallationDate(long value);

        Editor setLastUpdateDate(long value);

        Editor setLastSyncDate(long value);

        Editor setActivationUrl(String value);

        Editor setCommercialLicenseUsedAtLeastOnce(boolean value);

        Editor setReportedSubscriptionState(LicenseSubscriptionState value);

        Editor setSubscriptionGracePeriodReported(boolean value);
    }

    interface Subject extends BaseSettingsSubject {
    }
}
