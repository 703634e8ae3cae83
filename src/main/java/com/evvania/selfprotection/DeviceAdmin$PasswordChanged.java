/*
 * Marker event with no data, published when the device password changes.
 */
package com.evvania.selfprotection;

import unnamed.Event2;

public class DeviceAdmin$PasswordChanged implements Event2 {

    DeviceAdmin$PasswordChanged() {
        super();
    }
}
