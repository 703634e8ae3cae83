/*
 * Base list screen for compliance app lists: it builds a header and list, opens a per-app action
 * dialog, and installs or downloads APKs for the listed apps. A subclass must call inflateView
 * from onCreateView, because onActivityCreated then attaches the header it created and builds the
 * adapter. An APK install goes through startInstall, which records the file, survives recreation
 * through the saved-state bundle, and ends in onActivityResult with request code 1001. Download
 * results come back to onDownloadEnded, and subclasses register event callbacks through subscribe
 * into the shared downloads registry.
 */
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
import unnamed.AppsCloseClickListener;
import unnamed.DialogParams;
import unnamed.Event2;
import unnamed.FragmentEventDispatcher;
import unnamed.ProgressBinder;
import unnamed.SettingsOpenListener;
import unnamed.AppsActionListener;
import unnamed.AppsItemClickListener;
import unnamed.ValueCallback;

public class BaseAppsFragment extends ListFragment
{
  /**
   * Holds every dispatcher created by subscribe: each is subscribed with the registry's owner and
   * also kept in its listeners list, so the whole set can be notified together later.
   */
  final CallbackRegistry downloads = new CallbackRegistry(AppContext.getComponents());
  /**
   * One handler instance is given to every action dialog, so onResume can reattach it to a dialog
   * that already exists.
   */
  private final AppActionHandler installListener = new AppActionHandler(this);
  private final SettingsOpenListener linkListener = new SettingsOpenListener(this);
  TextView titleView;
  public AppsAdapter adapter;
  ImageView headerImage;
  private TextView additionalInfoView;
  private View headerView;
  /**
   * APK handed to the system installer; it is stored under "currently_installing_file" so it
   * outlives recreation, and it is deleted when request 1001 returns.
   */
  private File installingFile;
  Plural plurals;

  public static AppsAdapter getAdapter(BaseAppsFragment fragment)
  {
    return fragment.adapter;
  }

  /**
   * An empty package name throws IllegalArgumentException before any dialog arguments are used;
   * the short and full description keys both receive item.description, and the action is passed as
   * its enum ordinal.
   */
  public static void showAppDialog(BaseAppsFragment fragment, AppItem item)
  {
    DialogParams dialogParams = new DialogParams();
    String packageName = item.packageName;
    if (StringUtils.isEmpty(packageName))
      throw new IllegalArgumentException("Should not be empty");
    dialogParams.args.putString("package_name", packageName);
    dialogParams.args.putString("app_name", item.appName);
    dialogParams.args.putString("app_short_description", item.description);
    dialogParams.args.putString("app_description", item.description);
    dialogParams.args.putInt("action", item.action.ordinal());
    dialogParams.listener = fragment.installListener;
    FragmentManager fragmentManager = fragment.getChildFragmentManager();
    // The dialog needs a package, a name, an action and a listener
    if (!dialogParams.args.containsKey("package_name"))
      throw new IllegalStateException("Application package isn't specified");
    if (!dialogParams.args.containsKey("app_name"))
      throw new IllegalStateException("Application name isn't specified");
    if (!dialogParams.args.containsKey("action"))
      throw new IllegalStateException("Action isn't specified");
    if (dialogParams.listener == null)
      throw new IllegalStateException("Listener isn't specified");
    AppActionDialogFragment.show(fragmentManager, dialogParams.args, dialogParams.listener);
  }

  /**
   * Also creates plurals, which subclasses use when formatting descriptions; the header height
   * comes from AppUtils.getMaxSideFraction with a fraction of 0.08.
   */
  public final View inflateView(LayoutInflater inflater, int layoutId)
  {
    this.plurals = new Plural(getResources());
    View view = inflater.inflate(layoutId, null);
    FragmentActivity activity = getActivity();
    view.findViewById(R.id.fragment_issues_header).getLayoutParams().height = AppUtils.getMaxSideFraction(activity, 0.08F);
    this.titleView = ((TextView)view.findViewById(R.id.fragment_issues_header_title_textview));
    this.titleView.setTypeface(AppContext.getFontManager().getTypeface("Franklin_Gothic_CondTT_Book"));
    ImageView hideButton = (ImageView)view.findViewById(R.id.fragment_issues_header_hide_imagebutton);
    hideButton.setImageResource(R.drawable.kes_menu_back);
    hideButton.setOnClickListener(new AppsCloseClickListener(this, activity));
    // The list header is only inflated here; onActivityCreated attaches it to the ListView.
    this.headerView = inflater.inflate(R.layout.kes_compliance_apps_list_header, null);
    this.headerImage = (ImageView)this.headerView.findViewById(R.id.image);
    this.additionalInfoView = (TextView)this.headerView.findViewById(R.id.text_additional_info);
    return view;
  }

  @Override
  public void onActivityCreated(Bundle bundle)
  {
    super.onActivityCreated(bundle);
    // The adapter exists only from this point, so getAdapter returns null for a fragment that has
    // not reached onActivityCreated.
    this.adapter = new AppsAdapter(getActivity());
    this.adapter.itemClickListener = new AppsActionListener(this, null);
    ListView listView = getListView();
    // The header is added before setAdapter, which older ListView implementations require.
    listView.addHeaderView(this.headerView);
    listView.setAdapter(this.adapter);
    listView.setOnItemClickListener(new AppsItemClickListener(this, null));
    // Only a recreated fragment restores a path; if no path was saved, installingFile becomes
    // null.
    if (bundle != null)
    {
      String path = bundle.getString("currently_installing_file");
      this.installingFile = path != null ? new File(path) : null;
    }
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // Gives this instance's handler to any action dialog the child fragment manager already holds,
    // such as one restored after recreation.
    AppActionDialogFragment dialog = AppActionDialogFragment.find(getChildFragmentManager());
    if (dialog != null)
    {
      dialog.listener = this.installListener;
    }
  }

