package com.evvania.kmsshared;

/**
 * The app's device administrator rights were granted or taken away.
 */
public final class DeviceAdminChangedEvent implements DeviceAdminEvent {
    public static final DeviceAdminChangedEvent INSTANCE = new DeviceAdminChangedEvent();

    private DeviceAdminChangedEvent() {
    }

    @Override
    public String toString() {
        return "DeviceAdminChanged";
    }
}
