/*
 * Builds a second ordinal-indexed table that numbers only eight commands, 1 through 8, in its own
 * order. HardReset, UnmanageDevice, ShowAdminMessage and UpdateDeviceData get no entry here and
 * read as 0.
 */
package app.antitheft;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;

// Maps AntiThiefCommandType ordinals to the case numbers of a switch over a subset of commands.
public abstract class AntiThiefCommandSubsetIndexMap {
    /**
     * Same length as values(); the default 0 marks any command this subset does not cover.
     */
    public static final int[] $SwitchMap$com$kaspersky$kts$antitheft$remoting$AntiThiefCommandType = new int[AntiThiefCommandType.values().length];

    static {
        // A NoSuchFieldError from a missing constant skips only its own slot.
        try {
            $SwitchMap$com$kaspersky$kts$antitheft$remoting$AntiThiefCommandType[AntiThiefCommandType.BlockDevice.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$kts$antitheft$remoting$AntiThiefCommandType[AntiThiefCommandType.UnblockDevice.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$kts$antitheft$remoting$AntiThiefCommandType[AntiThiefCommandType.Alarm.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$kts$antitheft$remoting$AntiThiefCommandType[AntiThiefCommandType.GetPhotoFromDevice.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            // Case numbers are local to this table: SoftReset is 5 here but 1 in
            // AntiThiefCommandIndexMap, so the two arrays are not interchangeable.
            $SwitchMap$com$kaspersky$kts$antitheft$remoting$AntiThiefCommandType[AntiThiefCommandType.SoftReset.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$kts$antitheft$remoting$AntiThiefCommandType[AntiThiefCommandType.GetDeviceLocation.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$kts$antitheft$remoting$AntiThiefCommandType[AntiThiefCommandType.WipeAppData.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$kts$antitheft$remoting$AntiThiefCommandType[AntiThiefCommandType.WipeAllAppsData.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
