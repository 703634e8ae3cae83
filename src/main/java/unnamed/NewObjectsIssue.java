/*
 * Warning issue reporting how many new objects await scanning; its action starts a quick scan.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import com.evvania.R;
import com.evvania.antivirus.AntivirusScanType;
import com.evvania.issues.IssueType;
import com.evvania.kmsshared.Utils;

public final class NewObjectsIssue extends Issue2 {
    public static final String TYPE_NAME = NewObjectsIssue.class.getName();
    private final int newObjectCount;

    public NewObjectsIssue(int i) {
        super(TYPE_NAME, IssueType.Warning, R.string.kis_issues_antivirus_new_objects_to_scan, -1);
        this.newObjectCount = i;
    }

    @Override
    public final IssueButton[] getButtons() {
        return null;
    }

    @Override
    public final CharSequence getSummary() {
        // selectByVersion chooses among four string resources from the count, and the same count
        // fills the chosen message.
        return AppContext.getApplication().getString(Utils.selectByVersion(this.newObjectCount, R.string.kis_issues_antivirus_new_objects_to_scan_info_one, R.string.kis_issues_antivirus_new_objects_to_scan_info_few, R.string.kis_issues_antivirus_new_objects_to_scan_info_many, R.string.kis_issues_antivirus_new_objects_to_scan_info_too_many), new Object[]{Integer.valueOf(this.newObjectCount)});
    }

    @Override
    public final CharSequence getDescription() {
        // descriptionRes is formatted with the count as its only argument.
        return AppContext.getApplication().getString(this.descriptionRes, new Object[]{Integer.valueOf(this.newObjectCount)});
    }

    @Override
    public final void performAction(FragmentActivity fragmentActivity) {
        // Acting on the issue launches an AntivirusScanType.Quick scan from the given activity.
        AppUtils.startScan(fragmentActivity, AntivirusScanType.Quick);
    }
}
