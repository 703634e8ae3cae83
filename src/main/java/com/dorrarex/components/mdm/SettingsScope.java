package com.dorrarex.components.mdm;

/**
 * Where MDM settings apply: the device itself or the managed container. Passed between screens
 * by ordinal, so the order of the constants is fixed.
 */
public enum SettingsScope {
    Device,
    Container
}
