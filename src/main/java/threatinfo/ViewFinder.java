package threatinfo;

import com.evvania.kmsshared.settings.DetailedThreatInfo;
import com.evvania.kmsshared.settings.ThreatInfoHolder;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Turns stored threat records (the skipped threats list, the threats of a scan or of the work
 * profile) into the threat details that issues and reports show. Records of another kind are
 * left out.
 */
public final class ViewFinder {
    private ViewFinder() {
    }

    /** The threat details a stored record holds. */
    public static DetailedThreatInfo fromHolder(ThreatInfoHolder holder) {
        return (DetailedThreatInfo) holder;
    }

    /** The threat details of the records in the skipped threats list, in its order. */
    public static ArrayList<DetailedThreatInfo> convertSkippedThreats(Collection<? extends ThreatInfoHolder> holders) {
        return convertThreats(holders);
    }

    /** A new list of the threat details among the given records, in their order. */
    public static ArrayList<DetailedThreatInfo> convertThreats(Collection<?> records) {
        ArrayList<DetailedThreatInfo> result = new ArrayList<>(records == null ? 0 : records.size());
        if (records != null) {
            for (Object record : records) {
                if (record instanceof DetailedThreatInfo) {
                    result.add((DetailedThreatInfo) record);
                }
            }
        }
        return result;
    }

    public static ArrayList<DetailedThreatInfo> convert(Collection<?> records) {
        return convertThreats(records);
    }
}
