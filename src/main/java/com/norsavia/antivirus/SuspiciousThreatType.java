package com.norsavia.antivirus;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Antivirus can detect all threats from {@link ThreatType}. Besides, it can detect potentially dangerous objects described below.
 */
@PublicAPI
public enum SuspiciousThreatType {

    // SMS

    /**
     * Bank credentials found in SMS.
     */
    BankCredential,

    /**
     * A SMS from bank.
     */
    BankSms,

    // SCREENSHOT

    /**
     * Program takes screenshots while running on device.
     */
    ScreenCapture,

    // SMS PERMISSIONS

    /**
     * An application has permission to receive SMS messages.
     */
    ReceiveSms,

    /**
     * An application can receive SMS messages on the same port.
     */
    ReceiveSmsSamePort,

    /**
     * An application can read SMS messages from phone storage.
     */
    ReadSms,

    /**
     * An application can create SMS messages and add them to phone storage.
     */
    WriteSms,

    /**
     * An application can send SMS.
     */
    SendSms,

    // DEVICE ADMIN

    /**
     * A program has received device admin permissions.
     */
    DeviceAdmin,


    // ROOT

    /**
     * An application that can root the device.
     */
    CanRootDevice
}
