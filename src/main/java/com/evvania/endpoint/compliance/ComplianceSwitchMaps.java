/*
 * Holds two ordinal-indexed lookup tables that are filled when the class loads: four
 * AntivirusEventType constants map to 1 through 4, and three PolicyType constants map to 1 through
 * 3, with every other slot left at 0.
 */
package com.evvania.endpoint.compliance;

import com.evvania.antivirus.AntivirusEventType;

public abstract class ComplianceSwitchMaps
{
    public static final int[] $SwitchMap$com$kms$antivirus$AntivirusEventType = new int[AntivirusEventType.values().length];
    /**
     * Not set where it is declared; the static block allocates it only after the antivirus table
     * is filled, and before the class finishes initializing.
     */
    public static final int[] $SwitchMap$com$kms$endpoint$compliance$PolicyType;

    static
    {
        try
        {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.BasesUpdateFinished.ordinal()] = 1;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.BasesExpired.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.Initialized.ordinal()] = 3;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.RtpModeChanged.ordinal()] = 4;
        }
        catch(NoSuchFieldError e) { }
        $SwitchMap$com$kms$endpoint$compliance$PolicyType = new int[PolicyType.values().length];
        try
        {
            // These numbers are independent of ComplianceSwitchMap: CorporateSecurityPasswordIsOk
            // is 1 here but 4 there.
            $SwitchMap$com$kms$endpoint$compliance$PolicyType[PolicyType.CorporateSecurityPasswordIsOk.ordinal()] = 1;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$kms$endpoint$compliance$PolicyType[PolicyType.SimCardComplianceRequired.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$kms$endpoint$compliance$PolicyType[PolicyType.GeofenceBreached.ordinal()] = 3;
        }
        catch(NoSuchFieldError e) { }
    }

}
