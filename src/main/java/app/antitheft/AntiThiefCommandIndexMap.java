/*
 * Builds a table, indexed by AntiThiefCommandType ordinal, that gives twelve command constants the
 * case numbers 1 through 12 in a fixed order. The static initializer fills it once, when the class
 * is first used. Callers then read it by indexing it with a constant's ordinal.
 */
package app.antitheft;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;

// Maps AntiThiefCommandType ordinals to the case numbers of a switch over the full command set.
public abstract class AntiThiefCommandIndexMap {
    /**
     * Sized from values(), so every ordinal has a slot. Slots that are never assigned below keep
     * the default 0, a value that none of the listed constants receives.
     */
    public static final int[] $SwitchMap$com$kaspersky$kts$antitheft$remoting$AntiThiefCommandType = new int[AntiThiefCommandType.values().length];

    static {
        // Each store has its own try, so a constant missing from the enum at run time raises
        // NoSuchFieldError for that entry alone. Its slot stays 0 while the other slots are still
        // filled.
        try {
            // For example, if SoftReset has ordinal 4, slot 4 holds 1.
            $SwitchMap$com$kaspersky$kts$antitheft$remoting$AntiThiefCommandType[AntiThiefCommandType.SoftReset.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$kts$antitheft$remoting$AntiThiefCommandType[AntiThiefCommandType.HardReset.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$kts$antitheft$remoting$AntiThiefCommandType[AntiThiefCommandType.BlockDevice.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$kts$antitheft$remoting$AntiThiefCommandType[AntiThiefCommandType.UnblockDevice.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$kts$antitheft$remoting$AntiThiefCommandType[AntiThiefCommandType.Alarm.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$kts$antitheft$remoting$AntiThiefCommandType[AntiThiefCommandType.UnmanageDevice.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$kts$antitheft$remoting$AntiThiefCommandType[AntiThiefCommandType.WipeAllAppsData.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$kts$antitheft$remoting$AntiThiefCommandType[AntiThiefCommandType.WipeAppData.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$kts$antitheft$remoting$AntiThiefCommandType[AntiThiefCommandType.ShowAdminMessage.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$kts$antitheft$remoting$AntiThiefCommandType[AntiThiefCommandType.UpdateDeviceData.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$kts$antitheft$remoting$AntiThiefCommandType[AntiThiefCommandType.GetPhotoFromDevice.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$kts$antitheft$remoting$AntiThiefCommandType[AntiThiefCommandType.GetDeviceLocation.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
    }
}
