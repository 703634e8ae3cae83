/*
 * The scan types a caller can request: Quick, Full and Folder.
 */
package com.evvania.antivirus.scan;

public enum AntivirusScanType {
    Quick, Full, Folder
}
