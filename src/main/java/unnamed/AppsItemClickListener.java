/*
 * Handles taps on the fragment's app list. For an item whose action is Remove, it starts the
 * system uninstall screen for that package; for any other item, it shows the app dialog. The
 * public constructor ignores its access tag.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.evvania.endpoint.compliance.AppAction;
import com.evvania.endpoint.compliance.BaseAppsFragment;

public final class AppsItemClickListener
  implements AdapterView.OnItemClickListener
{
  private BaseAppsFragment fragment;
  
  private AppsItemClickListener(BaseAppsFragment paramBaseAppsFragment)
  {
    this.fragment = paramBaseAppsFragment;
  }
  
  public AppsItemClickListener(BaseAppsFragment paramBaseAppsFragment, firewallsupport.AccessTag paramAccessTag)
  {
    this(paramBaseAppsFragment);
  }
  
  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    int i = fragment.getListView().getHeaderViewsCount();
    // Positions below the header count belong to header views and are ignored. Other positions are
    // shifted by that count: with one header, position 3 maps to item index 2 in the adapter's
    // list.
    if (paramInt >= i)
    {
      AppItem localAppItem = BaseAppsFragment.getAdapter(fragment).items.get(paramInt - i);
      if (localAppItem.action == AppAction.Remove)
      {
        BaseAppsFragment localBaseAppsFragment = fragment;
        String str = localAppItem.packageName;
        localBaseAppsFragment.getActivity().startActivity(new Intent("android.intent.action.DELETE").setData(Uri.fromParts("package", str, null)));
      }
      else
      {
        BaseAppsFragment.showAppDialog(fragment, localAppItem);
      }
    }
  }
}
