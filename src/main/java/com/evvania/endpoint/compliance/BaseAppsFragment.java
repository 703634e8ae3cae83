package com.evvania.endpoint.compliance;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.base.Objects;
import com.dorrarex.components.utils.StringUtils;
import com.evvania.R;
import com.jalmera.i18n.plurals.Plural;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import unnamed.AppActionDialogFragment;
import unnamed.AppContext;
import unnamed.AppItem;
import unnamed.AppUtils;
import unnamed.AppsAdapter;
import unnamed.AppActionHandler;
import unnamed.CallbackRegistry;
import unnamed.CloseClickListener2;
import unnamed.DialogParams;
import unnamed.Event2;
import unnamed.FragmentEventDispatcher;
import unnamed.ProgressBinder;
import unnamed.SettingsOpenListener;
import unnamed.AppsActionListener;
import unnamed.AppsItemClickListener;
import unnamed.ValueCallback;

/**
 * Base list fragment for the compliance app lists. It builds the shared header, opens the per-app
 * action dialog, and installs apks that were downloaded or found in the cache.
 */
public class BaseAppsFragment extends ListFragment
{
  final CallbackRegistry downloads = new CallbackRegistry(AppContext.getComponents());
  private final AppActionHandler installListener = new AppActionHandler(this);
  private final SettingsOpenListener linkListener = new SettingsOpenListener(this);
  TextView titleView;
  public AppsAdapter adapter;
  ImageView headerImage;
  private TextView additionalInfoView;
  private View headerView;
  private File installingFile;
  Plural plurals;

  public static AppsAdapter getAdapter(BaseAppsFragment paramBaseAppsFragment)
  {
    return paramBaseAppsFragment.adapter;
  }

  /**
   * Throws IllegalArgumentException for an empty package name before any argument is stored. The
   * action goes into the bundle as its ordinal, so reordering AppAction changes what a saved
   * dialog reads back.
   */
  public static void showAppDialog(BaseAppsFragment paramBaseAppsFragment, AppItem paramAppItem)
  {
    DialogParams localDialogParams = new DialogParams();
    String packageName = paramAppItem.packageName;
    if (StringUtils.isEmpty(packageName))
      throw new IllegalArgumentException("Should not be empty");
    localDialogParams.args.putString("package_name", packageName);
    localDialogParams.args.putString("app_name", paramAppItem.appName);
    localDialogParams.args.putString("app_short_description", paramAppItem.description);
    localDialogParams.args.putString("app_description", paramAppItem.description);
    localDialogParams.args.putInt("action", paramAppItem.action.ordinal());
    localDialogParams.listener = paramBaseAppsFragment.installListener;
    FragmentManager localFragmentManager = paramBaseAppsFragment.getChildFragmentManager();
    // The dialog needs a package, a name, an action and a listener
    if (!localDialogParams.args.containsKey("package_name"))
      throw new IllegalStateException("Application package isn't specified");
    if (!localDialogParams.args.containsKey("app_name"))
      throw new IllegalStateException("Application name isn't specified");
    if (!localDialogParams.args.containsKey("action"))
      throw new IllegalStateException("Action isn't specified");
    if (localDialogParams.listener == null)
      throw new IllegalStateException("Listener isn't specified");
    AppActionDialogFragment.show(localFragmentManager, localDialogParams.args, localDialogParams.listener);
  }

  /**
   * Subclasses call this from onCreateView. It has to run before onActivityCreated, which attaches
   * headerView to the list and relies on titleView and headerImage being set.
   */
  public final View inflateView(LayoutInflater paramLayoutInflater, int paramInt)
  {
    // Created here so that showApps in subclasses can format plural counts once the view exists.
    this.plurals = new Plural(getResources());
    View localView = paramLayoutInflater.inflate(paramInt, null);
    FragmentActivity localActivity = getActivity();
    localView.findViewById(R.id.fragment_issues_header).getLayoutParams().height = AppUtils.getMaxSideFraction(localActivity, 0.08F);
    this.titleView = ((TextView)localView.findViewById(R.id.fragment_issues_header_title_textview));
    this.titleView.setTypeface(AppContext.getFontManager().getTypeface("Franklin_Gothic_CondTT_Book"));
    ImageView localImageView = (ImageView)localView.findViewById(R.id.fragment_issues_header_hide_imagebutton);
    localImageView.setImageResource(R.drawable.kes_menu_back);
    localImageView.setOnClickListener(new CloseClickListener2(this, localActivity));
    // Inflated without a parent; onActivityCreated adds it to the list as a header.
    this.headerView = paramLayoutInflater.inflate(R.layout.kes_compliance_apps_list_header, null);
    this.headerImage = (ImageView)this.headerView.findViewById(R.id.image);
    this.additionalInfoView = (TextView)this.headerView.findViewById(R.id.text_additional_info);
    return localView;
  }

  @Override
  public void onActivityCreated(Bundle paramBundle)
  {
    super.onActivityCreated(paramBundle);
    // adapter stays null until this runs, so getAdapter and the list callbacks only work after
    // onActivityCreated.
    this.adapter = new AppsAdapter(getActivity());
    this.adapter.itemClickListener = new AppsActionListener(this, null);
    ListView localListView = getListView();
    // The header goes in before setAdapter, because older Android versions throw if addHeaderView
    // is called after an adapter is set.
    localListView.addHeaderView(this.headerView);
    localListView.setAdapter(this.adapter);
    localListView.setOnItemClickListener(new AppsItemClickListener(this, null));
    // Restores the path stored by onSaveInstanceState, so a recreated fragment can still delete
    // the apk when request 1001 returns.
    if (paramBundle != null)
    {
      String str = paramBundle.getString("currently_installing_file");
      this.installingFile = str != null ? new File(str) : null;
    }
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // A dialog recreated by the child FragmentManager has no listener until this instance's
    // handler is assigned here.
    AppActionDialogFragment localAppActionDialogFragment = AppActionDialogFragment.find(getChildFragmentManager());
    if (localAppActionDialogFragment != null)
    {
      localAppActionDialogFragment.listener = this.installListener;
    }
  }

