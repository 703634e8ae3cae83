package com.evvania.kmsshared.reports;

import android.content.Context;

import com.evvania.kmsshared.settings.DetailedThreatInfo;
import com.norsavia.antivirus.ThreatType;

import java.io.Serializable;

/**
 * Writes the antivirus outcomes to the event report log: a threat found, deleted, quarantined,
 * skipped or that could not be deleted. Adware and riskware have events of their own; every other
 * threat type is reported as a virus.
 */
public final class ReportSink {

    static final int EVENT_DELETED = 1;
    static final int EVENT_QUARANTINED = 2;
    static final int EVENT_FOUND = 3;
    static final int EVENT_SKIPPED = 4;
    static final int EVENT_CANT_DELETE = 5;
    static final int EVENT_ADWARE_FOUND = 50;
    static final int EVENT_RISKWARE_FOUND = 51;
    static final int EVENT_ADWARE_CANT_DELETE = 52;
    static final int EVENT_RISKWARE_CANT_DELETE = 53;
    static final int EVENT_RISKWARE_DELETED = 104;
    static final int EVENT_ADWARE_DELETED = 105;
    static final int EVENT_RISKWARE_QUARANTINED = 106;
    static final int EVENT_ADWARE_QUARANTINED = 107;
    static final int EVENT_RISKWARE_SKIPPED = 108;
    static final int EVENT_ADWARE_SKIPPED = 109;

    public ReportSink() {
    }

    /** A threat was found: its place and verdict. */
    public static void logDetected(DetailedThreatInfo threat, Context context) {
        int event = pick(threat.getThreatType(), EVENT_FOUND, EVENT_ADWARE_FOUND, EVENT_RISKWARE_FOUND);
        Reports.add(event, new Serializable[]{threat.getFileFullPath(), threat.getVirusName()});
    }

    public static void logRemoved(String path, ThreatType type) {
        Reports.add(pick(type, EVENT_DELETED, EVENT_ADWARE_DELETED, EVENT_RISKWARE_DELETED), new Serializable[]{path});
    }

    public static void logQuarantined(String path, ThreatType type) {
        Reports.add(pick(type, EVENT_QUARANTINED, EVENT_ADWARE_QUARANTINED, EVENT_RISKWARE_QUARANTINED), new Serializable[]{path});
    }

    public static void logSkipped(String path, ThreatType type) {
        Reports.add(pick(type, EVENT_SKIPPED, EVENT_ADWARE_SKIPPED, EVENT_RISKWARE_SKIPPED), new Serializable[]{path});
    }

    public static void logFailed(String path, ThreatType type) {
        Reports.add(pick(type, EVENT_CANT_DELETE, EVENT_ADWARE_CANT_DELETE, EVENT_RISKWARE_CANT_DELETE), new Serializable[]{path});
    }

    public static void reportDeleteFailed(String path, ThreatType type) {
        logFailed(path, type);
    }

    /** The threat could not be deleted, with the reason shown to the user. */
    public static void logError(String description, String path, ThreatType type) {
        Reports.add(pick(type, EVENT_CANT_DELETE, EVENT_ADWARE_CANT_DELETE, EVENT_RISKWARE_CANT_DELETE),
                new Serializable[]{path, description});
    }

    private static int pick(ThreatType type, int virus, int adware, int riskware) {
        if (type == ThreatType.Adware) {
            return adware;
        }
        if (type == ThreatType.Riskware) {
            return riskware;
        }
        return virus;
    }
}
