/*
 * Routes a click on an app item by its action. NoAction shows the app dialog, NeedToDownload
 * requests a download, NeedToUpgrade calls launchOrDownload on the fragment, and any other action
 * is ignored. The public constructor ignores its access tag and delegates to the private one.
 */
package unnamed;

import com.evvania.endpoint.compliance.BaseAppsFragment;

public final class AppsActionListener
  implements AppItemClickListener
{
  private BaseAppsFragment fragment;
  
  private AppsActionListener(BaseAppsFragment paramBaseAppsFragment)
  {
    this.fragment = paramBaseAppsFragment;
  }
  
  public AppsActionListener(BaseAppsFragment paramBaseAppsFragment, firewallsupport.AccessTag paramAccessTag)
  {
    this(paramBaseAppsFragment);
  }
  
  @Override
  public final void onItemClick(AppItem paramAppItem)
  {
    switch (paramAppItem.action)
    {
    default: 
      return;
    case NoAction: 
      BaseAppsFragment.showAppDialog(fragment, paramAppItem);
      return;
    case NeedToDownload: 
      BaseAppsFragment.requestDownload(paramAppItem);
      return;
    case NeedToUpgrade: 
      fragment.launchOrDownload(paramAppItem);
    }
  }
}
