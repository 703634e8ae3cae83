package com.norsavia;

/**
 * Events of the SDK start that listeners are told about.
 */
public enum SdkInitEvent {
    /** The native engine is loaded and running. */
    NativeInited
}
