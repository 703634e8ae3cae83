/*
 * Performs a selective wipe of the managed data on the device without a factory reset. The
 * constructor takes its collaborators from the global application component, so
 * KisMainIntents.appComponent must be set before a worker is built. performWipe runs in a fixed
 * order. It drops loaded policy files and the work profile, stops account sync, removes a Knox
 * container and sends TouchDown a wipe, then waits on the callback. Next it replaces APN, VPN,
 * firewall, Exchange and Wi-Fi settings with empty values and removes certificates and key pairs.
 * Last, it notifies the reset-password-token listener.
 */
package antitheft.wipe;

import android.content.ContentResolver;
import android.content.Context;

import app.core3.ApplicationComponent;
import app.devicepolicy.DevicePolicyWrapper;
import app.log.AppLog;
import app.logging.Logger2;
import app.touchdown.WipeCommand;
import util.codec.CodecUtils;
import app.wifi2.WifiNetworksSync;

import com.fenvevel.scep.model.ScepProfile;
import com.evvania.KisMainIntents;
import com.evvania.endpoint.androidforwork.AfwPolicyEvent;
import com.evvania.endpoint.androidforwork.AndroidForWorkManager;
import com.evvania.endpoint.androidforwork.ProfileSyncMarker;
import com.evvania.endpoint.androidforwork.ResetPasswordTokenDispatcher;
import com.evvania.endpoint.certificate.CertificateNames;
import com.evvania.endpoint.certificate.CertificateRepository;
import com.evvania.endpoint.certificate.CertificateStore;
import com.evvania.files.PolicyFileSaver;
import com.evvania.kmsshared.DeviceAdminChecker;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.libadminkit.settings.apn.ApnData;
import com.evvania.libadminkit.settings.exchange.ExchangeData;
import com.evvania.libadminkit.settings.firewall.FirewallData;
import com.evvania.libadminkit.settings.vpn.ContainerVpnData;
import com.evvania.libadminkit.settings.vpn.VpnData;
import com.evvania.libadminkit.settings.wifi.WifiNetworksData;
import com.evvania.mdm.touchdown.TouchDownService;
import com.evvania.scep.domain.ScepCertificateInteractor;
import com.samsung.android.knox.container.KnoxContainerManager;

import app.visibility.KnoxContainers;

