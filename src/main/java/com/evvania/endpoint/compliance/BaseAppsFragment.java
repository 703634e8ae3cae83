/*
 * Base list screen for app entries: it shows AppItem rows through an AppsAdapter under a shared
 * header, and turns row actions into an action dialog, a launch through the app's installer, or an
 * apk download followed by an install. Subclasses call inflateView from onCreateView, and
 * onActivityCreated then adds the header view built there and the adapter to the ListView. A
 * finished download reaches onDownloadEnded, which hands the apk to startInstall. The file being
 * installed is kept in installingFile, saved across recreation, and deleted when the installer
 * returns with request code 1001.
 */
package com.evvania.endpoint.compliance;

import android.app.Activity;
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

public class BaseAppsFragment extends ListFragment
{
  /**
   * Holds the event subscriptions made through subscribe; subclasses use it directly, as
   * ForbiddenAppsFragment.onStop does.
   */
  final CallbackRegistry downloads = new CallbackRegistry(AppContext.getComponents());
  /**
   * Handler given to each app-action dialog; onResume points a surviving dialog back at it.
   */
  private final AppActionHandler installListener = new AppActionHandler(this);
  private final SettingsOpenListener linkListener = new SettingsOpenListener(this);
  TextView titleView;
  public AppsAdapter adapter;
  ImageView headerImage;
  private TextView additionalInfoView;
  private View headerView;
  /**
   * Apk handed to the installer: set by startInstall, restored in onActivityCreated and deleted in
   * onActivityResult.
   */
  private File installingFile;
  /**
   * Created in inflateView and read by ForbiddenAppsFragment.showApps, so it is null until the
   * view has been inflated.
   */
  Plural plurals;

  public static AppsAdapter getAdapter(BaseAppsFragment paramBaseAppsFragment)
  {
    return paramBaseAppsFragment.adapter;
  }

