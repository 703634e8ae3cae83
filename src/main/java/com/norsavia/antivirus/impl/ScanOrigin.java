package com.norsavia.antivirus.impl;

/**
 * What a scan was started on.
 */
public enum ScanOrigin {
    File,
    Folder,
    InstalledApplication
}
