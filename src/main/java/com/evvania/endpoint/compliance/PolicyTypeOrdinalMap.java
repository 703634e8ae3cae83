/*
 * Builds a table from each PolicyType constant's ordinal to a fixed case number from 1 to 14, for
 * switch statements over PolicyType. The array is sized from PolicyType.values() when the class
 * initializes, so a constant with no assignment here keeps 0, which matches no case number. Each
 * assignment has its own try block that swallows NoSuchFieldError, so a constant that is absent at
 * run time leaves its slot at 0 without stopping the rest of initialization.
 */
package com.evvania.endpoint.compliance;

/**
 * Switch indices for the {@link PolicyType} constants.
 */
public abstract class PolicyTypeOrdinalMap {

    public static final int[] $SwitchMap$com$kms$endpoint$compliance$PolicyType;

    static {
        int[] map = new int[PolicyType.values().length];
        try {
            map[PolicyType.AntivirusEnabled.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[PolicyType.AntivirusBasesUpdated.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[PolicyType.AppControlAllMandatoryAppsInstalled.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[PolicyType.AppControlAppsFromForbiddenCategoriesNotInstalled.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[PolicyType.AppVersionOutdated.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[PolicyType.AppControlForbiddenAppsNotInstalled.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[PolicyType.CorporateSecurityOsNotRooted.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[PolicyType.CorporateSecurityOsUpdated.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[PolicyType.CorporateSecurityPasswordIsOk.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[PolicyType.CorporateSecurityRegularSync.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[PolicyType.SimCardComplianceRequired.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[PolicyType.GeofenceBreached.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[PolicyType.LocationPermissionsMissing.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[PolicyType.Incorrect.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }
        // The array is published only after every slot has been filled; callers index it with
        // ordinal(), so Incorrect's ordinal yields 14.
        $SwitchMap$com$kms$endpoint$compliance$PolicyType = map;
    }
}
