/*
 * Builds an informational issue that summarises app filtering: how many required apps are not
 * installed, how many have the wrong version, and how many blocked apps are present. create()
 * takes these counts from the filtering plugin when one is registered, and picks the alert icon if
 * any count is above zero. getButtons turns the counts into status rows. createView binds two link
 * names in the issue view to action objects that are built once and then reused.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.evvania.R;
import com.evvania.endpoint.appfiltering.MissingApp;
import com.evvania.issues.IssueType;

public class AppControlIssue
  extends Issue2
{
  /**
   * Assigned in the static block to the class name and passed to the superclass as this issue's
   * identifier.
   */
  public static final String TAG;
  /**
   * Built on the first createView call and kept, so later views share the same action object.
   */
  private MandatoryAppsAction mandatoryAppsAction;
  private BlacklistAppsAction blacklistAppsAction;
  /**
   * The three counts are fixed at construction, so an instance is a snapshot and only a fresh
   * create() reflects later changes.
   */
  private final int missingAppsCount;
  private final int outdatedAppsCount;
  private final int blacklistedAppsCount;
  
  private AppControlIssue(int missingAppsCount, int outdatedAppsCount, int blacklistedAppsCount, int iconResourceId)
  {
    super(TAG, IssueType.Info, R.string.app_control_issue_title, iconResourceId);
    this.missingAppsCount = missingAppsCount;
    this.outdatedAppsCount = outdatedAppsCount;
    this.blacklistedAppsCount = blacklistedAppsCount;
  }
  
  public static AppControlIssue create()
  {
    int missingAppsCount = 0;
    int outdatedAppsCount = 0;
    int blacklistedAppsCount = 0;
    // The OK icon remains when the plugin is absent or when all three counts are zero.
    int iconResourceId = R.drawable.kes_icon_issue_ok;
    
    // If no plugin is registered under this name, every count stays 0 and the issue reports the OK
    // state.
    AppFilteringPluginApi filteringPlugin = (AppFilteringPluginApi)AppContext.getTracker().getPlugin("AppFilteringPlugin");
    if (filteringPlugin != null)
    {
      AppFilteringState localAppFilteringState = filteringPlugin.getFilteringState();
      missingAppsCount = localAppFilteringState.collectMissingApps(MissingApp.Reason.NotInstalled).size();
      outdatedAppsCount = localAppFilteringState.collectMissingApps(MissingApp.Reason.VersionMismatch).size();
      blacklistedAppsCount = localAppFilteringState.getBlockedApps().size();
      // For example, 0 missing, 1 outdated and 0 blocked still switches to the alert icon.
      if ((missingAppsCount > 0) || (outdatedAppsCount > 0) || (blacklistedAppsCount > 0)) {
        iconResourceId = R.drawable.kes_icon_issue_alert;
      }
    }
    return new AppControlIssue(missingAppsCount, outdatedAppsCount, blacklistedAppsCount, iconResourceId);
  }
  
  @Override
  public final IssueButton[] getButtons()
  {
    // Each row gets both texts plus a flag that is true when its count is zero.
    IssueButton mandatoryAppsButton = AppUtils.createButton(R.string.app_control_all_mandatory_apps_installed, R.string.app_control_not_all_mandatory_apps_installed, missingAppsCount <= 0);
    IssueButton blacklistButton = AppUtils.createButton(R.string.app_control_no_apps_from_black_list, R.string.app_control_apps_from_black_list_installed, blacklistedAppsCount <= 0);
    
    IssueButton outdatedAppsButton;
    // The outdated row appears only when at least one app is outdated, so the result holds two or
    // three buttons.
    if (outdatedAppsCount <= 0)
    {
      outdatedAppsButton = null;
    }
    else
    {
      Application localApplication = AppContext.getApplication();
      outdatedAppsButton = new IssueButton(localApplication.getString(R.string.app_control_not_all_mandatory_apps_updated));
    }
    if (outdatedAppsButton == null) {
      return new IssueButton[] { mandatoryAppsButton, blacklistButton };
    }
    return new IssueButton[] { mandatoryAppsButton, blacklistButton, outdatedAppsButton };
  }
  
  @Override
  public final void performAction(FragmentActivity paramFragmentActivity) {}
  
  @Override
  public final View createView(Context paramContext)
  {
    View localView = super.createView(paramContext);
    // Maps link names found in the view's text to the listeners that handle clicks on them.
    LinkClickDispatcher clickListeners = new LinkClickDispatcher();
    if (mandatoryAppsAction == null) {
      mandatoryAppsAction = new MandatoryAppsAction(this, paramContext);
    }
    clickListeners.addListener("appcontrol.mandatory_apps", mandatoryAppsAction);
    if (blacklistAppsAction == null) {
      blacklistAppsAction = new BlacklistAppsAction(this, paramContext);
    }
    clickListeners.addListener("appcontrol.blacklist", blacklistAppsAction);
    // Runs after both listeners are added, so each link finds its handler.
    AppUtils.linkifyView(localView, clickListeners);
    return localView;
  }
  
  static
  {
    TAG = AppControlIssue.class.getName();
  }
}
