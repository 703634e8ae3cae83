package com.evvania.services.domain;

/**
 * Which mobile services (push, location, ...) the device offers. Stored by name, so the names
 * must stay.
 */
public enum MobileServicesProvider {
    NOT_SET,
    NOTHING_AVAILABLE,
    GOOGLE,
    HUAWEI
}