import app.checks.Checks;
import app.strings.StringUtils2;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class DeviceWipeWorker {
    /**
     * Limit on the wait for each SCEP profile removal: 20 seconds, which is 20000 ms.
     */
    public static final long WIPE_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(20);

    public final Context context;
    public final Settings settings;
    public final ProfileSyncMarker workProfileController;
    public final WifiNetworksSync restrictionState;
    public final CertificateRepository certificateStore;
    public final DevicePolicyWrapper profileManager;
    public final ScepCertificateInteractor scepService;
    public final ResetPasswordTokenDispatcher androidForWorkCallback;
    public final PolicyFileSaver fileCleaner;

    /**
     * Fails through Checks.checkNotNull when the app module's context is null, before any provider
     * is asked for a value.
     */
    public DeviceWipeWorker() {
        ApplicationComponent applicationComponent = KisMainIntents.appComponent;
        Context context = applicationComponent.appModule.context;
        Checks.checkNotNull(context);
        this.context = context;
        this.settings = applicationComponent.settingsProvider.get();
        this.workProfileController = applicationComponent.profileSyncMarkerProvider.get();
        this.restrictionState = applicationComponent.wifiNetworksSyncProvider.get();
        this.certificateStore = applicationComponent.certificateRepositoryProvider.get();
        this.profileManager = applicationComponent.devicePolicyWrapper();
        this.scepService = applicationComponent.newScepCertificateDomain();
        this.androidForWorkCallback = applicationComponent.resetPasswordTokenDispatcherProvider.get();
        this.fileCleaner = applicationComponent.policyFileSaverProvider.get();
    }

    /**
     * inProgress is copied into the Wi-Fi sync's in-progress flag, and callback must be able to
     * complete because the method blocks on it before any settings are rewritten.
     */
    public final void performWipe(boolean inProgress, AsyncCallback callback) {
        CertificateRepository certificateRepository = certificateStore;
        DevicePolicyWrapper devicePolicyWrapper = profileManager;
        Context context = this.context;
        Settings configurationManager = settings;
        fileCleaner.resetLoadedFiles();
        ((AndroidForWorkManager) workProfileController).removeProfile();
        // This is a global switch that turns off automatic sync for every account on the device,
        // not only the managed ones.
        ContentResolver.setMasterSyncAutomatically(false);
        // Container removal is tried only when Knox is supported and a container exists. A null id
        // skips it. A failure is logged as a warning to each registered logger, and the wipe goes
        // on.
        if (CodecUtils.isSamsungKnoxSupported(context) && KnoxContainers.hasKnoxContainer(context)) {
            Integer containerId = KnoxContainers.getContainerId();
            if (containerId != null) {
                try {
                    KnoxContainerManager.removeContainer(containerId.intValue());
                } catch (Exception e) {
                    String tag = Logger2.tag("a");
                    Iterator it = ((Set) Logger2.getInstance().loggers).iterator();
                    while (it.hasNext()) {
                        ((AppLog) it.next()).warn(tag, "unable to remove KNOX container", e);
                    }
                }
            }
        }
        // The wipe command goes to TouchDown only when a non-empty package name is found for it.
        if (StringUtils2.isNotEmpty(TouchDownService.getTouchDownPackage(context))) {
            TouchDownService.sendCommand(context, new WipeCommand());
        }
        // Every settings rewrite below starts only after the callback's awaitCompletion returns.
        callback.awaitCompletion();
        ApnData apnData = new ApnData();
        apnData.setFixed(true);
        // Most settings groups follow one pattern: copy the current value into its previous slot,
        // store a new empty value, then commit.
        configurationManager.getAdministrationSettings().edit().setPreviousApnSettings(configurationManager.getAdministrationSettings().getApnSettings()).setApnSettings(apnData).commit();
        ContainerVpnData containerVpnData = new ContainerVpnData();
        containerVpnData.isFixed = true;
        configurationManager.getVpnSettings().edit().setPreviousContainerVpnData(configurationManager.getVpnSettings().getContainerVpnData()).setContainerVpnData(containerVpnData).commit();
        VpnData vpnData = new VpnData();
        vpnData.setFixed(true);
        configurationManager.getVpnSettings().edit().setPreviousDeviceVpnData(configurationManager.getVpnSettings().getDeviceVpnData()).setDeviceVpnData(vpnData).commit();
        FirewallData newEmpty = FirewallData.newEmpty();
        newEmpty.setFixed(true);
        // Firewall keeps no previous value, and one FirewallData object is stored as both the
        // container data and the device data.
        configurationManager.getFirewallSettings().edit().setContainerFirewallData(newEmpty).setDeviceFirewallData(newEmpty).commit();
        // Exchange data is replaced with a plain new ExchangeData that is not marked fixed, for
        // both device and container.
        configurationManager.getExchangeSettings().edit().setPreviousDeviceExchangeConnectionData(configurationManager.getExchangeSettings().getDeviceExchangeConnectionData()).setDeviceExchangeConnectionData(new ExchangeData()).setPreviousContainerExchangeConnectionData(configurationManager.getExchangeSettings().getContainerExchangeConnectionData()).setContainerExchangeConnectionData(new ExchangeData()).commit();
        // Sets the Wi-Fi sync's in-progress flag to the caller's value just before the stored
        // networks are emptied.
        restrictionState.getInProgress().set(inProgress);
        configurationManager.getWifiSettings().edit().setPreviousNetworks(configurationManager.getWifiSettings().getNetworks()).setNetworks(WifiNetworksData.newEmpty()).commit();
        // The Knox license key is blanked, and no previous value is saved.
        configurationManager.getAdministrationSettings().edit().setKnoxKlmKey("").commit();
        // The result is discarded. The call only dereferences the repository, so a null repository
        // throws here.
        certificateRepository.getClass();
        int unusedValue = CertificateNames.DEFAULT_VALUE;
        // Mail certificates are removed from the repository whatever the admin status; removing
        // their key pairs below needs device owner.
        Iterator mailNames = CertificateStore.MAIL_CERT_NAMES.iterator();
        while (mailNames.hasNext()) {
            certificateRepository.removeCertificate((String) mailNames.next());
        }
        // Every step in this block needs device owner: mail key pairs, VPN certificates with their
        // key pairs, and SCEP profiles.
        if (DeviceAdminChecker.isDeviceOwner(devicePolicyWrapper.getContext())) {
            Iterator mailKeyNames = CertificateStore.MAIL_CERT_NAMES.iterator();
            while (mailKeyNames.hasNext()) {
                devicePolicyWrapper.removeKeyPair2((String) mailKeyNames.next());
            }
            Iterator vpnNames = CertificateStore.VPN_CERT_NAMES.iterator();
            while (vpnNames.hasNext()) {
                String name = (String) vpnNames.next();
                certificateRepository.removeCertificate(name);
                devicePolicyWrapper.removeKeyPair2(name);
            }
            Iterator<ScepProfile> profiles = configurationManager.getScepSettings().getProfiles().values().iterator();
            while (profiles.hasNext()) {
                // Profiles are removed one after another, and each future gets up to
                // WIPE_TIMEOUT_MILLIS. With 3 profiles the wait can reach 60 seconds.
                // Interruption, failure or timeout is ignored, and the loop moves on.
                CompletableFuture removeProfileAsync = scepService.removeProfileAsync(profiles.next().getName());
                try {
                    removeProfileAsync.get(WIPE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
                } catch (InterruptedException | ExecutionException | TimeoutException ignored) {
                }
            }
        }
        // The last step, run after all removals, notifies the listener with the default event.
        androidForWorkCallback.onResetPasswordTokenChanged(AfwPolicyEvent.DEFAULT);
    }
}
