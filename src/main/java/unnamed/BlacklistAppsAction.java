/*
 * Link listener for the app-control view. It opens the forbidden-apps screen with its stored
 * Context, whatever link string arrives, and the stored issue is never read.
 */
package unnamed;

import android.content.Context;

import com.evvania.endpoint.compliance.AppsActivity;

final class BlacklistAppsAction
  implements StringListener
{
  private AppControlIssue issue;
  private Context context;
  
  BlacklistAppsAction(AppControlIssue issue, Context context)
  {
    this.issue = issue;
    this.context = context;
  }
  
  @Override
  public final void onLinkClicked(String paramString)
  {
    AppsActivity.startForbidden(context);
  }
}
