package com.norsavia.core;

/**
 * Stages of the SDK start, in the order they are reached.
 */
public enum SdkInitializationStage {
    Initial,
    BaseLocatorInited,
    ProductLocatorInited
}
