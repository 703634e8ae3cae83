/*
 * Declares no methods; implementing it contributes only the type itself.
 */
package com.fenvevel.kiosk;

public interface KioskModeListener {
}
