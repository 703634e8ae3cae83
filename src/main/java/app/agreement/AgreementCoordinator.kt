/*
 * Decides whether the improvement-stats and marketing agreements should be shown and whether the
 * privacy policy counts as accepted. It combines each agreement's acceptance mode, admin-accepted
 * versions, system management flags, license info and the stored admin policy version. The four
 * listener callbacks store the user's choice as accepted or declined version numbers and pass it
 * to the shared privacy policy interactor. They then call updatePerformanceState, which switches
 * the performance monitor and crash detector to match isMarketingStatsEnabled. Every property is
 * recomputed on each read.
 */
package app.agreement

import dagger.Lazy
import app.agreements.AgreementStatusSource
import app.agreements.ImprovementStatsAgreement
import app.agreements.MarketingAgreement
import agreement.AgreementListener
import app.crash.CrashDetector
import app.factory.KsnSettingsManager
import app.license.LicenseController
import app.license.LicenseManager as LicenseControllerImpl
import app.performance.PerformanceMonitor
import app.privacy.PrivacyPolicyInteractor
import app.privacy.data.PrivacyPolicyRepositoryImpl
import app.privacy.impl.PrivacyPolicyInteractorImpl
import com.evvania.agreements.domain.GdprAgreementSource
import com.evvania.kmsshared.settings.Settings
import com.evvania.libadminkit.AgreementStatus.AgreementAcceptanceMode.DeclinedByAdmin
import com.evvania.libadminkit.AgreementStatus.AgreementAcceptanceMode.ForcedAcceptance
import com.evvania.libadminkit.AgreementStatus.AgreementAcceptanceMode.UserDecide
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AgreementCoordinator @Inject constructor(
  val gdprKsnAgreementRepository: ImprovementStatsAgreement,
  val marketingAgreementRepository: MarketingAgreement,
  val privacyPolicyInteractor: PrivacyPolicyInteractor,
  val licenseController: Lazy<LicenseController>,
  val ksnProxySettingsInteractor: KsnSettingsManager,
  val settings: Settings,
  val performance: PerformanceMonitor,
  val crashDetector: CrashDetector
) : AgreementListener {

  /**
   * Only ForcedAcceptance can require acceptance, and the other modes return false. Under it, the
   * result is false only when the admin's accepted versions include the current version and the
   * stored admin policy version is at least the current policy version. Example: versions {3},
   * current 3, stored policy version 2 and current policy version 3 give true.
   */
  fun isPrivacyPolicyAcceptanceRequired(statusSource: AgreementStatusSource): Boolean =
    if (statusSource.acceptanceMode == ForcedAcceptance) if (statusSource.acceptedByAdminVersions.contains(statusSource.currentVersion) &&
      // Policy counts as accepted by the admin once the stored version reaches the current one
      ((privacyPolicyInteractor as PrivacyPolicyInteractorImpl).repository as PrivacyPolicyRepositoryImpl).let {
        it.settings.generalSettings.acceptedByAdminPrivacyPolicyVersion >= it.currentPolicyVersion
      }
    ) {
      false
    } else {
      true
    } else {
      false
    }

  /**
   * True only while the user decides, the agreement reports it needs agreement, the stats are
   * allowed and the setup wizard has completed. So no prompt appears before the wizard ends or
   * under an admin-set mode.
   */
  val isKsnAgreementNeeded: Boolean
    get() = gdprKsnAgreementRepository.run {
      acceptanceMode == UserDecide &&
        needsAgreement() &&
        isKsnStatsAllowed &&
        settings.wizardSettings.isCompleted
    }

  val isMarketingAgreementNeeded: Boolean
    get() = marketingAgreementRepository.run {
      acceptanceMode == UserDecide &&
        needsAgreement() &&
        isGoogleAnalyticsAllowed &&
        settings.wizardSettings.isCompleted
    }

  /**
   * An admin decline, a system-management setting that forbids the stats or any configured KPSN
   * turns this off, whatever the license info says.
   */
  val isKsnStatsAllowed: Boolean
    get() {
      val licenseInfo = (licenseController.get() as LicenseControllerImpl).licenseInfo
      val agreementStatIsAllowed = gdprKsnAgreementRepository.run {
        acceptanceMode != DeclinedByAdmin &&
          systemManagementSettings.isKsnStatAllowed
      }
      val isKpsnEnabled = ksnProxySettingsInteractor.hasKpsnConfig()
      return agreementStatIsAllowed && licenseInfo.isExpired() && licenseInfo.isAlarmEnabled && !isKpsnEnabled
    }

  /**
   * Needs all three at once: the agreement accepted, the privacy policy accepted under this
   * agreement's mode, and Google Analytics allowed.
   */
  val isMarketingStatsEnabled: Boolean
    get() = marketingAgreementRepository.run {
      isAgreementAccepted(marketingAgreementRepository) && isPrivacyPolicyAccepted(marketingAgreementRepository) && isGoogleAnalyticsAllowed
    }

  val isGoogleAnalyticsAllowed: Boolean
    get() {
      val licenseInfo = (licenseController.get() as LicenseControllerImpl).licenseInfo
      val agreementStatIsAllowed = marketingAgreementRepository.run {
        acceptanceMode != DeclinedByAdmin &&
          systemManagementSettings.isGoogleAnalyticsAllowed
      }
      // Only agreements whose source is GOOGLE can allow analytics, even when the admin and system
      // settings permit it.
      val isGoogleAgreement = marketingAgreementRepository.agreementSource == GdprAgreementSource.GOOGLE
      return agreementStatIsAllowed && isGoogleAgreement && licenseInfo.isExpired()
    }

  val ksnAgreement: AgreementStatusSource
    get() = gdprKsnAgreementRepository

  val marketingAgreement: AgreementStatusSource
    get() = marketingAgreementRepository

  fun isAgreementAccepted(statusSource: AgreementStatusSource): Boolean =
    AgreementAcceptanceChecker.isAgreementAccepted(statusSource)

  fun isKsnAgreementAcceptedByAdmin(): Boolean = gdprKsnAgreementRepository.acceptanceMode == ForcedAcceptance

  fun isMarketingAgreementAcceptedByAdmin(): Boolean = marketingAgreementRepository.acceptanceMode == ForcedAcceptance

  /**
   * The admin accepted the agreement, but only in versions older than the current one.
   */
  fun isAcceptedInOldVersion(statusSource: AgreementStatusSource): Boolean =
    statusSource.acceptanceMode == ForcedAcceptance &&
      statusSource.acceptedByAdminVersions.isNotEmpty() &&
      !statusSource.acceptedByAdminVersions.contains(statusSource.currentVersion)

  /**
   * The when covers all three modes. Under ForcedAcceptance the stored admin policy version must
   * reach the current one, so stored 2 against current 3 gives false. Under UserDecide the
   * interactor's own flag decides.
   */
  fun isPrivacyPolicyAccepted(statusSource: AgreementStatusSource): Boolean {
    return when (statusSource.acceptanceMode) {
      ForcedAcceptance -> ((privacyPolicyInteractor as PrivacyPolicyInteractorImpl).repository as PrivacyPolicyRepositoryImpl).let {
        it.settings.generalSettings.acceptedByAdminPrivacyPolicyVersion >= it.currentPolicyVersion
      }
      UserDecide -> privacyPolicyInteractor.isPolicyAccepted
      DeclinedByAdmin -> false
    }
  }

  /**
   * Storing zero as the declined version clears any earlier decline. The policy call must come
   * before updatePerformanceState, which reads the interactor's acceptance under UserDecide.
   */
  override fun acceptImprovementStats() {
    gdprKsnAgreementRepository.gdprSettings.edit()
      .setImprovementStatsAcceptedVersion(gdprKsnAgreementRepository.currentVersion)
      .setImprovementStatsDeclinedVersion(0)
      .commit()
    privacyPolicyInteractor.acceptPrivacyPolicy()
    updatePerformanceState()
  }

  /**
   * This also declines the shared privacy policy. Under UserDecide, isMarketingStatsEnabled then
   * becomes false and monitoring is turned off even if marketing stats were accepted.
   */
  override fun declineImprovementStats() {
    gdprKsnAgreementRepository.gdprSettings.edit()
      .setImprovementStatsAcceptedVersion(0)
      .setImprovementStatsDeclinedVersion(gdprKsnAgreementRepository.currentVersion)
      .commit()
    privacyPolicyInteractor.declinePrivacyPolicy()
    updatePerformanceState()
  }

  /**
   * Turns on the repository's own monitor and crash detector first. updatePerformanceState then
   * sets the coordinator's instances from the recomputed state.
   */
  override fun acceptMarketingStats() {
    marketingAgreementRepository.performance.isEnabled = true
    marketingAgreementRepository.crashDetector.isEnabled = true
    marketingAgreementRepository.gdprSettings.edit()
      .setMarketingStatsAcceptedVersion(marketingAgreementRepository.currentVersion)
      .setMarketingStatsDeclinedVersion(0)
      .commit()
    privacyPolicyInteractor.acceptPrivacyPolicy()
    updatePerformanceState()
  }

  override fun declineMarketingStats() {
    marketingAgreementRepository.gdprSettings.edit()
      .setMarketingStatsAcceptedVersion(0)
      .setMarketingStatsDeclinedVersion(marketingAgreementRepository.currentVersion)
      .commit()
    privacyPolicyInteractor.declinePrivacyPolicy()
    updatePerformanceState()
  }

  fun updatePerformanceState() {
    performance.isEnabled = isMarketingStatsEnabled
    crashDetector.isEnabled = isMarketingStatsEnabled
  }
}
