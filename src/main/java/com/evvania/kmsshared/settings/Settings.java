package com.evvania.kmsshared.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import codec.Base64Codec;
import codec.Base64Processor;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * The application's settings store: one shared preferences file split into named sections. Every
 * section is created once, here, and kept for the life of this object, because a section only
 * hears preference changes (and notifies its subscribers) while it is referenced.
 */
public final class Settings implements SettingsProvider {

    /** The shared preferences file that holds every section. */
    public static final String PREFERENCES_NAME = "settings";

    private final AdministrationSettingsSection mAdministrationSettings;
    private final AndroidForWorkSettingsSection mAndroidForWorkSettings;
    private final AntiPhishingSettingsSection mAntiPhishingSettings;
    private final AntiTheftSettingsSection mAntiTheftSettings;
    private final AntivirusSettingsSection mAntivirusSettings;
    private final AppConfigSettingsSection mAppConfigSettings;
    private final FileDeliverySettingsSection mFileDeliverySettings;
    private final ApplicationControlSettingsSection mApplicationControlSettings;
    private final BackupSettingsSection mBackupSettings;
    private final CertificateSettingsSection mCertificateSettings;
    private final DeviceLockStateSettingsSection mDeviceLockStateSettings;
    private final ExchangeSettingsSection mExchangeSettings;
    private final FcmSettingsSection mFcmSettings;
    private final FirewallSettingsSection mFirewallSettings;
    private final GdprSettingsSection mGdprSettings;
    private final GeneralSettingsSection mGeneralSettings;
    private final GmailPolicySettingsSection mGmailPolicySectionSettings;
    private final GoogleChromePolicySettingsSection mGoogleChromePolicySettings;
    private final HostedDiscoverySettingsSection mHostedDiscoveryServiceSettings;
    private final IssuesSettingsSection mIssuesSettings;
    private final KashellSettingsSection mKashellSettings;
    private final KesDownloaderSettingsSection mKesDownloaderSettings;
    private final LicenseSettingsSection mLicenseSettings;
    private final LinStatisticsSettingsSection mLinStatisticsSettings;
    private final ManagedConfigurationsSettingsSection mManagedConfigurationsSettings;
    private final PolicyInformationSettingsSection mPolicyInformationSettings;
    private final RootCertificatesSettingsSection mRootCertificatesSettings;
    private final ScepSettingsSection mScepSettings;
    private final SecurityCenterDeviceDisplaySettingsSection mSecurityCenterDeviceDisplaySettings;
    private final SingleAppModeSettingsSection mSingleAppModeSettings;
    private final SystemManagementSettingsSection mSystemManagementSettings;
    private final TouchDownSettingsSection mTouchDownSettings;
    private final UpdateSettingsSection mUpdateSettings;
    private final UpgradeSettingsSection mUpgradeSettings;
    private final VpnSettingsSection mVpnSettings;
    private final WallpapersSettingsSection mWallpaperSettings;
    private final WebClipsSettingsSection mWebClipsSettings;
    private final WebServerCertificateSettingsSection mWebServerCertificateSettings;
    private final WifiSettingsSection mWifiSettings;
    private final WizardSettingsSection mWizardSettings;

