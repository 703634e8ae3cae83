/*
 * Declares an abstract CameraManager.AvailabilityCallback subtype that adds no members.
 */
package com.evvania.device;

import android.hardware.camera2.CameraManager;

public abstract class CameraAvailabilityCallback extends CameraManager.AvailabilityCallback {
}
