/*
 * Maps seven VpnType constants to case numbers 1 to 7, in this order: IpSecXauthPsk, L2tpIpSecPsk,
 * Pptp, L2tpIpSecCrt, IpSecHybridRsa, IpSecXauthRsa, then L2tp. The array is indexed by ordinal
 * and sized from values() at load time, so unlisted ordinals stay 0. A constant absent from the
 * runtime enum raises NoSuchFieldError, which is caught so the remaining entries still load.
 */
package vpn;

import com.dorrarex.components.mdm.aidl.vpn.VpnType;

// Switch case indices for VpnType values.
public abstract class VpnTypeOrdinals {
    public static final int[] $SwitchMap$com$kaspersky$components$mdm$aidl$vpn$VpnType = new int[VpnType.values().length];

    static {
        try {
            $SwitchMap$com$kaspersky$components$mdm$aidl$vpn$VpnType[VpnType.IpSecXauthPsk.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kaspersky$components$mdm$aidl$vpn$VpnType[VpnType.L2tpIpSecPsk.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kaspersky$components$mdm$aidl$vpn$VpnType[VpnType.Pptp.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kaspersky$components$mdm$aidl$vpn$VpnType[VpnType.L2tpIpSecCrt.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kaspersky$components$mdm$aidl$vpn$VpnType[VpnType.IpSecHybridRsa.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kaspersky$components$mdm$aidl$vpn$VpnType[VpnType.IpSecXauthRsa.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kaspersky$components$mdm$aidl$vpn$VpnType[VpnType.L2tp.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
    }
}
