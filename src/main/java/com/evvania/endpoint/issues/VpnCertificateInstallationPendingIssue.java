/*
 * Reports a critical device-security issue when a VPN certificate is waiting to be installed, and
 * resolves it by packaging the stored certificate and private key as PKCS#12 and opening the
 * certificate installer screen. createIfApplicable is the only way to obtain an instance. It
 * applies every eligibility check in turn and returns null as soon as one fails. The private
 * constructor pulls the context, settings provider and certificate repository from the shared
 * application component. solve later reads the VPN entry from that repository again, chooses the
 * password, converts the certificate and hands everything to the installer through intent extras.
 */
package com.evvania.endpoint.issues;

import app.credentials.CertificateStorage;
import app.core3.ApplicationComponent;
import app.devicepolicy.DevicePolicyWrapper;
import app.log.AppLog;
import app.log.LogSink;
import app.galrevan.GalreVanController;
import app.galrevan.ManagedConfigurationsController;
import app.checks.Checks;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.dorrarex.view.StringResourceIds;
import com.evvania.KisMainIntents;
import com.evvania.endpoint.certificate.CertificateFormat;
import com.evvania.endpoint.certificate.CertificateInstallerActivity;
import com.evvania.endpoint.certificate.CertificateNames;
import com.evvania.endpoint.certificate.CertificateObserver;
import com.evvania.endpoint.certificate.CertificateRepository;
import com.evvania.endpoint.certificate.VpnCertPendingState;
import com.evvania.issues.AbstractIssue;
import com.evvania.issues.FunctionalArea;
import com.evvania.issues.IssueCategory;
import com.evvania.issues.IssueType;
import com.evvania.kmsshared.DeviceAdminChecker;
import com.evvania.kmsshared.settings.AndroidForWorkSettingsSection;
import com.evvania.kmsshared.settings.CertificateSettingsSection;
import com.evvania.kmsshared.settings.SettingsProvider;
import com.evvania.libadminkit.Certificate;
import com.evvania.libadminkit.CertificateEntry;

import java.security.cert.CertificateException;
import java.util.Iterator;
import java.util.Set;

public final class VpnCertificateInstallationPendingIssue extends AbstractIssue {
    /**
     * Comes from the application component, not from the observer passed to createIfApplicable,
     * and is the only repository solve uses.
     */
    public final CertificateRepository certificateManager;

    /**
     * Reads KisMainIntents.appComponent statically, so that component must already be set. A null
     * context stops construction at checkNotNull. The context and settingsProvider fields it
     * assigns are inherited.
     */
    private VpnCertificateInstallationPendingIssue() {
        super("com.evvania.endpoint.issues.VpnCertificateInstallationPendingIssue", IssueType.Critical);
        ApplicationComponent appComponent = KisMainIntents.appComponent;
        Context appContext = appComponent.contextModule.context;
        Checks.checkNotNull(appContext);
        context = appContext;
        settingsProvider = (SettingsProvider) appComponent.settingsProviderProvider.get();
        this.certificateManager = (CertificateRepository) appComponent.certificateRepositoryProvider.get();
    }


    /**
     * Callers must handle null, which means the issue does not apply. The casts require the
     * observer to be a CertificateRepository and the controller a GalreVanController, or a
     * ClassCastException is thrown.
     */
    public static VpnCertificateInstallationPendingIssue createIfApplicable(
            CertificateObserver repository,
            ManagedConfigurationsController managedConfigurationsController,
            DevicePolicyWrapper devicePolicyWrapper) {
        if (!DeviceAdminChecker.isDeviceAdmin(devicePolicyWrapper.getContext())
                && !((GalreVanController) managedConfigurationsController).isUsingManagedConfigurations()) {
            CertificateRepository certificateRepository = (CertificateRepository) repository;
            CertificateEntry vpnCertificateEntry = certificateRepository.getCertificateByType(Certificate.Type.VPN);
            if (vpnCertificateEntry != null) {
                // The pending flag is the "is_pending" preference. When it has never been written
                // it defaults to false, so no issue is raised.
                VpnCertPendingState certificatePendingState = (VpnCertPendingState) certificateRepository.eventBus.get();
                if (certificatePendingState.preferences.getBoolean("is_pending", false)) {
                    AndroidForWorkSettingsSection androidForWorkSettings = certificateRepository.settings.getAndroidForWorkSettings();
                    // With a work profile enabled and personal-profile VPN installation off, no
                    // issue is raised. With the profile disabled, the issue is raised whatever the
                    // second setting holds.
                    if (!androidForWorkSettings.isProfileEnabled()
                            || androidForWorkSettings.isInstallVpnCertIntoPersonalProfile()) {
                        return new VpnCertificateInstallationPendingIssue();
                    }
                }
            }
        }
        return null;
    }

