package com.dorrarex.components.mdm.aidl;

/**
 * The kinds of MDM settings section; each section reports its kind and configurators look their
 * section up by it.
 */
public enum MdmSectionSettingsType {
    Firewall,
    Exchange,
    Apn,
    Vpn
}
