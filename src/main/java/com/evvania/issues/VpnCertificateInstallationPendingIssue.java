/*
 * Raises a critical issue when a VPN certificate is stored and flagged as pending installation.
 * This applies only where the app is not profile owner, managed configurations are off, and the
 * work-profile settings allow the certificate into the personal profile. create runs these checks.
 * The private constructor then pulls its own context, settings provider and certificate repository
 * from the application component, not from the create arguments. solve re-reads the VPN
 * certificate and packs it into PKCS12 bytes under a password. It then hands those bytes and their
 * metadata to CertificateInstallerActivity through intent extras.
 */
package com.evvania.issues;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.core3.ApplicationComponent;
import appcomponent.AppComponentHolder;
import injection.Injector;
import app.cert.CertificateHelper;
import app.cert.CertificateOperations;
import app.devicepolicy.DevicePolicyWrapper;
import app.galrevan.ManagedConfigurationsController;
import app.galrevan.GalreVanController;
import com.dorrarex.view.StringResourceIds;

import com.evvania.endpoint.certificate.CertificateNames;
import com.evvania.endpoint.certificate.CertificateFormat;
import com.evvania.endpoint.certificate.CertificateInstallerActivity;
import com.evvania.endpoint.certificate.CertificateObserver;
import com.evvania.endpoint.certificate.CertificateRepository;
import com.evvania.endpoint.certificate.VpnCertPendingState;
import app.logging.Logger2;
import app.log.LogSink;
import com.evvania.kmsshared.DeviceAdminChecker;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.settings.AndroidForWorkSettingsSection;
import com.evvania.kmsshared.settings.CertificateSettingsSection;
import com.evvania.kmsshared.settings.SettingsProvider;
import com.evvania.libadminkit.CertificateEntry;
import com.evvania.libadminkit.Certificate;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashSet;

public final class VpnCertificateInstallationPendingIssue extends AbstractIssue {
    /**
     * Taken from the application component. solve casts it to CertificateRepository, so the
     * provider must yield that type.
     */
    public final CertificateObserver certificateManager;

    /**
     * Dependencies come from the app component rather than from create(); checkNotNull fails at
     * construction if either is missing. This also sets the inherited context and
     * settingsProvider fields.
     */
    private VpnCertificateInstallationPendingIssue() {
        super("com.evvania.issues.VpnCertificateInstallationPendingIssue", IssueType.Critical);
        ApplicationComponent appComponent = AppComponentHolder.getAppComponent();
        context = appComponent.getContext();
        SettingsProvider settingsProvider = appComponent.getSettingsProvider();
        Injector.checkNotNull(settingsProvider);
        this.settingsProvider = settingsProvider;
        // The provider's result is cast to CertificateObserver here and to CertificateRepository
        // in solve, so both casts must hold.
        CertificateObserver certificateManager = (CertificateObserver) appComponent.certificateRepositoryProvider.get();
        Injector.checkNotNull(certificateManager);
        this.certificateManager = certificateManager;
    }

    public static VpnCertificateInstallationPendingIssue create(CertificateObserver certificateManager, ManagedConfigurationsController policy, DevicePolicyWrapper workProfileSettings) {
        // Profile owner or managed configurations mean no issue.
        if (DeviceAdminChecker.isProfileOwner(workProfileSettings.getContext()) || ((GalreVanController) policy).isUsingManagedConfigurations()) {
            return null;
        }
        CertificateRepository certificateManagerImpl = (CertificateRepository) certificateManager;
        // Both conditions are needed: a stored VPN certificate and an is_pending preference set to
        // true. A missing key reads as false, which means not pending.
        if (certificateManagerImpl.getCertificateByType(Certificate.Type.VPN) == null
                || !((VpnCertPendingState) certificateManagerImpl.eventBus.get()).preferences.getBoolean("is_pending", false)) {
            return null;
        }
        AndroidForWorkSettingsSection androidForWorkSettings = certificateManagerImpl.settings.getAndroidForWorkSettings();
        // An enabled work profile that forbids putting the VPN certificate into the personal
        // profile suppresses the issue. A disabled profile always passes this check.
        if (androidForWorkSettings.isProfileEnabled() && !androidForWorkSettings.isInstallVpnCertIntoPersonalProfile()) {
            return null;
        }
        return new VpnCertificateInstallationPendingIssue();
    }

