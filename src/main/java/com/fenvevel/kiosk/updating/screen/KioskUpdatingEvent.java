package com.fenvevel.kiosk.updating.screen;

/**
 * A step of updating the kiosk's apps, as the update screens show it.
 */
public enum KioskUpdatingEvent {
    UPDATING,
    INSTALLED,
    FINISHED,
    FAILED
}
