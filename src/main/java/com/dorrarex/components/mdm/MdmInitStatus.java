package com.dorrarex.components.mdm;

/**
 * MdmService.sendNotification sends a plain notify only once this is Success.
 */
public enum MdmInitStatus
{
    WaitedForReport,
    Success,
    Fail
}
