/*
 * Empty final class; its public no-argument constructor is its only member.
 */
package com.fenvevel.kiosk;

public final class KioskConstants {
    public KioskConstants() {
    }
}