    @Override
    public final int getDescriptionRes() {
        return StringResourceIds.issue_vpn_certificate_installation_pending_description;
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
    public final int getSolveButtonRes() {
        return StringResourceIds.issue_solve_button_install;
    }

    @Override
    public final int getTitleRes() {
        return StringResourceIds.issue_vpn_certificate_installation_pending_title;
    }

    @Override
    public final void solve(FragmentActivity fragmentActivity) {
        CertificateRepository certificateManagerImpl = (CertificateRepository) this.certificateManager;
        CertificateOperations keyMaterial = certificateManagerImpl.certificateOperations;
        CertificateEntry certificate = certificateManagerImpl.getCertificateByType(Certificate.Type.VPN);
        // The certificate may have gone since create ran. In that case solve returns without any
        // UI.
        if (certificate == null) {
            return;
        }
        String alias = CertificateNames.getCertificateDisplayName(certificateManagerImpl.repository, certificate);
        CertificateSettingsSection certificateSettings = certificateManagerImpl.settings.getCertificateSettings();
        // The flag is committed before it is read back, and the branch below follows whatever
        // isPseudoPasswordEnabled returns after this write.
        certificateSettings.edit().setPseudoPasswordEnabled(true).commit();
        boolean pseudoPasswordEnabled = certificateSettings.isPseudoPasswordEnabled();
        Context context = certificateManagerImpl.context;
        String password;
        String message;
        // With a pseudo password the user is told the fixed password in the installer dialog.
        if (pseudoPasswordEnabled) {
            String messageTemplate = context.getString(StringResourceIds.str_install_cert_pseudo_password_dlg_msg_from_assets);
            password = "1234";
            message = String.format(messageTemplate, "1234");
        } else {
            // Without a pseudo password, the stored password is used and no extra message is
            // passed to the installer.
            password = certificateSettings.getPassword();
            message = null;
        }
        byte[] certData;
        try {
            // Parses the stored certificate as X509, reads its private key, and packs both into
            // PKCS12 bytes protected by the password and labelled with the alias. keyMaterial must
            // be a CertificateHelper.
            certData = CertificateRepository.convertToPkcs12((X509Certificate) ((CertificateHelper) keyMaterial).parseCertificate(certificate.certificate),
                    ((CertificateHelper) keyMaterial).readPrivateKey(certificate), password, alias);
        } catch (CertificateException e) {
            // A CertificateException is logged to every sink under one tag, and solve returns
            // without starting the installer. Other exceptions are not caught here.
            String tag = Logger2.getTag("l");
            for (LogSink logger : Logger2.getInstance().sinks) {
                logger.error(tag, "Failed to convert certificate to PKCS12 format", e);
            }
            return;
        }
        // Set to true only for certificates from the PackageBuiltIn distribution channel.
        boolean fromAssets = certificate.distributionChannel == Certificate.DistributionChannel.PackageBuiltIn;
        CertificateFormat certFormat = CertificateFormat.Pkcs12;
        // These extra keys are what CertificateInstallerActivity receives. A null CertMessage
        // means no pseudo-password text.
        Intent intent = new Intent(context, CertificateInstallerActivity.class);
        intent.putExtra("CertFormat", certFormat);
        intent.putExtra("CertData", certData);
        intent.putExtra("CertType", certificate.type);
        intent.putExtra("CertPassword", password);
        intent.putExtra("CertFromAssets", fromAssets);
        intent.putExtra("CertAlias", alias);
        intent.putExtra("CertMessage", message);
        // The repository's context need not be an Activity, and Android requires this flag to
        // start an activity from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
