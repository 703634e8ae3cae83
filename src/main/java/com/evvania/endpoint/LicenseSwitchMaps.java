/*
 * Builds lookup tables that turn enum constants into fixed small case numbers for switch
 * statements. They cover clean modes, monitor clean modes, schedule periods, update sources and
 * license types. Each array is indexed by a constant's ordinal and holds 1, 2, 3 and so on in the
 * order the constants are listed below, so the numbers do not depend on declaration order in the
 * enum. A constant left out keeps 0. All tables are filled once in the static initializer.
 */
package com.evvania.endpoint;

import com.evvania.kmsshared.settings.AdministrationSectionSettings;
import com.evvania.kmsshared.settings.AntivirusModes;
import com.evvania.kmsshared.settings.SchedulePeriod;
import com.evvania.licensing.LicenseType;

public abstract class LicenseSwitchMaps
{
    /**
     * Created in its field initializer, which runs before the static block, so it exists before
     * its entries are set. The other four arrays are created inside the block, each before its own
     * entries.
     */
    public static final int[] $SwitchMap$com$kms$kmsshared$settings$AntivirusModes$CleanMode = new int[AntivirusModes.CleanMode.values().length];
    public static final int[] $SwitchMap$com$kms$kmsshared$settings$AntivirusModes$MonitorCleanMode;
    public static final int[] $SwitchMap$com$kms$kmsshared$settings$SchedulePeriod;
    public static final int[] $SwitchMap$com$kms$kmsshared$settings$AdministrationSectionSettings$UpdateSourceType;
    public static final int[] $SwitchMap$com$kms$licensing$LicenseType;

    static
    {
        // Each store sits in its own try. A constant missing from the enum at run time throws
        // NoSuchFieldError only for that entry, which stays 0 while the rest of the table still
        // fills and the class loads.
        try {
            $SwitchMap$com$kms$kmsshared$settings$AntivirusModes$CleanMode[AntivirusModes.CleanMode.Quarantine.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$kmsshared$settings$AntivirusModes$CleanMode[AntivirusModes.CleanMode.AskUser.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$kmsshared$settings$AntivirusModes$CleanMode[AntivirusModes.CleanMode.Skip.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$kmsshared$settings$AntivirusModes$CleanMode[AntivirusModes.CleanMode.Delete.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // MonitorCleanMode lists Quarantine, Delete and Skip as 1, 2 and 3, an order unlike
        // CleanMode, where Delete is 4.
        $SwitchMap$com$kms$kmsshared$settings$AntivirusModes$MonitorCleanMode = new int[AntivirusModes.MonitorCleanMode.values().length];
        try {
            $SwitchMap$com$kms$kmsshared$settings$AntivirusModes$MonitorCleanMode[AntivirusModes.MonitorCleanMode.Quarantine.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$kmsshared$settings$AntivirusModes$MonitorCleanMode[AntivirusModes.MonitorCleanMode.Delete.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$kmsshared$settings$AntivirusModes$MonitorCleanMode[AntivirusModes.MonitorCleanMode.Skip.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Example: SchedulePeriod.Daily maps to 3 whatever its ordinal is.
        $SwitchMap$com$kms$kmsshared$settings$SchedulePeriod = new int[SchedulePeriod.values().length];
        try {
            $SwitchMap$com$kms$kmsshared$settings$SchedulePeriod[SchedulePeriod.Off.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$kmsshared$settings$SchedulePeriod[SchedulePeriod.Weekly.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$kmsshared$settings$SchedulePeriod[SchedulePeriod.Daily.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$kmsshared$settings$SchedulePeriod[SchedulePeriod.AfterUpdate.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$kms$kmsshared$settings$AdministrationSectionSettings$UpdateSourceType = new int[AdministrationSectionSettings.UpdateSourceType.values().length];
        try {
            $SwitchMap$com$kms$kmsshared$settings$AdministrationSectionSettings$UpdateSourceType[AdministrationSectionSettings.UpdateSourceType.KasperskyLabServers.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$kmsshared$settings$AdministrationSectionSettings$UpdateSourceType[AdministrationSectionSettings.UpdateSourceType.SecurityCenter.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$kmsshared$settings$AdministrationSectionSettings$UpdateSourceType[AdministrationSectionSettings.UpdateSourceType.Custom.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // The eight license types map to 1 through 8. Undefined gets 8, not 0, so 0 still marks
        // only a constant that is not listed.
        $SwitchMap$com$kms$licensing$LicenseType = new int[LicenseType.values().length];
        try {
            $SwitchMap$com$kms$licensing$LicenseType[LicenseType.Beta.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$licensing$LicenseType[LicenseType.Commercial.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$licensing$LicenseType[LicenseType.Oem.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$licensing$LicenseType[LicenseType.Testing.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$licensing$LicenseType[LicenseType.Trial.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$licensing$LicenseType[LicenseType.CommercialSubscriptionUnlimited.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$licensing$LicenseType[LicenseType.CommercialSubscriptionLimited.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$licensing$LicenseType[LicenseType.Undefined.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
