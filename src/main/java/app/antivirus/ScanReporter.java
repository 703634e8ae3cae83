package app.antivirus;

import com.evvania.antivirus.scan.AntivirusScanStartParams;
import com.evvania.kmsshared.settings.DetailedThreatInfo;
import com.evvania.kmsshared.settings.SettingsProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import threatinfo.ThreatInfoProvider;

/**
 * The threats the user chose to skip, kept in the antivirus settings so they can be offered again
 * later. Every change writes the whole list.
 */
public final class ScanReporter implements ScanResultReporter, ThreatInfoProvider {
    public final SettingsProvider settingsProvider;

    public ScanReporter(SettingsProvider settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    @SuppressWarnings("unchecked")
    public synchronized List<DetailedThreatInfo> loadSkippedThreats() {
        Collection<? extends DetailedThreatInfo> stored =
                (Collection<? extends DetailedThreatInfo>) (Collection<?>) settingsProvider.getAntivirusSettings().getSkippedThreatList();
        return stored == null ? new ArrayList<>() : new ArrayList<>(stored);
    }

    /**
     * The threats among the given ones that belong to the package.
     */
    public List<DetailedThreatInfo> findThreats(List<DetailedThreatInfo> threats, String packageName) {
        List<DetailedThreatInfo> found = new ArrayList<>();
        if (packageName == null) {
            return found;
        }
        for (DetailedThreatInfo threat : threats) {
            if (packageName.equals(threat.getPackageName())) {
                found.add(threat);
            }
        }
        return found;
    }

    /**
     * Writes stored less removed plus added. Either list may be null.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public synchronized void updateSkippedThreats(List<DetailedThreatInfo> stored, List<DetailedThreatInfo> added,
                                                  List<DetailedThreatInfo> removed) {
        Set<DetailedThreatInfo> result = new LinkedHashSet<>(stored);
        if (removed != null) {
            result.removeAll(removed);
        }
        if (added != null) {
            result.addAll(added);
        }
        settingsProvider.getAntivirusSettings().edit().setSkippedThreatList((Set) result).commit();
    }

    public synchronized void addThreat(DetailedThreatInfo threat) {
        List<DetailedThreatInfo> stored = loadSkippedThreats();
        if (!stored.contains(threat)) {
            List<DetailedThreatInfo> added = new ArrayList<>();
            added.add(threat);
            updateSkippedThreats(stored, added, null);
        }
    }

    /**
     * Brings the stored list in line with a finished scan: the threats the scan removed or
     * quarantined leave it, and the threats it skipped join it.
     */
    @Override
    @SuppressWarnings("unchecked")
    public synchronized void syncWithScan(AntivirusScanStartParams scanStartParams, List<?> threats,
                                          List<?> detailedThreats, boolean stopped) {
        updateSkippedThreats(loadSkippedThreats(), (List<DetailedThreatInfo>) threats,
                (List<DetailedThreatInfo>) detailedThreats);
    }

    public synchronized void unskipThreat(DetailedThreatInfo threat) {
        List<DetailedThreatInfo> stored = loadSkippedThreats();
        if (stored.contains(threat)) {
            List<DetailedThreatInfo> removed = new ArrayList<>();
            removed.add(threat);
            updateSkippedThreats(stored, null, removed);
        }
    }
}
