/*
 * Reports a critical issue when certificate aliases outside system storage are waiting to be
 * installed. The companion `create` decides whether the issue applies and captures the pending
 * aliases, while `init` pulls the context, settings provider, certificate observer and install
 * redirector from the application component. `solve` sends the user to the certificate settings
 * with a freshly fetched alias list, and `solveAdditional` opens a help page. Two instances are
 * equal only when their class, base-class equality and pending alias lists all match.
 */
package com.evvania.endpoint.issues

import dagger.internal.Preconditions
import com.evvania.KisMainIntents
import app.galrevan.ManagedConfigurationsController
import androidx.fragment.app.FragmentActivity
import ba.HelpUrls
import com.dorrarex.view.StringResourceIds
import com.evvania.certificate.RootCertificateInstallRedirector
import com.evvania.endpoint.certificate.CertificateObserver
import com.evvania.endpoint.certificate.CertificateRepository
import com.evvania.issues.AbstractIssue
import com.evvania.issues.FunctionalArea
import com.evvania.issues.IssueCategory
import com.evvania.issues.IssueType
import com.evvania.kmsshared.DeviceAdminChecker
import com.evvania.kmsshared.settings.Settings
import app.devicepolicy.DevicePolicyWrapper
import app.antivirus2.UiUtils

class RootCertificateInstallationPendingIssue(
    private val pendingCertificates: List<String>
) : AbstractIssue("com.evvania.endpoint.issues.RootCertificateInstallationPendingIssue", IssueType.Critical) {

    /**
     * Declared `lateinit` but assigned in `init`, so it is set before any override such as `solve`
     * can run.
     */
    private lateinit var certificatesController: CertificateObserver

    private lateinit var certificateInstallRedirector: RootCertificateInstallRedirector

    // Inject the dependencies from the application component
    init {
        val appComponent = KisMainIntents.appComponent
        // `context` and `settingsProvider` are inherited from `AbstractIssue`, and the overrides
        // below depend on them being set here.
        context = appComponent.context
        // `checkNotNullFromProvides` throws a NullPointerException when the provider yields null,
        // so construction fails instead of leaving a null dependency.
        settingsProvider = Preconditions.checkNotNullFromProvides(appComponent.getSettingsProvider())
        certificatesController =
            Preconditions.checkNotNullFromProvides(appComponent.certificatesControllerProvider.get())
        certificateInstallRedirector =
            Preconditions.checkNotNullFromProvides(appComponent.certificateInstallRedirectorProvider.get())
    }

    companion object {
        fun create(
            certificatesController: CertificateObserver,
            managedConfigurationsController: ManagedConfigurationsController,
            deviceAdminRepository: DevicePolicyWrapper,
            settings: Settings
        ): RootCertificateInstallationPendingIssue? {
            val android2Settings = settings.androidForWorkSettings

            // When the work profile is enabled and root certificates are not meant for the
            // personal profile, no issue is raised. For example, isProfileEnabled=true with
            // isInstallRootCertsIntoPersonalProfile=false returns null.
            if (android2Settings.isProfileEnabled && !android2Settings.isInstallRootCertsIntoPersonalProfile) {
                return null
            }

            val aliases = (certificatesController as CertificateRepository).getNonSystemStorageAliases()
            // The issue is built only when managed configurations are off, device admin is
            // inactive and at least one alias exists. If any of these conditions fails, control
            // falls through to the null return.
            if (!managedConfigurationsController.isUsingManagedConfigurations &&
                !DeviceAdminChecker.isAdminEnabled(deviceAdminRepository.context)
            ) {
                if (aliases.isNotEmpty()) {
                    return RootCertificateInstallationPendingIssue(aliases)
                }
            }

            return null
        }
    }

    override fun getTitleRes(): Int =
        StringResourceIds.issue_root_certificate_installation_pending_title

    override fun getDescriptionRes(): Int =
        StringResourceIds.issue_root_certificate_installation_pending_description

    override fun getSolveButtonRes(): Int = StringResourceIds.issue_solve_button_install

    override fun getDetails(): String {
        return context.getString(StringResourceIds.issue_solve_button_view_install_instruction)
    }

    /**
     * Shows at most three aliases, one per line, then the default "..." marker. For aliases a, b,
     * c, d, e the result is "a\nb\nc\n...".
     */
    override fun getSummary(): String =
        pendingCertificates.joinToString(separator = "\n", limit = 3)

    override fun getCategory(): IssueCategory =
        IssueCategory.PendingCertificateInstall

    override fun getFunctionalArea(): FunctionalArea =
        FunctionalArea.DeviceSecurity

    override fun solve(activity: FragmentActivity) {
        // The aliases are fetched again at solve time rather than reusing `pendingCertificates`,
        // so the redirect reflects the repository's current state.
        val aliases = (certificatesController as CertificateRepository).getCertificatesForRedirect()
        certificateInstallRedirector.redirectUserToCertificatesSettings(aliases)
    }

    override fun solveAdditional(activity: FragmentActivity) {
        UiUtils.openUri(context, HelpUrls.getReceiver().buildHelpUrl(context))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes rejects subclasses and null before the base-class check and
        // the cast below.
        if (other?.javaClass != this.javaClass) return false
        if (!super.equals(other)) return false

        other as RootCertificateInstallationPendingIssue

        return pendingCertificates == other.pendingCertificates
    }

    override fun hashCode(): Int {
        // Combines the inherited `id` with the alias list using the usual 31 multiplier, so lists
        // with the same aliases in a different order hash differently.
        var result = id.hashCode()
        result = 31 * result + pendingCertificates.hashCode()
        return result
    }
}
