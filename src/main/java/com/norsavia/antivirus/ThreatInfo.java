package com.norsavia.antivirus;

import android.content.Context;

/**
 * An object the engine reported: a file, or an installed application.
 */
public interface ThreatInfo {

    /**
     * Name of the detection (verdict), or null for an event without one.
     */
    String getVirusName();

    /**
     * Name of the scanned object; for an object inside an archive, its path in the archive.
     */
    String getObjectName();

    /**
     * Path of the file on the device (for an archive entry, the archive).
     */
    String getFileFullPath();

    /**
     * Package name when the object is an installed application, otherwise null.
     */
    String getPackageName();

    boolean isApplication();

    /**
     * Whether the object is an application that currently holds device administrator rights, which
     * must be revoked before it can be removed.
     */
    boolean isDeviceAdminThreat(Context context);
}
