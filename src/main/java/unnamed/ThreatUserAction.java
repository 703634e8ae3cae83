/*
 * Mutable holder for one threat's error and file counts, digest, name, path and type, bound to an
 * activity given at construction.
 */
package unnamed;

import com.norsavia.antivirus.ThreatType;
import com.evvania.antivirus.gui.AvUserActionActivity;

public final class ThreatUserAction {
    public int errorCount;
    public int fileCount;
    public String digest;
    public String name;
    public String path;
    public ThreatType threatType;
    private AvUserActionActivity activity;

    private ThreatUserAction(AvUserActionActivity activity) {
        this.activity = activity;
    }

    public ThreatUserAction(AvUserActionActivity activity, ThreatTypeSwitchMap switchMap) {
        // Delegates to the private constructor, which stores only the activity.
        this(activity);
    }
}