    /** A store in the application's "settings" preferences, notifying subscribers on one background thread. */
    public Settings(Context context) {
        this(context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE),
                new Base64Codec(),
                Executors.newSingleThreadExecutor(runnable -> {
                    Thread thread = new Thread(runnable, "SettingsNotifier");
                    thread.setDaemon(true);
                    return thread;
                }),
                Dispatchers.getIO());
    }

    /**
     * @param preferences where the values are kept
     * @param base64Processor encodes the object values
     * @param executor runs the subscribers of single settings
     * @param ioDispatcher runs the subscribers of whole sections, after a short debounce
     */
    public Settings(SharedPreferences preferences, Base64Processor base64Processor, Executor executor,
            CoroutineDispatcher ioDispatcher) {
        mAdministrationSettings = new AdministrationSettingsSection(preferences, base64Processor, executor, ioDispatcher);
        mAndroidForWorkSettings = new AndroidForWorkSettingsSection(preferences, base64Processor, executor, ioDispatcher);
        mAntiPhishingSettings = new AntiPhishingSettingsSection(preferences, base64Processor, executor, ioDispatcher);
        mAntiTheftSettings = new AntiTheftSettingsSection(preferences, base64Processor, executor, ioDispatcher);
        mAntivirusSettings = new AntivirusSettingsSection(preferences, base64Processor, executor, ioDispatcher);
        mAppConfigSettings = new AppConfigSettingsSection(preferences, base64Processor, executor, ioDispatcher);
        mFileDeliverySettings = new FileDeliverySettingsSection(preferences, base64Processor, executor, ioDispatcher);
        mApplicationControlSettings = new ApplicationControlSettingsSection(preferences, base64Processor, executor, ioDispatcher);
        mBackupSettings = new BackupSettingsSection(preferences, base64Processor, executor, ioDispatcher);
        mCertificateSettings = new CertificateSettingsSection(preferences, base64Processor, executor, ioDispatcher);
        mDeviceLockStateSettings = new DeviceLockStateSettingsSection(preferences, base64Processor, executor, ioDispatcher);
        mExchangeSettings = new ExchangeSettingsSection(preferences, base64Processor, executor, ioDispatcher);
        mFcmSettings = new FcmSettingsSection(preferences, base64Processor, executor, ioDispatcher);
        mFirewallSettings = new FirewallSettingsSection(preferences, base64Processor, executor, ioDispatcher);
        mGdprSettings = new GdprSettingsSection(preferences, base64Processor, executor, ioDispatcher);
        mGeneralSettings = new GeneralSettingsSection(preferences, base64Processor, executor, ioDispatcher);
        mGmailPolicySectionSettings = new GmailPolicySettingsSection(preferences, base64Processor, executor, ioDispatcher);
        mGoogleChromePolicySettings = new GoogleChromePolicySettingsSection(preferences, base64Processor, executor, ioDispatcher);
        mHostedDiscoveryServiceSettings = new HostedDiscoverySettingsSection(preferences, base64Processor, executor, ioDispatcher);
        mIssuesSettings = new IssuesSettingsSection(preferences, base64Processor, executor, ioDispatcher);
        mKashellSettings = new KashellSettingsSection(preferences, base64Processor, executor, ioDispatcher);
        mKesDownloaderSettings = new KesDownloaderSettingsSection(preferences, base64Processor, executor, ioDispatcher);
        mLicenseSettings = new LicenseSettingsSection(preferences, base64Processor, executor, ioDispatcher);
        mLinStatisticsSettings = new LinStatisticsSettingsSection(preferences, base64Processor, executor, ioDispatcher);
        mManagedConfigurationsSettings = new ManagedConfigurationsSettingsSection(preferences, base64Processor, executor, ioDispatcher);
        mPolicyInformationSettings = new PolicyInformationSettingsSection(preferences, base64Processor, executor, ioDispatcher);
        mRootCertificatesSettings = new RootCertificatesSettingsSection(preferences, base64Processor, executor, ioDispatcher);
        mScepSettings = new ScepSettingsSection(preferences, base64Processor, executor, ioDispatcher);
        mSecurityCenterDeviceDisplaySettings = new SecurityCenterDeviceDisplaySettingsSection(preferences, base64Processor, executor, ioDispatcher);
        mSingleAppModeSettings = new SingleAppModeSettingsSection(preferences, base64Processor, executor, ioDispatcher);
        mSystemManagementSettings = new SystemManagementSettingsSection(preferences, base64Processor, executor, ioDispatcher);
        mTouchDownSettings = new TouchDownSettingsSection(preferences, base64Processor, executor, ioDispatcher);
        mUpdateSettings = new UpdateSettingsSection(preferences, base64Processor, executor, ioDispatcher);
        mUpgradeSettings = new UpgradeSettingsSection(preferences, base64Processor, executor, ioDispatcher);
        mVpnSettings = new VpnSettingsSection(preferences, base64Processor, executor, ioDispatcher);
        mWallpaperSettings = new WallpapersSettingsSection(preferences, base64Processor, executor, ioDispatcher);
        mWebClipsSettings = new WebClipsSettingsSection(preferences, base64Processor, executor, ioDispatcher);
        mWebServerCertificateSettings = new WebServerCertificateSettingsSection(preferences, base64Processor, executor, ioDispatcher);
        mWifiSettings = new WifiSettingsSection(preferences, base64Processor, executor, ioDispatcher);
        mWizardSettings = new WizardSettingsSection(preferences, base64Processor, executor, ioDispatcher);
    }

    @Override
    public AdministrationSettingsSection getAdministrationSettings() {
        return mAdministrationSettings;
    }

    @Override
    public AndroidForWorkSettingsSection getAndroidForWorkSettings() {
        return mAndroidForWorkSettings;
    }

    @Override
    public AntiPhishingSettingsSection getAntiPhishingSettings() {
        return mAntiPhishingSettings;
    }

    @Override
    public AntiTheftSettingsSection getAntiTheftSettings() {
        return mAntiTheftSettings;
    }

    @Override
    public AntivirusSettingsSection getAntivirusSettings() {
        return mAntivirusSettings;
    }

    @Override
    public AppConfigSettingsSection getAppConfigSettings() {
        return mAppConfigSettings;
    }

    @Override
    public FileDeliverySettingsSection getFileDeliverySettings() {
        return mFileDeliverySettings;
    }

    @Override
    public ApplicationControlSettingsSection getApplicationControlSettings() {
        return mApplicationControlSettings;
    }

    @Override
    public BackupSettingsSection getBackupSettings() {
        return mBackupSettings;
    }

    @Override
    public CertificateSettingsSection getCertificateSettings() {
        return mCertificateSettings;
    }

    @Override
    public DeviceLockStateSettingsSection getDeviceLockStateSettings() {
        return mDeviceLockStateSettings;
    }

    @Override
    public ExchangeSettingsSection getExchangeSettings() {
        return mExchangeSettings;
    }

    @Override
    public FcmSettingsSection getFcmSettings() {
        return mFcmSettings;
    }

    @Override
    public FirewallSettingsSection getFirewallSettings() {
        return mFirewallSettings;
    }

    @Override
    public GdprSettingsSection getGdprSettings() {
        return mGdprSettings;
    }

    @Override
    public GeneralSettingsSection getGeneralSettings() {
        return mGeneralSettings;
    }

    @Override
    public GmailPolicySettingsSection getGmailPolicySectionSettings() {
        return mGmailPolicySectionSettings;
    }

    @Override
    public GoogleChromePolicySettingsSection getGoogleChromePolicySettings() {
        return mGoogleChromePolicySettings;
    }

    @Override
    public HostedDiscoverySettingsSection getHostedDiscoveryServiceSettings() {
        return mHostedDiscoveryServiceSettings;
    }

    @Override
    public IssuesSettingsSection getIssuesSettings() {
        return mIssuesSettings;
    }

    @Override
    public KashellSettingsSection getKashellSettings() {
        return mKashellSettings;
    }

    @Override
    public KesDownloaderSettingsSection getKesDownloaderSettings() {
        return mKesDownloaderSettings;
    }

    @Override
    public LicenseSettingsSection getLicenseSettings() {
        return mLicenseSettings;
    }

    @Override
    public LinStatisticsSettingsSection getLinStatisticsSettings() {
        return mLinStatisticsSettings;
    }

    @Override
    public ManagedConfigurationsSettingsSection getManagedConfigurationsSettings() {
        return mManagedConfigurationsSettings;
    }

    public PolicyInformationSettingsSection getPolicyInformationSettings() {
        return mPolicyInformationSettings;
    }

    @Override
    public RootCertificatesSettingsSection getRootCertificatesSettings() {
        return mRootCertificatesSettings;
    }

    @Override
    public ScepSettingsSection getScepSettings() {
        return mScepSettings;
    }

    @Override
    public SecurityCenterDeviceDisplaySettingsSection getSecurityCenterDeviceDisplaySettings() {
        return mSecurityCenterDeviceDisplaySettings;
    }

    @Override
    public SingleAppModeSettingsSection getSingleAppModeSettings() {
        return mSingleAppModeSettings;
    }

    @Override
    public SystemManagementSettingsSection getSystemManagementSettings() {
        return mSystemManagementSettings;
    }

    @Override
    public TouchDownSettingsSection getTouchDownSettings() {
        return mTouchDownSettings;
    }

    @Override
    public UpdateSettingsSection getUpdateSettings() {
        return mUpdateSettings;
    }

    @Override
    public UpgradeSettingsSection getUpgradeSettings() {
        return mUpgradeSettings;
    }

    @Override
    public VpnSettingsSection getVpnSettings() {
        return mVpnSettings;
    }

    @Override
    public WallpapersSettingsSection getWallpaperSettings() {
        return mWallpaperSettings;
    }

    @Override
    public WebClipsSettingsSection getWebClipsSettings() {
        return mWebClipsSettings;
    }

    @Override
    public WebServerCertificateSettingsSection getWebServerCertificateSettings() {
        return mWebServerCertificateSettings;
    }

    @Override
    public WifiSettingsSection getWifiSettings() {
        return mWifiSettings;
    }

    @Override
    public WizardSettingsSection getWizardSettings() {
        return mWizardSettings;
    }
}
