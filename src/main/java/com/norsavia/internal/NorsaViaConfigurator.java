package com.norsavia.internal;

import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.license.CustomizationConfig;
import com.norsavia.license.LicensingUtils;
import com.norsavia.settings.SettingsStorage;

/**
 * Some methods to configure sdk.
 */
public class NorsaViaConfigurator {

    /**
     * Sentinel meaning the partner number has not yet been read from CustomizationConfig.
     */
    private static final int NOT_INITED = -1;
    private static final int DEFAULT_PARTNER_NUMBER = 0;

    private static volatile int sPartnerNumberForKSN = NOT_INITED;
    private static volatile String sProductVersionForKSN = null;

    /**
     * Reads the config lazily on the first call, so CustomizationConfig.init must have run first.
     * After that the cached value is returned, including a value pinned by
     * setProductVersionForKSN.
     */
    public static int getPartnerNumberForKSN() {
        if (sPartnerNumberForKSN == NOT_INITED) {
            sPartnerNumberForKSN = CustomizationConfig.getInstance().getPartnerNumber();
        }
        return sPartnerNumberForKSN;
    }


    public static synchronized String getProductVersionForKSN() {
        if (sProductVersionForKSN == null) {
            sProductVersionForKSN = LicensingUtils.getProductVersionForKSN();
        }
        return sProductVersionForKSN;
    }

    public static void initStatistics() {
        statisticsEnabled = true;
        NorsaViaImpl.getInstance().initStatistics(SettingsStorage.getSettings());
    }

    /**
     * @param productType The type of SDK application.
     */
    public static void setProductType(String productType) {
        NorsaViaImpl.getInstance().setProductType(productType);
    }

    /**
     * Also resets the partner number for KSN to the default value.
     *
     * @param productVersionForKSN The version of SDK application for KSN statistics.
     */
    public static void setProductVersionForKSN(String productVersionForKSN) {
        // Pins the partner number to 0, so a later getPartnerNumberForKSN no longer reads the
        // config.
        sPartnerNumberForKSN = DEFAULT_PARTNER_NUMBER;
        sProductVersionForKSN = productVersionForKSN;
    }

    /** Whether the SDK statistics were started by the application. */
    public static volatile boolean statisticsEnabled;

    private static volatile boolean sKashellTest;
    private static volatile boolean sIntegrationTest;
    private static volatile boolean sUseDiscoveryInKashell;
    private static volatile boolean sKsnEnabled;
    private static volatile LicenseType sFirmwareStatisticLicense = LicenseType.Unknown;
    private static final java.util.Set<app.core2.NetworkStateCallback> sNetworkStateListeners =
            new java.util.concurrent.CopyOnWriteArraySet<app.core2.NetworkStateCallback>();

    /**
     * Whether the SDK runs under the debug shell's test configuration (no scheduled updates, no
     * discovery unless asked for).
     */
    public static boolean getKashellTest() {
        return sKashellTest;
    }

    public static void setKashellTest(boolean kashellTest) {
        sKashellTest = kashellTest;
    }

    public static boolean getIntegrationTest() {
        return sIntegrationTest;
    }

    public static void setIntegrationTest(boolean integrationTest) {
        sIntegrationTest = integrationTest;
    }

    public static boolean getUseDiscoveryInKashell() {
        return sUseDiscoveryInKashell;
    }

    public static void setUseDiscoveryInKashell(boolean useDiscovery) {
        sUseDiscoveryInKashell = useDiscovery;
    }

    /**
     * Turns the use of the cloud (KSN) on or off.
     */
    public static void enableKsn(boolean enabled) {
        sKsnEnabled = enabled;
    }

    public static boolean isKsnEnabled() {
        return sKsnEnabled;
    }

    /**
     * Licence type reported with the firmware statistics.
     */
    public static LicenseType getFirmwareStatisticLicense() {
        return sFirmwareStatisticLicense;
    }

    public static void setFirmwareStatisticLicense(LicenseType licenseType) {
        sFirmwareStatisticLicense = licenseType != null ? licenseType : LicenseType.Unknown;
    }

    /**
     * Listeners told about network state changes; the application adds and removes its own.
     */
    public static java.util.Set<app.core2.NetworkStateCallback> getNetworkStateListeners() {
        return sNetworkStateListeners;
    }
}
