/*
 * Whether an antivirus database update is running or stopped.
 */
package com.evvania.antivirus;

public enum AntivirusUpdateBasesStateType {
    Running,
    Stopped
}
