/*
 * Lists the apps reported by the session manager as forbidden, each marked for removal, and drives
 * an "uninstall all" sequence. uninstallFirst opens the system uninstall screen for the first
 * listed package and remembers it in lastApp. When the fragment resumes and that package is gone
 * while the request flag is set, the next uninstall is launched. The flag and lastApp are written
 * to the saved-state bundle, so the sequence continues after recreation, and the list plus its
 * counted description is reloaded on every start.
 */
package com.evvania.endpoint.compliance;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrarex.components.utils.PackageUtils;
import com.dorrarex.components.utils.StringUtils;
import com.evvania.R;
import com.evvania.kmsshared.KMSLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppIdentity;
import unnamed.AppItem;
import unnamed.AppsAdapter;
import unnamed.ForbiddenAppsClickListener;
import unnamed.ForbiddenAppsRefreshListener;
import unnamed.ForbiddenAppsUpdateListener;

public class ForbiddenAppsFragment extends BaseAppsFragment
{
  /**
   * Set while "uninstall all" is running; uninstallFirst clears it once the adapter has no rows
   * left.
   */
  private boolean removeAllRequested;
  /**
   * Package whose uninstall screen was opened last; onResume checks whether it is still installed.
   */
  private String lastApp;

  public static void uninstallNext(ForbiddenAppsFragment fragment)
  {
    fragment.uninstallFirst();
  }

  public static void showForbiddenApps(ForbiddenAppsFragment fragment, List<AppItem> items)
  {
    fragment.showApps(items);
  }

  public static boolean markRemoveRequested(ForbiddenAppsFragment fragment, boolean requested)
  {
    fragment.removeAllRequested = true;
    return true;
  }

  public static List getForbiddenApps(ForbiddenAppsFragment fragment)
  {
    return fragment.loadForbiddenApps();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
  {
    View view = super.inflateView(inflater, R.layout.kes_activity_forbidden_apps);
    view.findViewById(R.id.button_uninstall_all).setOnClickListener(new ForbiddenAppsClickListener(this, null));
    return view;
  }

  @Override
  public void onActivityCreated(Bundle bundle)
  {
    super.onActivityCreated(bundle);
    String title = getResources().getString(R.string.fragment_forbidden_apps_title);
    this.titleView.setText(title.toUpperCase());
    this.headerImage.setImageResource(R.drawable.kes_forbidden_apps);
    if (bundle != null)
    {
      this.removeAllRequested = bundle.getBoolean("remove_all_requested");
      this.lastApp = bundle.getString("last_app");
    }
  }

  @Override
  public void onStart()
  {
    super.onStart();
    // Both listeners are subscribed on each start, and onStop notifies the shared downloads
    // registry before stopping.
    subscribe(new ForbiddenAppsRefreshListener(this, null));
    subscribe(new ForbiddenAppsUpdateListener(this, null));
    showApps(loadForbiddenApps());
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // For example, after the uninstall screen for package P returns, P is missing, so the next row
    // is uninstalled; if the user cancelled, P is still installed and nothing is launched,
    // although the flag stays set.
    boolean installed = PackageUtils.isAppInstalled(getActivity(), this.lastApp);
    // Continue "uninstall all" once the previous app is gone
    if ((this.removeAllRequested) && (!installed))
    {
      uninstallFirst();
      return;
    }
  }

  @Override
  public void onStop()
  {
    this.downloads.notifyListeners();
    super.onStop();
  }

  @Override
  public void onSaveInstanceState(Bundle bundle)
  {
    super.onSaveInstanceState(bundle);
    bundle.putBoolean("remove_all_requested", this.removeAllRequested);
    bundle.putString("last_app", this.lastApp);
  }

  private void uninstallFirst()
  {
    AppsAdapter appsAdapter = this.adapter;
    // Always takes row 0 and needs no index, because removed apps are expected to leave the list.
    if (appsAdapter.getCount() > 0)
    {
      AppItem firstItem = (AppItem)appsAdapter.items.get(0);
      this.lastApp = firstItem.packageName;
      Uri uri = Uri.fromParts("package", firstItem.packageName, null);
      Intent intent = new Intent(Intent.ACTION_DELETE).setData(uri);
      getActivity().startActivity(intent);
    }
    else
    {
      this.removeAllRequested = false;
    }
  }

  private void showApps(List<AppItem> items)
  {
    // The count serves both as the plural selector and as the format argument; for example, 3
    // items pick the form for 3 and put 3 into the text.
    Object[] arrayOfObject = new Object[1];
    arrayOfObject[0] = Integer.valueOf(items.size());
    setDescription(this.plurals.format(R.plurals.forbidden_apps_description, items.size(), arrayOfObject));
    AppsAdapter appsAdapter = this.adapter;
    appsAdapter.items = items;
    appsAdapter.notifyDataSetChanged();
  }

  private ArrayList<AppItem> loadForbiddenApps()
  {
    Collection<AppIdentity> identities = AppContext.getSessionManager().getAppEntries();
    // One item per session manager entry, in the collection's iteration order; the capacity is
    // preset to the number of entries.
    ArrayList<AppItem> items = new ArrayList<AppItem>(identities.size());
    for (AppIdentity identity : identities)
    {
      items.add(toAppItem(identity));
    }
    return items;
  }

  private AppItem toAppItem(AppIdentity identity)
  {
    AppItem item = new AppItem();
    item.packageName = identity.packageName;
    item.appName = resolveAppLabel(identity.packageName);
    // The entry's label becomes the description, with StringUtils.getNotNull guarding against
    // null, and every item gets the Remove action.
    item.description = StringUtils.getNotNull(identity.label);
    item.action = AppAction.Remove;
    return item;
  }

  /**
   * Returns the installed app's display label; for a package that is not installed, the
   * NameNotFoundException is logged and the package name itself is returned.
   */
  private String resolveAppLabel(String packageName)
  {
      try
      {
        PackageManager packageManager = getActivity().getPackageManager();
        ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
        CharSequence appLabel = appInfo.loadLabel(packageManager);
        packageName = appLabel.toString();
      } catch (PackageManager.NameNotFoundException e) {
          KMSLog.d("ForbiddenAppsFragment", e.getMessage());
      }
      return packageName;
  }
}
