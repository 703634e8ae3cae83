package unnamed;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.evvania.antivirus.MonitorMode;

/**
 * Applies the real-time protection mode picked in the protection mode dialog. The dialog lists
 * the modes from the highest id down, so item i is the mode with id 2 - i.
 */
public final class ProtectionModeSelector {
    public final Context context;

    public ProtectionModeSelector(FragmentActivity activity) {
        this.context = activity;
    }

    /** Sets the mode of that dialog item; an item outside the list changes nothing. */
    public void select(int item) {
        MonitorMode mode = MonitorMode.getById(2 - item);
        if (mode != null) {
            AppContext.getStorage().setMonitorMode(mode);
        }
    }
}
