/*
 * Defines an informational issue telling the user that agreements or a newer privacy policy still
 * await a decision, plus the factory create that decides whether to raise it. create reads
 * agreement state through the coordinator and the privacy-policy repository, and returns null when
 * nothing is left for the user. solve then opens the wizard at its agreement step.
 */
package com.evvania.issues

import app.agreement.AgreementCoordinator
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.info.AppBuildInfo
import com.dorrarex.kts.gui.wizard.WizardActivity
import com.dorrarex.view.StringResourceIds
import com.fenvevel.wizard.WizardStep
import com.evvania.libadminkit.AgreementStatus
import agreement.AgreementListener
import app.privacy.PrivacyPolicyInteractor
import app.privacy.impl.PrivacyPolicyInteractorImpl
import app.settings.bridge.SettingsRepositoryImpl

class AdditionalAgreementNotAcceptedIssue :
    AbstractIssue(AdditionalAgreementNotAcceptedIssue::class.java.simpleName, IssueType.Info) {

    public override fun isSolvable(): Boolean {
        return true
    }

    override fun getFunctionalArea(): FunctionalArea {
        return FunctionalArea.Agreements
    }

    public override fun getDetails(): String {
        return context.getString(StringResourceIds.issue_button_hide)
    }

    public override fun getTitleRes(): Int {
        return StringResourceIds.issues_new_agreement_title
    }

    public override fun getDescriptionRes(): Int {
        return StringResourceIds.issues_new_agreement_description
    }

    public override fun getSolveButtonRes(): Int {
        return StringResourceIds.issues_new_agreement_read_button
    }

    override fun getCategory(): IssueCategory? {
        return null
    }

    public override fun solve(activity: FragmentActivity) {
        val step = WizardStep.Agreement
        val intent = Intent(activity, WizardActivity::class.java)
        // Both extras travel under plain string keys, so they must match what WizardActivity
        // reads. The skip flag is passed explicitly as false.
        intent.putExtra("com.dorrarex.kts.gui.wizard.step", step)
        intent.putExtra("EXTRA_SKIP_IF_EULA_ACCEPTED_BY_ADMIN", false)
        activity.startActivity(intent)
    }

    companion object {
        @JvmStatic
        fun create(gdprAgreementsInteractor: AgreementListener, privacyPolicyInteractor: PrivacyPolicyInteractor): AdditionalAgreementNotAcceptedIssue? {
            // This cast requires the concrete AgreementCoordinator; any other AgreementListener
            // throws ClassCastException.
            val gdprAgreements = gdprAgreementsInteractor as AgreementCoordinator
            // If either the KSN or the marketing agreement is still needed, every check below is
            // skipped and the issue is always created.
            if (!gdprAgreements.isKsnAgreementNeeded && !gdprAgreements.isMarketingAgreementNeeded) {
                val agreementCoordinator = gdprAgreements
                val agreementAcceptanceMode: AgreementStatus.AgreementAcceptanceMode =
                    agreementCoordinator.settings
                        .antiPhishingSettings.agreementAcceptanceMode
                val userDecide = AgreementStatus.AgreementAcceptanceMode.UserDecide
                // The privacy policy only matters when one of the agreements is left to the user
                if (agreementAcceptanceMode != userDecide) {
                    val improvementStatsAgreement = agreementCoordinator.gdprKsnAgreementRepository
                    // Null is returned here only when nothing is left to the user: anti-phishing
                    // is not UserDecide, and each of the statistics and marketing agreements is
                    // either not UserDecide or not allowed. Example: anti-phishing non-UserDecide,
                    // KSN UserDecide with isKsnAllowed true, so the policy check below runs.
                    if (improvementStatsAgreement.acceptanceMode != userDecide || !improvementStatsAgreement.isKsnAllowed) {
                        val marketingAgreement = agreementCoordinator.marketingAgreementRepository
                        if (marketingAgreement.acceptanceMode != userDecide || !marketingAgreement.isAnalyticsAllowed) {
                            return null
                        }
                    }
                }
                // This cast requires the concrete interactor; any other implementation throws
                // ClassCastException.
                val appBuildInfo = (privacyPolicyInteractor as PrivacyPolicyInteractorImpl).repository
                val acceptedPrivacyPolicyVersion = appBuildInfo.settings.generalSettings.acceptedPrivacyPolicyVersion
                val ppVersion = appBuildInfo.currentPolicyVersion
                // The issue is suppressed once the current policy version has been either accepted
                // or declined. With current version 5, accepted 4 and declined 5 returns null,
                // while accepted 4 and declined 3 yields the issue.
                if (acceptedPrivacyPolicyVersion == ppVersion
                    || appBuildInfo.settings.generalSettings.declinedPrivacyPolicyVersion == ppVersion
                ) {
                    return null
                }
            }
            return AdditionalAgreementNotAcceptedIssue()
        }
    }
}
