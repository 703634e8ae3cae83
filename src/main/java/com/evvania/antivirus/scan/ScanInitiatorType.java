/*
 * Records whether a scan came from a schedule or manual start.
 */
package com.evvania.antivirus.scan;

public enum ScanInitiatorType {
    ScheduleScan, ManualScan
}