  /**
   * Builds the dialog arguments from the item and shows the action dialog on the child fragment
   * manager with installListener; an empty package name throws IllegalArgumentException before
   * anything is shown.
   */
  public static void showAppDialog(BaseAppsFragment paramBaseAppsFragment, AppItem paramAppItem)
  {
    DialogParams localDialogParams = new DialogParams();
    String str1 = paramAppItem.packageName;
    if (StringUtils.isEmpty(str1))
      throw new IllegalArgumentException("Should not be empty");
    localDialogParams.args.putString("package_name", str1);
    String str2 = paramAppItem.appName;
    localDialogParams.args.putString("app_name", str2);
    String str3 = paramAppItem.description;
    localDialogParams.args.putString("app_short_description", str3);
    // The short and full description keys both receive item.description.
    String str4 = paramAppItem.description;
    localDialogParams.args.putString("app_description", str4);
    AppAction localAppAction = paramAppItem.action;
    // The action is stored as its ordinal, so the reader must map it back with the same enum
    // order; reordering AppAction constants changes what a stored int means.
    localDialogParams.args.putInt("action", localAppAction.ordinal());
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
   * Inflates the given layout and sets up the title bar and a separate list header view. It must
   * run before onActivityCreated, which reads headerView, and before setDescription, which writes
   * additionalInfoView.
   */
  public final View inflateView(LayoutInflater paramLayoutInflater, int paramInt)
  {
    this.plurals = new Plural(getResources());
    // Inflated with a null parent, so the root element's layout params from XML are not applied.
    View localView = paramLayoutInflater.inflate(paramInt, null);
    FragmentActivity localActivity = getActivity();
    View localView1 = localView.findViewById(R.id.fragment_issues_header);
    // The header bar height is computed by AppUtils.getMaxSideFraction from the activity with
    // fraction 0.08.
    localView1.getLayoutParams().height = AppUtils.getMaxSideFraction((Activity)localActivity, 0.08F);
    this.titleView = ((TextView)localView.findViewById(R.id.fragment_issues_header_title_textview));
    TextView localTextView = this.titleView;
    localTextView.setTypeface(AppContext.getFontManager().getTypeface("Franklin_Gothic_CondTT_Book"));
    ImageView localImageView = (ImageView)localView.findViewById(R.id.fragment_issues_header_hide_imagebutton);
    localImageView.setImageResource(R.drawable.kes_menu_back);
    CloseClickListener2 localCloseClickListener2 = new CloseClickListener2(this, localActivity);
    localImageView.setOnClickListener(localCloseClickListener2);
    // The list header is only inflated here; onActivityCreated attaches it to the list.
    this.headerView = paramLayoutInflater.inflate(R.layout.kes_compliance_apps_list_header, null);
    ImageView localImageView1 = (ImageView)this.headerView.findViewById(R.id.image);
    this.headerImage = localImageView1;
    TextView localTextView1 = (TextView)this.headerView.findViewById(R.id.text_additional_info);
    this.additionalInfoView = localTextView1;
    return localView;
  }

  @Override
  public void onActivityCreated(Bundle paramBundle)
  {
    super.onActivityCreated(paramBundle);
    AppsAdapter localAppsAdapter = new AppsAdapter(getActivity());
    this.adapter = localAppsAdapter;
    AppsActionListener localAppsActionListener = new AppsActionListener(this, null);
    this.adapter.itemClickListener = localAppsActionListener;
    ListView localListView = getListView();
    View localView = this.headerView;
    // The header must be added before setAdapter, because older ListView versions reject
    // addHeaderView once an adapter is set. With a header present, list positions shift by one and
    // position 0 is the header.
    localListView.addHeaderView(localView);
    AppsAdapter localAppsAdapter1 = this.adapter;
    localListView.setAdapter(localAppsAdapter1);
    AppsItemClickListener localAppsItemClickListener = new AppsItemClickListener(this, null);
    localListView.setOnItemClickListener(localAppsItemClickListener);
    // Only a recreated fragment gets a bundle; the path written by onSaveInstanceState becomes a
    // File again, or stays null when none was saved.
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
    // A dialog shown before recreation can still be in the child fragment manager; its listener is
    // pointed at this instance's handler so its actions reach the current fragment.
    AppActionDialogFragment localAppActionDialogFragment = AppActionDialogFragment.find(getChildFragmentManager());
    if (localAppActionDialogFragment != null)
    {
      AppActionHandler localAppActionHandler = this.installListener;
      localAppActionDialogFragment.listener = localAppActionHandler;
    }
  }

  @Override
  public void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    File localFile = this.installingFile;
    // Nothing is written when no install is pending, so the restore step then leaves
    // installingFile null.
    if (localFile != null)
    {
      String str = "currently_installing_file";
      String localObject = this.installingFile.getAbsolutePath();
      paramBundle.putString(str, localObject);
    }
  }

