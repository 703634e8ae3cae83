package com.evvania.kmsshared.settings;

import com.evvania.libadminkit.AgreementStatus;
import java.util.Set;

public interface GdprSectionSettings {
    int getGdprAgreementSource();
    Set<Integer> getImprovementStatsAcceptedByAdminVersions();
    int getImprovementStatsAcceptedVersion();
    AgreementStatus.AgreementAcceptanceMode getImprovementStatsAgreementAcceptanceMode();
    int getImprovementStatsDeclinedVersion();
    Set<Integer> getMarketingStatsAcceptedByAdminVersions();
    int getMarketingStatsAcceptedVersion();
    AgreementStatus.AgreementAcceptanceMode getMarketingStatsAgreementAcceptanceMode();
    int getMarketingStatsDeclinedVersion();
    Editor edit();
    Subject getSubject();

    interface Editor extends SettingsEditor {
        GdprSectionSettings getCurrentSettings();
        Editor setGdprAgreementSource(int source);
        Editor setImprovementStatsAcceptedByAdminVersions(Set<Integer> acceptedVersions);
        Editor setImprovementStatsAcceptedVersion(int acceptedVersion);
        Editor setImprovementStatsAgreementAcceptanceMode(AgreementStatus.AgreementAcceptanceMode mode);
        Editor setImprovementStatsDeclinedVersion(int declinedVersion);
        Editor setMarketingStatsAcceptedByAdminVersions(Set<Integer> acceptedVersions);
        Editor setMarketingStatsAcceptedVersion(int acceptedVersion);
        Editor setMarketingStatsAgreementAcceptanceMode(AgreementStatus.AgreementAcceptanceMode mode);
        Editor setMarketingStatsDeclinedVersion(int declinedVersion);
    }

    interface Subject extends BaseSettingsSubject {
        SubscribableSetting getGdprAgreementSource();
        SubscribableSetting getImprovementStatsAcceptedByAdminVersions();
        SubscribableSetting getImprovementStatsAcceptedVersion();
        SubscribableSetting getImprovementStatsAgreementAcceptanceMode();
        SubscribableSetting getImprovementStatsDeclinedVersion();
        SubscribableSetting getMarketingStatsAcceptedByAdminVersions();
        SubscribableSetting getMarketingStatsAcceptedVersion();
        SubscribableSetting getMarketingStatsAgreementAcceptanceMode();
        SubscribableSetting getMarketingStatsDeclinedVersion();
    }
}
