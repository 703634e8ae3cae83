/*
 * Maps each NetworkState constant's ordinal to a fixed case number (Disconnected 1,
 * ConnectedMobile 2, ConnectedWIFI 3) so code can branch on ints. The array is sized to the enum's
 * constant count at class load, and any slot not listed stays 0.
 */
package app.core2;

import com.dorrarex.components.interfaces.NetworkStateNotifierInterface;

/** Ordinal lookup table for switches over {@link NetworkStateNotifierInterface.NetworkState}. */
public abstract class NetworkStateMap {
    public static final int[] $SwitchMap$com$kaspersky$components$interfaces$NetworkStateNotifierInterface$NetworkState = new int[NetworkStateNotifierInterface.NetworkState.values().length];

    static {
        try {
            // Each assignment has its own try. If a named constant is absent at run time, its
            // NoSuchFieldError is swallowed and only that entry stays 0.
            $SwitchMap$com$kaspersky$components$interfaces$NetworkStateNotifierInterface$NetworkState[NetworkStateNotifierInterface.NetworkState.Disconnected.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$interfaces$NetworkStateNotifierInterface$NetworkState[NetworkStateNotifierInterface.NetworkState.ConnectedMobile.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$interfaces$NetworkStateNotifierInterface$NetworkState[NetworkStateNotifierInterface.NetworkState.ConnectedWIFI.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
