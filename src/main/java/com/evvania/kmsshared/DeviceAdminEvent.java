package com.evvania.kmsshared;

/**
 * An event about the app's device administrator rights.
 */
public interface DeviceAdminEvent {
}
