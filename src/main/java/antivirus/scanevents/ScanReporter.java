/*
 * Collects the state of one antivirus scan and turns it into events and a final report. Scan code
 * feeds it counter totals, per-action counts, detailed threat records and threat holders. The two
 * lists are guarded by this object's lock and are handed out only as copies. notifyCountersChanged
 * posts the current counter set as an event. reportScanFinished reads settings, cloud-check state
 * and the counters to build the argument array for the report with the given id. reset swaps in a
 * fresh counter set and empties both lists so the object can serve the next scan.
 */
package antivirus.scanevents;

import android.content.Context;
import android.content.res.Resources;

import com.evvania.antivirus.AntivirusEvent;
import app.antivirus.EventBus;

import com.dorrarex.view.ArrayResources;
import com.dorrarex.view.StringResourceIds;
import com.evvania.antivirus.AntivirusEventType;
import com.evvania.antivirus.AvActionType;
import com.evvania.antivirus.scan.AntivirusScanStartParams;
import com.evvania.events.BaseKesEventRepository;
import com.evvania.kmsshared.reports.ReportSink;
import com.evvania.kmsshared.settings.AntivirusModes;
import com.evvania.kmsshared.settings.AntivirusSectionSettings;
import com.evvania.kmsshared.settings.DetailedThreatInfo;
import com.evvania.kmsshared.settings.SettingsProvider;
import com.evvania.kmsshared.settings.ThreatInfoHolder;

import app.counters.CounterSet;
import javax.inject.Provider;
import alvebex.CloudCheckProvider;
import alvebex.KsnController;
import app.factory.KsnSettingsManager;
import browser.BrowserSettings;
import threatinfo.ViewFinder;

import java.io.Serializable;
import java.util.ArrayList;

public final class ScanReporter implements ScanStateHolder {

    /**
     * reset replaces this field with a new set rather than clearing it, so code still holding the
     * old reference keeps the old values.
     */
    public CounterSet counters;
    public final EventBus eventSink;
    /**
     * Each provider is resolved with get() only when it is needed and cast to the concrete type it
     * is used as, so a provider of another type fails with ClassCastException at that point.
     */
    public final Provider reportSink;
    public final Provider threatSink;
    public final Provider cloudChecker;
    public final Provider ksnChecker;

    public final Context context;
    public final Provider settingsProvider;
    /**
     * Both lists are guarded by this object's lock; adding, copying and clearing all synchronize
     * on it.
     */
    public final ArrayList threatHolders;
    public final ArrayList detailedThreats;

    public final void notifyCountersChanged() {
        // The counter set is handed to the event as it is at call time; eventSink must be a
        // BaseKesEventRepository or the cast throws.
        AntivirusEvent event = AntivirusEventType.ScanObjectCountersChanged.newEvent(counters);
        ((BaseKesEventRepository) eventSink).postEvent(event);
    }

    @Override
    public final void addDetailedThreat(DetailedThreatInfo info) {
        synchronized (this) {
            detailedThreats.add(info);
        }
    }

    @Override
    public final void createThreatHolder(ThreatInfoHolder holder) {
        synchronized (this) {
            // Each holder is converted through ViewFinder.fromHolder before it is stored, so the
            // list keeps the converted form, not the holder passed in.
            threatHolders.add(ViewFinder.fromHolder(holder));
        }
    }

    @Override
    public final ArrayList getDetailedThreats() {
        synchronized (this) {
            // The copy is made under the lock, so callers can iterate it while a scan keeps adding
            // entries.
            return new ArrayList(detailedThreats);
        }
    }

    @Override
    public final void countAction(AvActionType action) {
        // Each of the three handled actions adds one to a single counter; any other action type
        // throws IllegalStateException instead of being ignored.
        switch (action) {
            case Skip:
                counters.skips.incrementAndGet();
                break;
            case Delete:
                counters.retries.incrementAndGet();
                break;
            case Quarantine:
                counters.errors.incrementAndGet();
                break;
            default:
                throw new IllegalStateException("Unknown AvActionType value: " + action);
        }
    }

