/*
 * Builds an Info-type compliance issue from two checks: the monitor mode is not Disabled, and the
 * virus database is not outdated. create() reads both checks once and picks the OK title and icon
 * only when both pass; otherwise it picks the alert pair. It keeps both flags for getButtons().
 * The issue's action does nothing.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import com.evvania.R;
import com.evvania.antivirus.MonitorMode;
import com.evvania.issues.IssueType;
import com.evvania.kmsshared.Utils;

public class AntivirusIssue
  extends Issue2
{
  public static final String TAG;
  private final boolean monitorEnabled;
  private final boolean basesUpToDate;
  
  private AntivirusIssue(boolean monitorEnabled, boolean basesUpToDate, int titleResId, int iconResId)
  {
    super(TAG, IssueType.Info, titleResId, iconResId);
    this.monitorEnabled = monitorEnabled;
    this.basesUpToDate = basesUpToDate;
  }
  
  public static AntivirusIssue create()
  {
    boolean monitorEnabled = AppContext.getStorage().getMonitorMode() != MonitorMode.Disabled;
    boolean basesUpToDate = !Utils.isVirusDbOutdated();
    boolean allOk = (monitorEnabled) && (basesUpToDate);
    int iconResId;
    int titleResId;
    if (allOk) {
      titleResId = R.string.compliance_antivirus_issue_title_ok;
      iconResId = R.drawable.kes_icon_issue_ok;
    } else {
      titleResId = R.string.compliance_antivirus_issue_title_not_ok;
      iconResId = R.drawable.kes_icon_issue_alert;
    }
    return new AntivirusIssue(monitorEnabled, basesUpToDate, titleResId, iconResId);
  }
  
  @Override
  public final IssueButton[] getButtons()
  {
    // The bases line comes before the monitor line. Both use the flags captured in create() and
    // are not re-read, so a new issue is needed to show a later state.
    return new IssueButton[] { AppUtils.createButton(R.string.compliance_antivirus_bases_ok, R.string.compliance_antivirus_bases_not_ok, basesUpToDate), AppUtils.createButton(R.string.compliance_antivirus_ok, R.string.compliance_antivirus_not_ok, monitorEnabled) };
  }
  
  @Override
  public final void performAction(FragmentActivity paramFragmentActivity) {}
  
  static
  {
    TAG = AntivirusIssue.class.getName();
  }
}
