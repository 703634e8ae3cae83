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

/**
 * Lists the apps the session manager marks forbidden and supports "uninstall all", which
 * uninstalls them one at a time through the system uninstaller.
 */
public class ForbiddenAppsFragment extends BaseAppsFragment
{
  private boolean removeAllRequested;
  private String lastApp;

  public static void uninstallNext(ForbiddenAppsFragment paramForbiddenAppsFragment)
  {
    paramForbiddenAppsFragment.uninstallFirst();
  }

  public static void showForbiddenApps(ForbiddenAppsFragment paramForbiddenAppsFragment, List<AppItem> paramList)
  {
    paramForbiddenAppsFragment.showApps(paramList);
  }

  public static boolean markRemoveRequested(ForbiddenAppsFragment paramForbiddenAppsFragment, boolean paramBoolean)
  {
    paramForbiddenAppsFragment.removeAllRequested = true;
    return true;
  }

  public static List getForbiddenApps(ForbiddenAppsFragment paramForbiddenAppsFragment)
  {
    return paramForbiddenAppsFragment.loadForbiddenApps();
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView = super.inflateView(paramLayoutInflater, R.layout.kes_activity_forbidden_apps);
    localView.findViewById(R.id.button_uninstall_all).setOnClickListener(new ForbiddenAppsClickListener(this, null));
    return localView;
  }

  @Override
  public void onActivityCreated(Bundle paramBundle)
  {
    super.onActivityCreated(paramBundle);
    String title = getResources().getString(R.string.fragment_forbidden_apps_title);
    this.titleView.setText(title.toUpperCase());
    this.headerImage.setImageResource(R.drawable.kes_forbidden_apps);
    // Restores the uninstall-all state, which has to survive recreation while the system
    // uninstaller is in front.
    if (paramBundle != null)
    {
      this.removeAllRequested = paramBundle.getBoolean("remove_all_requested");
      this.lastApp = paramBundle.getString("last_app");
    }
  }

  /**
   * Reloads the list on every start, because apps may have been removed while the fragment was
   * stopped.
   */
  @Override
  public void onStart()
  {
    super.onStart();
    subscribe(new ForbiddenAppsRefreshListener(this, null));
    subscribe(new ForbiddenAppsUpdateListener(this, null));
    showApps(loadForbiddenApps());
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // onStart has already reloaded the list, so uninstallFirst sees it without the removed app. If
    // the user cancelled, lastApp is still installed and the loop waits with removeAllRequested
    // still set.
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
  public void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    // Both values are saved so onResume can carry on uninstall-all after recreation.
    paramBundle.putBoolean("remove_all_requested", this.removeAllRequested);
    paramBundle.putString("last_app", this.lastApp);
  }

  /**
   * Sends the first listed app to ACTION_DELETE with a package: URI and records it in lastApp;
   * onResume moves on to the next one. An empty list ends uninstall-all by clearing
   * removeAllRequested.
   */
  private void uninstallFirst()
  {
    AppsAdapter localAppsAdapter = this.adapter;
    if (localAppsAdapter.getCount() > 0)
    {
      AppItem localAppItem1 = (AppItem)localAppsAdapter.items.get(0);
      this.lastApp = localAppItem1.packageName;
      Uri localUri = Uri.fromParts("package", localAppItem1.packageName, null);
      Intent localIntent = new Intent(Intent.ACTION_DELETE).setData(localUri);
      getActivity().startActivity(localIntent);
    }
    else
    {
      this.removeAllRequested = false;
    }
  }

  /**
   * The count picks the plural form and is also its argument; for example 3 apps selects the
   * plural text with 3 filled in. The adapter then holds the given list itself, not a copy.
   */
  private void showApps(List<AppItem> paramList)
  {
    Object[] arrayOfObject = new Object[1];
    arrayOfObject[0] = Integer.valueOf(paramList.size());
    setDescription(this.plurals.format(R.plurals.forbidden_apps_description, paramList.size(), arrayOfObject));
    AppsAdapter localAppsAdapter = this.adapter;
    localAppsAdapter.items = paramList;
    localAppsAdapter.notifyDataSetChanged();
  }

  /**
   * One item per forbidden app, in the order of the session manager's collection.
   */
  private ArrayList<AppItem> loadForbiddenApps()
  {
    Collection<AppIdentity> localCollection = AppContext.getSessionManager().getAppEntries();
    ArrayList<AppItem> localArrayList = new ArrayList<AppItem>(localCollection.size());
    for (AppIdentity localAppIdentity : localCollection)
    {
      localArrayList.add(toAppItem(localAppIdentity));
    }
    return localArrayList;
  }

  /**
   * appName is the installed label and description is the identity's label. Every forbidden app
   * gets AppAction.Remove.
   */
  private AppItem toAppItem(AppIdentity paramAppIdentity)
  {
    AppItem localAppItem = new AppItem();
    localAppItem.packageName = paramAppIdentity.packageName;
    localAppItem.appName = resolveAppLabel(paramAppIdentity.packageName);
    localAppItem.description = StringUtils.getNotNull(paramAppIdentity.label);
    localAppItem.action = AppAction.Remove;
    return localAppItem;
  }

  /**
   * Returns the installed app's label. For a package that is not installed, it returns the package
   * name unchanged and only logs the exception.
   */
  private String resolveAppLabel(String paramString)
  {
      try
      {
        PackageManager localPackageManager = getActivity().getPackageManager();
        ApplicationInfo localApplicationInfo = localPackageManager.getApplicationInfo(paramString, 0);
        CharSequence localCharSequence = localApplicationInfo.loadLabel(localPackageManager);
        paramString = localCharSequence.toString();
      } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
          KMSLog.d("ForbiddenAppsFragment", localNameNotFoundException.getMessage());
      }
      return paramString;
  }
}