  @Override
  public void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    if (this.installingFile != null)
    {
      paramBundle.putString("currently_installing_file", this.installingFile.getAbsolutePath());
    }
  }

  @Override
  public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    // Request 1001 is the installer started by startInstall. Its apk is deleted whatever the
    // result code; every other request goes to super.
    switch (paramInt1)
    {
    default:
      super.onActivityResult(paramInt1, paramInt2, paramIntent);
      return;
    case 1001:
    }
    this.installingFile.delete();
  }

  /**
   * Renders the HTML first, then wraps links with linkListener.
   */
  public final void setDescription(String paramString)
  {
    this.additionalInfoView.setText(Html.fromHtml(paramString));
    TextView infoView = this.additionalInfoView;
    infoView.setText(AppUtils.linkifyText(infoView.getText(), this.linkListener));
    infoView.setMovementMethod(LinkMovementMethod.getInstance());
    // setMovementMethod makes the TextView focusable again, and a focusable header would take
    // focus and clicks away from the list rows.
    infoView.setFocusable(false);
  }

  /**
   * Binds the callback to this fragment, registers it with the registry owner, and also keeps it
   * in callbacks for onStop to hand to notifyListeners.
   */
  protected final <T extends Event2> void subscribe(ValueCallback<T> paramValueCallback)
  {
    CallbackRegistry localRegistry = this.downloads;
    FragmentEventDispatcher localDispatcher = ProgressBinder.forFragment(this, (unnamed.EventListener) paramValueCallback);
    localRegistry.owner.subscribe(localDispatcher);
    localRegistry.listeners.add(localDispatcher);
  }

  /**
   * Remembers the file so onActivityResult can delete it. The file is opened with ACTION_VIEW and
   * the package-archive MIME type.
   */
  private void startInstall(File paramFile)
  {
    this.installingFile = paramFile;
    Intent localIntent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(paramFile), "application/vnd.android.package-archive");
    startActivityForResult(localIntent, 1001);
  }

  /**
   * Starts the install for the first item whose cached apk exists, and at most one. An empty list,
   * or one with no cached file, starts nothing.
   */
  protected final void installFromCache(List<AppItem> paramList)
  {
    Iterator<AppItem> localIterator = paramList.iterator();
    while (true)
    {
      if (!localIterator.hasNext())
        return;
      AppItem localAppItem = localIterator.next();
      AppContext.getApkDownloader();
      File localFile = ApkDownloader.getApkFile(localAppItem.packageName);
      if (localFile.exists())
      {
        startInstall(localFile);
        break;
      }
    }
  }

  public static void requestDownload(AppItem paramAppItem)
  {
    AppContext.getApkDownloader().submitDownload(paramAppItem.pendingKey, paramAppItem.packageName);
  }

  /**
   * pendingKey is used as the link URI. The link opens in the app's own installer only if that
   * installer has an activity for it; otherwise the apk is downloaded. getInstallerPackageName
   * throws IllegalArgumentException for a package that is not installed.
   */
  public final void launchOrDownload(AppItem paramAppItem)
  {
    FragmentActivity localActivity = getActivity();
    PackageManager localPackageManager = localActivity.getPackageManager();
    Intent localIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(paramAppItem.pendingKey));
    String installerPackageName = localPackageManager.getInstallerPackageName(paramAppItem.packageName);
    List<ResolveInfo> localList = getActivity().getPackageManager().queryIntentActivities(localIntent, 0);
    Iterator<ResolveInfo> localIterator = localList.iterator();
    boolean result;
    while (true)
    {
      if (!localIterator.hasNext())
      {
        result = false;
        break;
      }
      ResolveInfo localResolveInfo = localIterator.next();
      if ((localResolveInfo.activityInfo != null) && (Objects.equal(localResolveInfo.activityInfo.packageName, installerPackageName)))
      {
        result = true;
        break;
      }
    }
    // Open the link in the app's installer when it can handle it, otherwise download the apk
    if (result)
    {
      localIntent.setPackage(installerPackageName);
      localActivity.startActivity(localIntent);
    }
    else
    {
      requestDownload(paramAppItem);
    }
  }

  /**
   * A recorded error is rethrown so the catch clauses can route it by type. With no error, the
   * downloaded file is installed.
   */
  public final void onDownloadEnded(ApkDownloader$DownloadEnded paramDownloadEnded)
  {
    try
    {
      if (paramDownloadEnded.error != null)
        throw paramDownloadEnded.error;
      startInstall(paramDownloadEnded.apkFile);
    }
    catch (ApkDownloader$IllegalApkLinkException localIllegalApkLinkException)
    {
      // An illegal apk link is opened in any viewer for the link; if none exists, a toast is shown
      // instead.
      try
      {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(paramDownloadEnded.apkLink)));
      }
      catch (ActivityNotFoundException localActivityNotFoundException)
      {
        AppContext.showResourceToast(R.string.problem_with_link_to_app, Toast.LENGTH_LONG);
      }
    }
    catch (Exception localException)
    {
      Log.e("BaseAppsFragment", "Failed to download apk: " + localException.getMessage());
      AppContext.showResourceToast(R.string.toast_failed_to_download_apk, Toast.LENGTH_LONG);
    }
  }
}
