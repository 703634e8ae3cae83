/*
 * Builds a lookup table once, when the class loads, that turns a PolicyType into a small case
 * number from 1 to 13, so code can branch on a fixed integer rather than on the enum's ordinal
 * order. The table is indexed by ordinal and sized to the number of PolicyType constants present
 * at load time.
 */
package com.evvania.endpoint.compliance;

public abstract class ComplianceSwitchMap
{

    /**
     * Slots for constants not listed below keep the array default 0. For example,
     * PolicyType.Incorrect, which the static block never assigns, reads as 0, while
     * GeofenceBreached reads as 12.
     */
    public static final int[] $SwitchMap$com$kms$endpoint$compliance$PolicyType = new int[PolicyType.values().length];

    static
    {
        // Each assignment sits in its own try, so a constant absent from PolicyType at run time
        // raises NoSuchFieldError for that slot only; the error is swallowed and the remaining
        // constants are still numbered.
        try
        {
            $SwitchMap$com$kms$endpoint$compliance$PolicyType[PolicyType.AntivirusEnabled.ordinal()] = 1;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$kms$endpoint$compliance$PolicyType[PolicyType.AntivirusBasesUpdated.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$kms$endpoint$compliance$PolicyType[PolicyType.CorporateSecurityOsNotRooted.ordinal()] = 3;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$kms$endpoint$compliance$PolicyType[PolicyType.CorporateSecurityPasswordIsOk.ordinal()] = 4;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$kms$endpoint$compliance$PolicyType[PolicyType.CorporateSecurityOsUpdated.ordinal()] = 5;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$kms$endpoint$compliance$PolicyType[PolicyType.CorporateSecurityRegularSync.ordinal()] = 6;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$kms$endpoint$compliance$PolicyType[PolicyType.AppControlForbiddenAppsNotInstalled.ordinal()] = 7;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$kms$endpoint$compliance$PolicyType[PolicyType.AppControlAppsFromForbiddenCategoriesNotInstalled.ordinal()] = 8;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$kms$endpoint$compliance$PolicyType[PolicyType.AppControlAllMandatoryAppsInstalled.ordinal()] = 9;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$kms$endpoint$compliance$PolicyType[PolicyType.AppVersionOutdated.ordinal()] = 10;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$kms$endpoint$compliance$PolicyType[PolicyType.SimCardComplianceRequired.ordinal()] = 11;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$kms$endpoint$compliance$PolicyType[PolicyType.GeofenceBreached.ordinal()] = 12;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$kms$endpoint$compliance$PolicyType[PolicyType.LocationPermissionsMissing.ordinal()] = 13;
        }
        catch(NoSuchFieldError e) { }
    }

}
