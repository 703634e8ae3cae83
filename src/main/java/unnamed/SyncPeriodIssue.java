/*
 * Warning issue raised when the date stored at enterprise key 28 is older than the period at key
 * 11, read as minutes. If key 28 is unset, it falls back to the millisecond value at key 4.
 * create() returns null within the period, and the action opens the sync progress screen.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import com.evvania.R;
import com.evvania.endpoint.KesSyncProgressActivity;
import com.evvania.issues.IssueType;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class SyncPeriodIssue
  extends Issue2
{
  public static final String TAG;
  
  protected SyncPeriodIssue()
  {
   super(TAG, IssueType.Warning, R.string.kis_issues_sync_period_exceeded_title, -1);
  }
  
  @Override
  public final IssueButton[] getButtons()
  {
    return null;
  }
  
  @Override
  public final void performAction(FragmentActivity paramFragmentActivity)
  {
    paramFragmentActivity.startActivity(new android.content.Intent(paramFragmentActivity, KesSyncProgressActivity.class));
  }
  
  public static SyncPeriodIssue create()
  {
    EnterpriseSettings enterpriseSettings = (EnterpriseSettings)Settings2.instance.getSection(11);
    Object lastSyncDate = (Date)enterpriseSettings.getValue(28);
    if (lastSyncDate == null) {
      lastSyncDate = new Date(((Long)enterpriseSettings.getValue(4)).longValue());
    }
    // The comparison is strict: with a period of 60, the limit is 3600000 ms, so 61 minutes
    // elapsed raises the issue while exactly 60 minutes returns null.
    return System.currentTimeMillis() - ((Date)lastSyncDate).getTime() > TimeUnit.MINUTES.toMillis((Integer) enterpriseSettings.getValue(11)) ? new SyncPeriodIssue() : null;
  }
  
  static
  {
    TAG = SyncPeriodIssue.class.getName();
  }
}