    @Override
    public final void reportScanFinished(int reportId, AntivirusScanStartParams scanParams) {

        // Settings are fetched at finish time, so the reported modes are the ones in effect when
        // the report is built, not when the scan started.
        Object settingsObject = this.settingsProvider.get();
        SettingsProvider settingsHolder = (SettingsProvider) settingsObject;
        AntivirusSectionSettings settings = settingsHolder.getAntivirusSettings();

        Resources ctx = this.context.getResources();

        Resources scanTypeResources = this.context.getResources();

        String scanType;
        // Only schedule and manual initiators can be reported; any other initiator throws before
        // anything is sent.
        switch (scanParams.getScanInitiator()) {
            case ScheduleScan:
                scanType = scanTypeResources.getString(StringResourceIds.str_av_scan_type_schedule);
                break;
            case ManualScan:
                scanType = scanTypeResources.getString(StringResourceIds.str_av_scan_type_manual);
                break;
            default:
                throw new IllegalStateException("Unexpected scan state");
        }

        AntivirusModes.ScanMode scanMode = settings.getOnDemandScanMode();
        // The mode id indexes the string array directly: a mode with id 1 reports the array's
        // second entry, and an id past the end throws ArrayIndexOutOfBoundsException.
        String scanModeString = ctx.getStringArray(ArrayResources.scan_checked_object_types)[scanMode.getId()];

        AntivirusModes.CleanMode cleanMode = settings.getOnDemandCleanMode();
        String cleanModeString = ctx.getStringArray(ArrayResources.virus_action_types)[cleanMode.getId()];

        Object cloudObject = this.cloudChecker.get();
        CloudCheckProvider cloudCheckProvider = (CloudCheckProvider) cloudObject;
        // The same provider object is used as a KsnController, so it must implement both types.
        KsnController ksnController = ((KsnController) cloudCheckProvider);

        String ksnUsed;
        if (ksnController.isKsnEnabled()) {
            ksnUsed = ctx.getString(StringResourceIds.str_av_cloud_check_yes);
        } else {
            ksnUsed = ctx.getString(StringResourceIds.str_av_cloud_check_no);
        }

        Object ksnObject = this.ksnChecker.get();
        KsnSettingsManager ksnSettingsManager = (KsnSettingsManager) ksnObject;
        String argument;
        // The yes/no cloud-check text is inserted into one of two templates, chosen by whether a
        // KPSN configuration exists.
        if (ksnSettingsManager.hasKpsnConfig()) {
            argument = ctx.getString(StringResourceIds.str_event_details_av_scan_finished_use_kpsn, ksnUsed);
        } else {
            argument = ctx.getString(StringResourceIds.str_event_details_av_scan_finished_use_ksn, ksnUsed);
        }

        Object sink = this.reportSink.get();
        ReportSink reports = (ReportSink) sink;

        // Counters are read one at a time with get(), so under concurrent updates the values are a
        // field-by-field snapshot, not one consistent moment.
        Serializable[] reportArgs = new Serializable[]{scanParams.getScanPath(),
                this.counters.hits.get(),
                this.counters.misses.get(),
                this.counters.errors.get(),
                this.counters.retries.get(),
                this.counters.retries.get(),
                this.counters.skips.get(),
                scanType,
                scanModeString,
                cleanModeString,
                argument};

        // The finished report goes out through the static BrowserSettings.reportEvent under the
        // caller's report id.
        BrowserSettings.reportEvent(reportId, reportArgs);
    }

    @Override
    public final void reset() {
        // This runs under the same lock as the list methods, so no add can land between the
        // clearing of one list and the other.
        synchronized (this) {
            this.counters = new CounterSet();
            this.threatHolders.clear();
            this.detailedThreats.clear();
        }
    }

    public ScanReporter(Context context, Provider settingsProvider, Provider cloudChecker,
                        Provider ksnChecker, Provider threatSink, Provider reportSink,
                        EventBus eventSink) {

        // Both lists start with a capacity of 20 and grow as needed.
        this.threatHolders = new ArrayList(20);
        this.detailedThreats = new ArrayList(20);
        this.counters = new CounterSet();

        this.context = context;
        this.settingsProvider = settingsProvider;
        this.cloudChecker = cloudChecker;
        this.ksnChecker = ksnChecker;
        this.threatSink = threatSink;
        this.reportSink = reportSink;
        this.eventSink = eventSink;
    }

    @Override
    public final void addCounters(CounterSet added) {
        // The field is read once, so all five additions go to the same set even if reset replaces
        // it midway. Each add is atomic per counter, but the five are not locked together.
        CounterSet current = this.counters;

        current.hits.addAndGet(added.hits.get());
        current.misses.addAndGet(added.misses.get());
        current.errors.addAndGet(added.errors.get());
        current.retries.addAndGet(added.retries.get());
        current.skips.addAndGet(added.skips.get());
    }
}
