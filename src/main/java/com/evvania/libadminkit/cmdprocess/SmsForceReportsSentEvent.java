package com.evvania.libadminkit.cmdprocess;

import com.evvania.libadminkit.flow.GeneralSyncStrategy$ReportsSent;

import unnamed.SmsForceGetProcessor;
import unnamed.SmsStatus;

/**
 * Keeps the processor and statuses as passed. The array is not copied, so later changes by the
 * caller show here.
 */
public class SmsForceReportsSentEvent implements GeneralSyncStrategy$ReportsSent {
    private SmsForceGetProcessor processor;
    private SmsStatus[] statuses;

    public SmsForceReportsSentEvent(
            SmsForceGetProcessor processor, SmsStatus[] statuses) {
        this.processor = processor;
        this.statuses = statuses;
    }
}
