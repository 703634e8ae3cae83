/*
 * Mutable holder for one threat's counts, digest, name, path and ThreatType, tied to the
 * AvUserActionActivity given at construction.
 */
package unnamed;

import com.norsavia.antivirus.ThreatType;
import com.evvania.antivirus.gui.AvUserActionActivity;

public final class ThreatInfo2 {
    public int errorCount;
    public int fileCount;
    public String digest;
    public String name;
    public String path;
    public ThreatType threatType;
    private AvUserActionActivity activity;

    private ThreatInfo2(AvUserActionActivity activity) {
        this.activity = activity;
    }

    /**
     * The ThreatTypeSwitchMap argument is not stored; only the activity is kept.
     */
    public ThreatInfo2(AvUserActionActivity activity, ThreatTypeSwitchMap switchMap) {
        this(activity);
    }
}
