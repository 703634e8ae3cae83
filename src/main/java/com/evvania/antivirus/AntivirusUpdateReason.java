/*
 * What started an antivirus update: first run, user request or schedule.
 */
package com.evvania.antivirus;

public enum AntivirusUpdateReason {
    FirstUpdate,
    OnDemand,
    Scheduled
}
