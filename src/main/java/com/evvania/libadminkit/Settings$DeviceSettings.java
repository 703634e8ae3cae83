/*
 * Device policy section in which each field carries a @Parameter name tag and a starting value,
 * such as Report for the root action and 4 for the minimum password length. Hash input is built by
 * handing the object and a fresh HashBuffer to AppUtils.collectParameters, then serializing the
 * buffer's items.
 */
package com.evvania.libadminkit;

import com.dorrarex.components.dto.reflection.Parameter;

import java.io.IOException;
import java.io.Serializable;
import java.util.Collections;

import unnamed.AppUtils;
import unnamed.Hashable;
import unnamed.HashBuffer;

public class Settings$DeviceSettings implements Serializable, Hashable {
    @Parameter(name = "DeviceRootAction")
    public Settings$DeviceSettings$DeviceRootAction rootAction = Settings$DeviceSettings$DeviceRootAction.Report;

    @Parameter(name = "DeviceRequirePassword")
    public boolean passwordRequired = false;

    @Parameter(name = "DeviceMinPasswordLength")
    public int passwordMinLength = 4;
    @Parameter(name = "DeviceProhibitCamera")
    public boolean cameraProhibited = false;
    @Parameter(name = "DeviceProhibitWifi")
    public boolean wifiProhibited = false;
    @Parameter(name = "DeviceProhibitBluetooth")
    public boolean bluetoothProhibited = false;
    @Parameter(name = "DeviceReportAppList")
    public boolean reportAppList = false;

    /**
     * This flag starts true, while the uninstall request below starts false.
     */
    @Parameter(name = "DeviceAllowUninstallKes")
    public boolean uninstallKesAllowed = true;
    @Parameter(name = "DeviceUninstallKes")
    public boolean uninstallKes = false;

    @Override
    public byte[] serializeForHash() throws IOException {
        // A new buffer is made on every call, so nothing collected by an earlier call can leak
        // into this result.
        HashBuffer hashBuffer = new HashBuffer();
        AppUtils.collectParameters(this, hashBuffer);
        // The items are wrapped in a read-only view before serialization, so serializeList cannot
        // change the buffer's list.
        return AppUtils.serializeList(Collections.unmodifiableList(hashBuffer.items));
    }
}
