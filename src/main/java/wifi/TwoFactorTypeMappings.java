package wifi;

import com.evvania.wifi.wpa.eap.TwoFactorType;

/**
 * Maps each second-factor type's ordinal to case number 1 to 4 for switch statements; any
 * constant not listed keeps 0.
 */
public abstract class TwoFactorTypeMappings {
    public static final int[] $SwitchMap$com$kms$wifi$wpa$eap$TwoFactorType = new int[TwoFactorType.values().length];

    static {
        // A missing constant only leaves its slot at 0 instead of failing class initialization.
        try {
            $SwitchMap$com$kms$wifi$wpa$eap$TwoFactorType[TwoFactorType.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$wifi$wpa$eap$TwoFactorType[TwoFactorType.GTC.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$wifi$wpa$eap$TwoFactorType[TwoFactorType.MSCHAP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$wifi$wpa$eap$TwoFactorType[TwoFactorType.MSCHAPV2.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