  @Override
  public void onSaveInstanceState(Bundle bundle)
  {
    super.onSaveInstanceState(bundle);
    if (this.installingFile != null)
    {
      bundle.putString("currently_installing_file", this.installingFile.getAbsolutePath());
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Only code 1001, the one startInstall uses, is handled here; any other code goes to the
    // superclass. Case 1001 falls out of the switch and deletes the APK whatever resultCode the
    // installer returned.
    switch (requestCode)
    {
    default:
      super.onActivityResult(requestCode, resultCode, data);
      return;
    case 1001:
    }
    this.installingFile.delete();
  }

  /**
   * The HTML is parsed first, and the result is then passed through AppUtils.linkifyText with
   * linkListener; LinkMovementMethod is what makes the resulting links respond to taps.
   */
  public final void setDescription(String html)
  {
    this.additionalInfoView.setText(Html.fromHtml(html));
    TextView infoView = this.additionalInfoView;
    infoView.setText(AppUtils.linkifyText(infoView.getText(), this.linkListener));
    infoView.setMovementMethod(LinkMovementMethod.getInstance());
    infoView.setFocusable(false);
  }

  /**
   * The callback is bound to this fragment by ProgressBinder.forFragment and cast to
   * EventListener, so it must implement that type as well; keeping the dispatcher in listeners
   * lets notifyListeners reach it later.
   */
  protected final <T extends Event2> void subscribe(ValueCallback<T> callback)
  {
    CallbackRegistry registry = this.downloads;
    FragmentEventDispatcher dispatcher = ProgressBinder.forFragment(this, (unnamed.EventListener) callback);
    registry.owner.subscribe(dispatcher);
    registry.listeners.add(dispatcher);
  }

  private void startInstall(File apkFile)
  {
    // The file is recorded before the installer starts, so a save or a result that arrives after
    // recreation can still find it.
    this.installingFile = apkFile;
    Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
    startActivityForResult(intent, 1001);
  }

  /**
   * Walks items in order and installs only the first one whose cached APK exists, then stops. For
   * example, with A uncached and B and C cached, only B is installed; with nothing cached, nothing
   * happens.
   */
  protected final void installFromCache(List<AppItem> items)
  {
    Iterator<AppItem> iterator = items.iterator();
    while (true)
    {
      if (!iterator.hasNext())
        return;
      AppItem item = iterator.next();
      AppContext.getApkDownloader();
      File apkFile = ApkDownloader.getApkFile(item.packageName);
      if (apkFile.exists())
      {
        startInstall(apkFile);
        break;
      }
    }
  }

  public static void requestDownload(AppItem item)
  {
    // The item's pendingKey is used as the download link, keyed by its package name; the result
    // arrives later in onDownloadEnded.
    AppContext.getApkDownloader().submitDownload(item.pendingKey, item.packageName);
  }

  /**
   * Views pendingKey as a URI and looks for a resolving activity whose package equals the
   * installer recorded for item.packageName. For example, if installer X registers an activity for
   * that link, the intent is pinned to X and started; if no activity matches, the APK is
   * downloaded instead.
   */
  public final void launchOrDownload(AppItem item)
  {
    FragmentActivity activity = getActivity();
    PackageManager packageManager = activity.getPackageManager();
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.pendingKey));
    String installerPackageName = packageManager.getInstallerPackageName(item.packageName);
    List<ResolveInfo> resolveInfos = getActivity().getPackageManager().queryIntentActivities(intent, 0);
    Iterator<ResolveInfo> iterator = resolveInfos.iterator();
    boolean result;
    while (true)
    {
      if (!iterator.hasNext())
      {
        result = false;
        break;
      }
      ResolveInfo resolveInfo = iterator.next();
      if ((resolveInfo.activityInfo != null) && (Objects.equal(resolveInfo.activityInfo.packageName, installerPackageName)))
      {
        result = true;
        break;
      }
    }
    // Open the link in the app's installer when it can handle it, otherwise download the apk
    if (result)
    {
      intent.setPackage(installerPackageName);
      activity.startActivity(intent);
    }
    else
    {
      requestDownload(item);
    }
  }

  public final void onDownloadEnded(ApkDownloader$DownloadEnded event)
  {
    try
    {
      // Rethrowing the carried error sends it to the matching catch below. With no error, the
      // install starts at once.
      if (event.error != null)
        throw event.error;
      startInstall(event.apkFile);
    }
    catch (ApkDownloader$IllegalApkLinkException illegalLink)
    {
      try
      {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(event.apkLink)));
      }
      catch (ActivityNotFoundException notFound)
      {
        AppContext.showResourceToast(R.string.problem_with_link_to_app, Toast.LENGTH_LONG);
      }
    }
    catch (Exception e)
    {
      Log.e("BaseAppsFragment", "Failed to download apk: " + e.getMessage());
      AppContext.showResourceToast(R.string.toast_failed_to_download_apk, Toast.LENGTH_LONG);
    }
  }
}
