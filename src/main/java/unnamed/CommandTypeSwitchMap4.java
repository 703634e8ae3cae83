/*
 * Maps each command type to a case number by ordinal: BlockDevice 1, UnblockDevice 2, Alarm 3,
 * GetPhotoFromDevice 4, SoftReset 5, HardReset 6 and GetDeviceLocation 7, while any other constant
 * stays 0. The table is filled once, at class load.
 */
package unnamed;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;

final class CommandTypeSwitchMap4 {
    static final int[] $SwitchMap$com$kaspersky$kts$antitheft$remoting$AntiThiefCommandType = new int[AntiThiefCommandType.values().length];

    static {
        // Each store is guarded separately, so a constant absent at run time (NoSuchFieldError)
        // leaves only its own slot at 0 and the later commands are still numbered.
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
            $SwitchMap$com$kaspersky$kts$antitheft$remoting$AntiThiefCommandType[AntiThiefCommandType.SoftReset.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$kts$antitheft$remoting$AntiThiefCommandType[AntiThiefCommandType.HardReset.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$kts$antitheft$remoting$AntiThiefCommandType[AntiThiefCommandType.GetDeviceLocation.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
