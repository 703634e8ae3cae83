package com.dorrarex.components.interfaces;

/**
 * Something that knows the device's network state and tells listeners of changes.
 */
public interface NetworkStateNotifierInterface {

    enum NetworkState {
        Disconnected,
        ConnectedMobile,
        ConnectedWIFI;

        /**
         * The value handed to native code: the ordinal (Disconnected 0, ConnectedMobile 1,
         * ConnectedWIFI 2), so the order of the constants is fixed.
         */
        public int getNativeIndex() {
            return ordinal();
        }
    }

    NetworkState getNetworkState();
}