    @Override
    public final IssueCategory getCategory() {
        return IssueCategory.PendingCertificateInstall;
    }

    @Override
    public final FunctionalArea getFunctionalArea() {
        return FunctionalArea.DeviceSecurity;
    }

    @Override
    public final int getDescriptionRes() {
        return StringResourceIds.issue_vpn_certificate_installation_pending_description;
    }

    @Override
    public final int getTitleRes() {
        return StringResourceIds.issue_vpn_certificate_installation_pending_title;
    }

    @Override
    public final int getSolveButtonRes() {
        return StringResourceIds.issue_solve_button_install;
    }

    @Override
    public final void solve(FragmentActivity activity) {
        CertificateRepository repository = this.certificateManager;
        Certificate.Type type = Certificate.Type.VPN;
        CertificateStorage storage = repository.certificateStorage;
        // If the VPN entry has disappeared since the issue was created, solve does nothing.
        CertificateEntry certificate = repository.getCertificateByType(type);
        if (certificate != null) {
            // This display name is used as the storage lookup key, as the PKCS#12 alias and as the
            // CertAlias extra.
            String alias = CertificateNames.getCertificateDisplayName(repository.repository, certificate);
            CertificateSettingsSection certificateSettings = repository.settings.getCertificateSettings();
            // The branch below follows the stored pseudo password setting.
            boolean pseudoPasswordEnabled = certificateSettings.isPseudoPasswordEnabled();
            Context repositoryContext = repository.context;
            String password;
            String message;
            if (pseudoPasswordEnabled) {
                // The fixed pseudo password is shown to the user in the install dialog
                String format = repositoryContext.getString(StringResourceIds.str_install_cert_pseudo_password_dlg_msg_from_assets);
                password = "1234";
                message = String.format(format, "1234");
            } else {
                // A null message tells the installer there is no extra dialog text.
                password = certificateSettings.getPassword();
                message = null;
            }
            byte[] certData;
            try {
                // The same password protects the PKCS#12 data and is passed in the CertPassword
                // extra, so the installer can open it. Only CertificateException is caught here.
                certData = CertificateRepository.convertToPkcs12(
                        storage.getCertificate(alias),
                        storage.getPrivateKeyEntry(alias).getPrivateKey(),
                        password,
                        alias);
            } catch (CertificateException e) {
                // The conversion failure is written to every registered log sink under one tag.
                // The method then returns without starting the installer, so the issue remains
                // unsolved.
                String tag = AppLog.tag("m");
                Iterator iterator = ((Set) AppLog.getInstance().sinks).iterator();
                while (iterator.hasNext()) {
                    ((LogSink) iterator.next()).log(tag, "Failed to convert certificate to PKCS12 format", e);
                }
                return;
            }
            // This is true only for certificates distributed as PackageBuiltIn. Every other
            // channel sends false.
            boolean fromAssets = certificate.distributionChannel == Certificate.DistributionChannel.PackageBuiltIn;
            int requestCode = CertificateInstallerActivity.INSTALL_REQUEST_CODE;
            Intent intent = new Intent(repositoryContext, CertificateInstallerActivity.class);
            intent.putExtra("CertFormat", CertificateFormat.Pkcs12);
            intent.putExtra("CertData", certData);
            intent.putExtra("CertType", certificate.type);
            intent.putExtra("CertPassword", password);
            intent.putExtra("CertFromAssets", fromAssets);
            intent.putExtra("CertAlias", alias);
            intent.putExtra("CertMessage", message);
            // The flag is needed because the activity is started from the repository's context
            // rather than from the activity passed in.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            repositoryContext.startActivity(intent);
        }
    }

}
