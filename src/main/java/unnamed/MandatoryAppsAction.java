/*
 * Link listener for the app-control view. It opens the missing-apps screen with its stored
 * Context, whatever link string arrives, and the stored issue is never read.
 */
package unnamed;

import android.content.Context;

import com.evvania.endpoint.compliance.AppsActivity;

final class MandatoryAppsAction
  implements StringListener
{
  private AppControlIssue issue;
  private Context context;
  
  MandatoryAppsAction(AppControlIssue issue, Context context)
  {
    this.issue = issue;
    this.context = context;
  }
  
  @Override
  public final void onLinkClicked(String paramString)
  {
    AppsActivity.startMissing(context);
  }
}
