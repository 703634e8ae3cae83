package certificateinstall;

import app.credentials.CertificateStorage;

import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider;
import com.evvania.endpoint.certificate.CertificateManager;
import com.evvania.kmsshared.settings.SettingsProvider;
import com.evvania.scep.ScepRepository;

import permissionrequests.PermissionRequestManager;

/**
 * Installs the certificates that the administration server or SCEP hands out: what it needs to
 * know which certificates exist, where they are kept, whether a work profile takes them and which
 * permissions the installation asks for.
 */
public final class CertificateInstaller {
    public final CertificateManager certificateManager;
    public final PermissionRequestManager permissionRequestManager;
    public final WorkProfileInfoProvider workProfileInfoProvider;
    public final ScepRepository scepRepository;
    public final SettingsProvider settingsProvider;
    public final CertificateStorage certificateStorage;

    public CertificateInstaller(CertificateManager certificateManager, PermissionRequestManager permissionRequestManager,
            WorkProfileInfoProvider workProfileInfoProvider, ScepRepository scepRepository,
            SettingsProvider settingsProvider, CertificateStorage certificateStorage) {
        this.certificateManager = certificateManager;
        this.permissionRequestManager = permissionRequestManager;
        this.workProfileInfoProvider = workProfileInfoProvider;
        this.scepRepository = scepRepository;
        this.settingsProvider = settingsProvider;
        this.certificateStorage = certificateStorage;
    }
}