  @Override
  public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    // Only request code 1001, the one startInstall uses, is handled here; every other code goes to
    // the superclass.
    switch (paramInt1)
    {
    default:
      super.onActivityResult(paramInt1, paramInt2, paramIntent);
      return;
    case 1001:
    }
    // The apk is deleted as soon as the installer returns, whatever the result code is.
    this.installingFile.delete();
  }

  /**
   * Shows HTML text in the list header and then adds links that go to linkListener.
   */
  public final void setDescription(String paramString)
  {
    TextView localTextView1 = this.additionalInfoView;
    localTextView1.setText(Html.fromHtml(paramString));
    TextView localTextView2 = this.additionalInfoView;
    SettingsOpenListener localLinkListener = this.linkListener;
    // Linkify runs on the Spanned from Html.fromHtml, so the HTML formatting stays and the link
    // spans are added on top of it.
    localTextView2.setText(AppUtils.linkifyText(localTextView2.getText(), localLinkListener));
    localTextView2.setMovementMethod(LinkMovementMethod.getInstance());
    // setMovementMethod makes the TextView focusable, so focus is switched off afterwards; if the
    // order is swapped, the header can take focus in the list.
    localTextView2.setFocusable(false);
  }

  /**
   * Wraps the callback in a dispatcher tied to this fragment, subscribes it on the registry owner,
   * and also keeps it in the registry's listener list. The callback must also be an EventListener,
   * or the cast throws ClassCastException.
   */
  protected final <T extends Event2> void subscribe(ValueCallback<T> paramValueCallback)
  {
    CallbackRegistry localRegistry = this.downloads;
    FragmentEventDispatcher localDispatcher = ProgressBinder.forFragment(this, (unnamed.EventListener) paramValueCallback);
    localRegistry.owner.subscribe(localDispatcher);
    localRegistry.listeners.add(localDispatcher);
  }

  /**
   * Records the file first and then starts the package installer with request code 1001, so
   * onActivityResult can delete the right apk.
   */
  private void startInstall(File paramFile)
  {
    this.installingFile = paramFile;
    Intent localIntent1 = new Intent("android.intent.action.VIEW");
    Uri localUri = Uri.fromFile(paramFile);
    Intent localIntent2 = localIntent1.setDataAndType(localUri, "application/vnd.android.package-archive");
    startActivityForResult(localIntent2, 1001);
  }

  /**
   * Goes through the items in order, starts an install for the first one whose cached apk exists,
   * and stops there; if no item has a cached file, nothing happens. For A, B and C with only B and
   * C cached, only B is installed.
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
      String str = localAppItem.packageName;
      File localFile = ApkDownloader.getApkFile(str);
      if (localFile.exists())
      {
        startInstall(localFile);
        break;
      }
    }
  }

  /**
   * Sends the item's pendingKey and package name to the shared ApkDownloader.
   */
  public static void requestDownload(AppItem paramAppItem)
  {
    ApkDownloader localApkDownloader = AppContext.getApkDownloader();
    String str1 = paramAppItem.pendingKey;
    String str2 = paramAppItem.packageName;
    localApkDownloader.submitDownload(str1, str2);
  }

  /**
   * Opens pendingKey as a VIEW Uri in the app that installed the package when that installer has
   * an activity for it; otherwise it asks for an apk download.
   */
  public final void launchOrDownload(AppItem paramAppItem)
  {
    FragmentActivity localActivity = getActivity();
    PackageManager localPackageManager = localActivity.getPackageManager();
    String str1 = paramAppItem.pendingKey;
    Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(str1));
    String str2 = paramAppItem.packageName;
    // Package of the app that installed this one, looked up by package name.
    String str3 = localPackageManager.getInstallerPackageName(str2);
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
      // activityInfo is checked for null before its package is compared; Objects.equal also
      // accepts a null installer name.
      if ((localResolveInfo.activityInfo != null) && (Objects.equal(localResolveInfo.activityInfo.packageName, str3)))
      {
        result = true;
        break;
      }
    }
    // Open the link in the app's installer when it can handle it, otherwise download the apk
    if (result)
    {
      localIntent.setPackage(str3);
      localActivity.startActivity(localIntent);
    }
    else
    {
      requestDownload(paramAppItem);
    }
  }

  /**
   * Rethrows the error the event carries so that one set of catch blocks covers every outcome.
   * With no error the install starts, an illegal apk link is opened as a VIEW Uri instead, and any
   * other Exception is logged and shown as a download-failure toast. An ActivityNotFoundException
   * thrown by startInstall also ends up in that last branch.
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
      String str1 = paramDownloadEnded.apkLink;
      try
      {
        Intent localIntent1 = new Intent("android.intent.action.VIEW", Uri.parse(str1));
        startActivity(localIntent1);
      }
      catch (ActivityNotFoundException localActivityNotFoundException)
      {
        // No activity can open the link, so a toast reports a problem with it.
        AppContext.showResourceToast(R.string.problem_with_link_to_app, 1);
      }
    }
    catch (Exception localException)
    {
      String str3 = "BaseAppsFragment";
      String str4 = "Failed to download apk: " + localException.getMessage();
      Log.e(str3, str4);
      AppContext.showResourceToast(R.string.toast_failed_to_download_apk, 1);
    }
  }
}
