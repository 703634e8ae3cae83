/*
 * A critical issue that exists only while the stored monitor mode is Disabled. createIfDisabled
 * returns null otherwise, so callers must handle null. Its action opens the monitor mode dialog
 * when PlatformSetting is met and does nothing otherwise.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import com.evvania.R;
import com.evvania.antivirus.MonitorMode;
import com.evvania.issues.IssueType;

public class AntivirusDisabledIssue
        extends Issue2 {
    public static final String CLASS_NAME = AntivirusDisabledIssue.class.getName();

    private AntivirusDisabledIssue() {
        super(CLASS_NAME, IssueType.Critical, R.string.kis_issues_antivirus_disabled_title, -1);
    }

    @Override
    public final IssueButton[] getButtons() {
        // A null array, not an empty one, is returned, so callers reading the buttons must check
        // for null.
        return null;
    }

    @Override
    public final void performAction(FragmentActivity activity) {
        PlatformSetting setting = new PlatformSetting();
        if (setting.isMet()) {
            MonitorModeDialogFragment.showMonitorModeDialog(activity.getSupportFragmentManager());
        }
    }

    public static AntivirusDisabledIssue createIfDisabled() {
        // The mode is read once here; the issue object does not watch later changes.
        boolean disabled = AppContext.getStorage().getMonitorMode() == MonitorMode.Disabled;
        if (disabled) {
            return new AntivirusDisabledIssue();
        }
        return null;
    }
}
