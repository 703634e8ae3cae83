/*
 * Turns a list of container report records into typed event data. The constructor copies each
 * record's type, app name, version and argument bundle into a ContainerEventData.
 * ContainerEventType.fromInt converts the type from its int code.
 */
package com.evvania.containers;

import android.os.Bundle;

import com.evvania.containers.aidl.ContainerReport$ReportRecord;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContainerEventData;
import unnamed.Event;

public class ContainerEvent implements Event {

    /**
     * Holds ContainerEventData items in input order; it is declared as a raw list.
     */
    public ArrayList events;

    public ContainerEvent(List<ContainerReport$ReportRecord> containerReportRecords) {
        // Presized to the record count; an empty input gives an empty list.
        events = new ArrayList<ContainerEventData>(containerReportRecords.size());
        for (ContainerReport$ReportRecord reportRecord : containerReportRecords) {
            ContainerEventType type = ContainerEventType.fromInt(reportRecord.type);
            String appName = reportRecord.appName;
            String appVersion = reportRecord.appVersion;
            Bundle arguments = reportRecord.arguments;
            ContainerEventData containerEventData =
                    new ContainerEventData(type, appName, appVersion, arguments);
            events.add(containerEventData);
        }
    }

    @Override
    public String toString() {
        return "ContainerEvent{"
                + "mEventRecords=" + events
                + '}';
    }

    public enum ContainerEventType {
        DecryptionStarted,
        DecryptionFinished,
        CrashDetected;

        /**
         * Codes 0, 1 and 2 map to the constants in declaration order. Any other code throws, which
         * aborts the whole ContainerEvent constructor.
         */
        public static ContainerEventType fromInt(int i) {
            switch (i) {
                case 0x0:
                    return DecryptionStarted;
                case 0x1:
                    return DecryptionFinished;
                case 0x2:
                    return CrashDetected;
                default:
                    throw new IllegalArgumentException(
                            "Unsupported event type for int " + i);
            }
        }
    }
}
