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
}
