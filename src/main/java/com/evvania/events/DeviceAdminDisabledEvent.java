package com.evvania.events;

/**
 * Device administrator rights were taken from the app.
 */
public final class DeviceAdminDisabledEvent implements AndroidEvent {
    public static final DeviceAdminDisabledEvent INSTANCE = new DeviceAdminDisabledEvent();

    private DeviceAdminDisabledEvent() {
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || obj instanceof DeviceAdminDisabledEvent;
    }

    @Override
    public int hashCode() {
        return DeviceAdminDisabledEvent.class.getName().hashCode();
    }

    @Override
    public String toString() {
        return "DeviceAdminDisabled";
    }
}
