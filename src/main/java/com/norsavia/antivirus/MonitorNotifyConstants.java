package com.norsavia.antivirus;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * File system event constants for monitoring.
 */
@PublicAPI
public final class MonitorNotifyConstants
{
    /**
     * The file is being queried for read access.
     */
    public static final int NOTIFY_ACCESS         = 0x1;

    /**
     * The file is being modified.
     */
    public static final int NOTIFY_MODIFY         = 0x2;

     /**
     * The metadata of the file is modified.
     */
    public static final int NOTIFY_ATTRIB         = 0x4;

    /**
     * The file has been closed but if file descriptor was not open for writing.
     */
    public static final int NOTIFY_CLOSE_NOWRITE  = 0x10;

    /**
     * The file has been closed but if file descriptor was open for writing.
     */
    public static final int NOTIFY_CLOSE_WRITE    = 0x8;

    /**
     * The file has been opened.
     */
    public static final int NOTIFY_OPEN           = 0x20;

    /**
     * The file has been moved from monitored directory.
     */
    public static final int NOTIFY_MOVED_FROM     = 0x40;

    /**
     * The file has been moved to monitored directory.
     */
    public static final int NOTIFY_MOVED_TO       = 0x80;

    /**
     * New file is created in monitored directory.
     */
    public static final int NOTIFY_CREATE         = 0x100;

    /**
     * File is deleted in monitored directory.
     */
    public static final int NOTIFY_DELETE         = 0x200;

    /**
     * Monitored directory is deleted.
     */
    public static final int NOTIFY_DELETE_SELF    = 0x400;

    /**
     * Monitored directory is moved.
     */
    public static final int NOTIFY_MOVE_SELF      = 0x800;

}
