/*
 * Gives each of nine PolicyType constants a case number from 1 to 9 in the order listed, stored at
 * the index of the constant's ordinal; constants not listed keep the array's default 0.
 */
package com.dorrarex.issues;

import com.evvania.endpoint.compliance.PolicyType;

public abstract class PolicyTypeSwitchMap {
    /**
     * Sized from values(), so every ordinal has a slot even when constants are added.
     */
    public static final int[] $SwitchMap$com$kms$endpoint$compliance$PolicyType = new int[PolicyType.values().length];

    static {
        // Each assignment has its own try, so a constant missing at runtime throws
        // NoSuchFieldError, which is caught and leaves only that slot at 0 while the others still
        // get their numbers.
        try {
            $SwitchMap$com$kms$endpoint$compliance$PolicyType[PolicyType.AntivirusBasesUpdated.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$compliance$PolicyType[PolicyType.CorporateSecurityRegularSync.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$compliance$PolicyType[PolicyType.AppVersionOutdated.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            // Example: the slot at AntivirusEnabled's ordinal holds 4, whatever that ordinal is.
            $SwitchMap$com$kms$endpoint$compliance$PolicyType[PolicyType.AntivirusEnabled.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$compliance$PolicyType[PolicyType.AppControlForbiddenAppsNotInstalled.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$compliance$PolicyType[PolicyType.AppControlAppsFromForbiddenCategoriesNotInstalled.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$compliance$PolicyType[PolicyType.AppControlAllMandatoryAppsInstalled.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$compliance$PolicyType[PolicyType.CorporateSecurityPasswordIsOk.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$compliance$PolicyType[PolicyType.LocationPermissionsMissing.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
    }
}
