package antivirus.scanevents;

import app.counters.CounterSet;

import com.evvania.antivirus.AvActionType;
import com.evvania.antivirus.scan.AntivirusScanStartParams;
import com.evvania.kmsshared.settings.DetailedThreatInfo;
import com.evvania.kmsshared.settings.ThreatInfoHolder;

import java.util.ArrayList;

/**
 * Collects what one scan finds (counters, threats) so it can be reported when the scan ends.
 */
public interface ScanStateHolder {
    /** A threat that was acted on (deleted or quarantined). */
    void addDetailedThreat(DetailedThreatInfo info);

    /** A threat that was left in place. */
    void createThreatHolder(ThreatInfoHolder holder);

    /** A copy of the threats acted on so far. */
    ArrayList getDetailedThreats();

    /** Counts one action taken on a threat. */
    void countAction(AvActionType action);

    /** Writes the report of the finished scan. */
    void reportScanFinished(int reportId, AntivirusScanStartParams scanParams);

    /** Clears what was collected, for the next scan. */
    void reset();

    /** Adds counters collected elsewhere (the work profile) to this scan's. */
    void addCounters(CounterSet added);
}
