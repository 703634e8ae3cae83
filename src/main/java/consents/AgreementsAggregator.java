package consents;

import app.agreements.ImprovementStatsAgreement;
import app.agreements.MarketingAgreement;

import com.evvania.kmsshared.settings.GdprSettingsSection;

import com.evvania.kmsshared.settings.SystemManagementSettingsSection;

/**
 * Brings together what the user agreed to: the GDPR settings, the system management settings
 * that limit them, and the improvement-statistics and marketing agreements.
 */
public final class AgreementsAggregator {
    public final GdprSettingsSection gdprSettings;
    public final SystemManagementSettingsSection systemManagementSettings;
    public final ImprovementStatsAgreement improvementStatsAgreement;
    public final MarketingAgreement marketingAgreement;

    public AgreementsAggregator(GdprSettingsSection gdprSettings, SystemManagementSettingsSection systemManagementSettings,
            ImprovementStatsAgreement improvementStatsAgreement, MarketingAgreement marketingAgreement) {
        this.gdprSettings = gdprSettings;
        this.systemManagementSettings = systemManagementSettings;
        this.improvementStatsAgreement = improvementStatsAgreement;
        this.marketingAgreement = marketingAgreement;
    }
}
