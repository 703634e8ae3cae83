package app.webfilter;

import android.content.Context;
import android.os.Build;

import app.antivirus.StatefulPayload;
import app.antivirus.rtp.SettingsChangeHandler;
import app.device.DeviceInfo;
import app.devicepolicy.DevicePolicyWrapper;
import app.featureflags.FeatureFlagChecker;
import app.core3.AppContextHolder;
import app.persistence.SerializerCallback;
import app.sdk.SdkFacade;
import app.state.AppState;
import app.support.DelegatingAdapter;
import com.norsavia.accessibility.AccessibilityStatus;
import com.fenvevel.featureflags.FeatureFlags;
import com.evvania.endpoint.androidforwork.WorkProfileInfo;
import com.evvania.endpoint.androidforwork.ProvisioningHelper;
import com.evvania.kmsshared.DeviceAdminChecker;
import com.evvania.kmsshared.settings.AndroidForWorkSectionSettings;
import com.evvania.kmsshared.settings.AntiPhishingSectionSettings;
import com.evvania.kmsshared.settings.Settings;
import webfilter.WebFilterController;

import java.io.File;
import java.io.IOException;

public final class WebFilterFactory {
    public final WorkProfileInfo androidForWorkState;
    public final Context context;
    public final FeatureFlagChecker featureFlags;
    public final DeviceInfo deviceInfo;
    public final DevicePolicyWrapper licenseChecker;
    public final AppContextHolder notifier;
    /**
     * Not final: each createProxy call assigns a fresh UrlFilter here, and the field is null until
     * the first call.
     */
    public UrlFilter proxy;
    public final Settings settings;
    public final AppState store;

    public WebFilterFactory(Context context, Settings settings, AppState appState, AppContextHolder notifier, DeviceInfo deviceInfo, DevicePolicyWrapper devicePolicyWrapper, FeatureFlagChecker featureFlagChecker, WorkProfileInfo workProfileInfo) {
        this.context = context;
        this.settings = settings;
        this.store = appState;
        this.notifier = notifier;
        this.deviceInfo = deviceInfo;
        this.licenseChecker = devicePolicyWrapper;
        this.featureFlags = featureFlagChecker;
        this.androidForWorkState = workProfileInfo;
        // One handler instance is shared by all five settings subscriptions below, so a change to
        // any of them reaches the same object; the 18 is passed through unchanged.
        SettingsChangeHandler settingsChangeHandler = new SettingsChangeHandler(this, 18);
        AntiPhishingSectionSettings antiPhishingSectionSettings = settings.getAntiPhishingSettings();
        AntiPhishingSectionSettings.Subject subject = antiPhishingSectionSettings.getSubject();
        subject.getWebFilterMode().addSubscriber(settingsChangeHandler);
        subject.getWhiteListUrls().addSubscriber(settingsChangeHandler);
        subject.getBlackListUrls().addSubscriber(settingsChangeHandler);
        AndroidForWorkSectionSettings androidForWorkSectionSettings = settings.getAndroidForWorkSettings();
        AndroidForWorkSectionSettings.Subject subject2 = androidForWorkSectionSettings.getSubject();
        subject2.getProfileCreated().addSubscriber(settingsChangeHandler);
        subject2.getWebFilteringOnlyInProfile().addSubscriber(settingsChangeHandler);
    }

    public final WebFilterController createProxy() {
        WebFilterController controller;
        // getDir creates the private directory if it does not exist, and each data file below is
        // resolved against it.
        File appDataPath = this.context.getDir("", Context.MODE_PRIVATE);
        File file = new File(appDataPath, "wfcat.dat");
        DelegatingAdapter categoryDB = new DelegatingAdapter(file);
        new File(appDataPath, "wfexc.dat");
        File file3 = new File(appDataPath, "wfset.dat");
        DelegatingAdapter settingsDB = new DelegatingAdapter(file3);
        this.proxy = new UrlFilter(this.context, this.settings, this.notifier, this.store, this.androidForWorkState);

        boolean isUsingManagedConfigurations = this.settings.getManagedConfigurationsSettings().isUsingManagedConfigurations();
        boolean isMigratedFromManagedConfiguration = this.settings.getManagedConfigurationsSettings().isMigratedFromManagedConfiguration();
        // All three parts must hold: the feature flag, device-owner status and an accessibility
        // status other than ServiceEnabled. Because && short-circuits, the device-owner check runs
        // only when the flag is on.
        boolean isProxyOverVpnEnabled = this.featureFlags.isEnabled(FeatureFlags.FEATURE_5787508_DEVICE_OWNER_WEB_FILTER_PROXY)
                && DeviceAdminChecker.isDeviceOwner(this.licenseChecker.getContext()) &&
                AccessibilityStatus.ServiceEnabled != SdkFacade.getSdk().getAccessibilityStatus();
        boolean isProvisioningSupported = ProvisioningHelper.isProvisioningSupported();

        // without work profile, proxy mode or managed configurations the filter runs without a local proxy
        if (!isProvisioningSupported &&
                !isProxyOverVpnEnabled &&
                !isUsingManagedConfigurations &&
                !isMigratedFromManagedConfiguration &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Taken only when none of the four conditions holds and the device is on M or later.
            // For example, an API 30 device without provisioning support, proxy mode or managed
            // configurations gets mode 1, null hosts and port 0.
            controller = new WebFilterController(
                    categoryDB,
                    settingsDB,
                    this.proxy,
                    this.context,
                    1,
                    null,
                    0,
                    null,
                    0
            );
        } else {
            // Every device below M lands here because the M check above fails, and it gets mode 2;
            // on M or later any one true condition gives mode 8. Both host and port pairs point at
            // loopback port 3128.
            controller = new WebFilterController(
                    categoryDB,
                    settingsDB,
                    this.proxy,
                    this.context,
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? 2 : 8,
                    "127.0.0.1",
                    3128,
                    "127.0.0.1",
                    3128
            );
        }
        // Runs only on M or later and only when filtering is not already on. The flag is set on
        // settingsState, which is then saved through its target; if the save throws, the in-memory
        // flags stay set and the controller is still returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !controller.webFilterEnabled) {
            controller.webFilterEnabled = true;
            StatefulPayload settingsState = controller.settingsState;
            settingsState.flag = true;
            try {
                ((SerializerCallback) settingsState.target).save(settingsState);
            } catch (IOException e) {
            }
            // refreshPending is cleared before updateReceiver is called, in that order.
            controller.refreshPending = false;
            controller.updateReceiver();
        }
        return controller;
    }
}
