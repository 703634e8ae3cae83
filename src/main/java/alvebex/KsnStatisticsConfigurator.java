/*
 * Decides which cloud statistics types may be sent and records whether the EULA is accepted.
 * Inputs are the accepted EULA version, the set of accepted KSN statement versions and the user's
 * KSN statistics switch. The accepted versions come from the GDPR agreement in one of three
 * acceptance modes. subscribeAll applies the result once, then reruns it on events and on any
 * change to GDPR, general or system management settings.
 */
package alvebex;

import app.actions.SwitchingEventListener;
import app.agreement.AgreementCoordinator;
import app.agreements.ImprovementStatsAgreement;
import app.antivirus.rtp.SettingsChangeHandler;
import app.license.ActivationEventHandler;

import kotlin.collections.SetsKt;

import com.dorrarex.ksn.StatisticsConfiguratorHelper$StatisticsInfo;
import com.norsavia.internal.cloudrequests.CloudRequestsConfigurator;
import com.evvania.kmsshared.settings.CompositeSettingSubscription;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.libadminkit.AgreementStatus;

import java.util.Set;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.EmptySet;

import eula.EulaManager;
import agreement.AgreementListener;

public final class KsnStatisticsConfigurator {
    public final Settings settings;
    public final AgreementListener agreementState;
    public final EulaManager licenseState;
    public final ActivationEventHandler eventRegistry;

    public KsnStatisticsConfigurator(Settings settings, AgreementListener agreementState, EulaManager licenseState, ActivationEventHandler eventRegistry) {
        this.settings = settings;
        this.agreementState = agreementState;
        this.licenseState = licenseState;
        this.eventRegistry = eventRegistry;
    }

    public final void subscribeAll() {
        updateStatisticsServices();
        eventRegistry.subscribe(new SwitchingEventListener(this, 8));
        // One handler covers all three setting subjects, so a change in any of them recomputes
        // every statistics flag.
        new CompositeSettingSubscription().subscribe(
                new SettingsChangeHandler(this, 8),
                settings.getGdprSettings().getSubject().getAll(),
                settings.getGeneralSettings().getSubject().getAll(),
                settings.getSystemManagementSettings().getSubject().getAll()
        );
    }

    public final void updateStatisticsServices() {
        int currentAgreementVersion = licenseState.getAcceptedEulaVersion();
        // agreementState must really be an AgreementCoordinator, or this cast throws
        // ClassCastException.
        AgreementCoordinator coordinator = (AgreementCoordinator) agreementState;
        Set acceptedKsnVersions;
        // Both the privacy policy for the KSN agreement and KSN statistics must be allowed.
        // Otherwise no KSN version counts as accepted.
        if (coordinator.isPrivacyPolicyAccepted(coordinator.getGdprKsnAgreementRepository()) && coordinator.isKsnStatsAllowed()) {
            ImprovementStatsAgreement repo = coordinator.getGdprKsnAgreementRepository();
            AgreementStatus.AgreementAcceptanceMode mode = repo.getAcceptanceMode();
            // ForcedAcceptance takes the versions the administrator accepted. UserDecide takes the
            // user's single version. DeclinedByAdmin accepts none.
            switch (mode) {
                case ForcedAcceptance:
                    acceptedKsnVersions = repo.getAcceptedByAdminVersions();
                    break;
                case UserDecide:
                    {
                        // 0 means the user has not accepted any version
                        int improvementStatsAcceptedVersion = repo.getGdprSettings().getImprovementStatsAcceptedVersion();
                        // For example, a stored version 3 becomes the set {3}.
                        acceptedKsnVersions = improvementStatsAcceptedVersion != 0
                                ? SetsKt.setOf(Integer.valueOf(improvementStatsAcceptedVersion)) : EmptySet.INSTANCE;
                        break;
                    }
                case DeclinedByAdmin:
                    acceptedKsnVersions = EmptySet.INSTANCE;
                    break;
                default:
                    // A mode not handled above throws instead of being treated as declined.
                    throw new NoWhenBranchMatchedException();
            }
        } else {
            acceptedKsnVersions = EmptySet.INSTANCE;
        }
        // ANDed into every type below: a type whose canBeEnabled is true still stays off when this
        // switch is off.
        boolean userAllowedKsnStat = settings.getSystemManagementSettings().isKsnStatAllowed();
        CloudRequestsConfigurator g = CloudRequestsConfigurator.getInstance();
        // Every statistics type is written on each run, so a type allowed earlier is switched off
        // again once its conditions fail.
        for (StatisticsConfiguratorHelper$StatisticsInfo statInfo : StatisticsConfiguratorHelper$StatisticsInfo.values()) {
            boolean canBeEnabled = statInfo.canBeEnabled(currentAgreementVersion, acceptedKsnVersions);
            g.setAllowed(statInfo.mCloudStatisticType, canBeEnabled && userAllowedKsnStat);
        }
        g.setEulaAccepted(licenseState.isEulaAccepted());
    }
}
