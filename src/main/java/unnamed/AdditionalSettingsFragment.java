/*
 * Builds and shows the additional settings page as an ordered list of entries: a header, license
 * status and details, notification, sound, certificate and uninstall options, an optional extended
 * security entry, and the about entry. buildItems refills the shared items4 list each time the
 * view is created, the detail is shown or the fragment resumes, and the list is then bound to the
 * fragment's view. Taps are forwarded to that list by position. createDialog builds the one dialog
 * this page knows, and onPause clears the application's busy flag before the base pause runs.
 */
package unnamed;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.evvania.R;
import com.evvania.kmsshared.KMSApplication;

public class AdditionalSettingsFragment extends SettingsDetailFragment
{
  private final ItemList items4;

  public AdditionalSettingsFragment(LayoutInflater layoutInflater, SettingsGroupFragment fragment)
  {
    super(layoutInflater, fragment);
    this.items4 = new ItemList();
  }

  private void buildItems()
  {
    // Clearing first keeps repeated calls from onResume and onDetailShown from appending duplicate
    // rows.
    this.items4.list.clear();

    items4.list.add(new ListEntry(new StaticEntry(new InfoItem(R.drawable.settings_group_additional_grey, this.context.getString(R.string.str_additional_header_title), this.context.getString(R.string.str_additional_header_description)), null, null, null)));
    items4.list.add(new ListEntry(new StaticEntry(new CaptionItem(this.context.getString(R.string.str_additional_license_caption_title)), null, null, null)));

    LicenseController antiTheftEventRouter = AppContext.getEventRouter();
    Features featureSettings = antiTheftEventRouter.featureSettings;

    // The license status row is added only when the feature settings hold at least one entry.
    if (featureSettings.size() != 0 )
    {
      items4.list.add(new ListEntry(new StaticEntry(new LicenseStatusItem(null), null, null, null)));
    }

    items4.list.add(new ListEntry(new LicenseEntry(this)));

    items4.list.add(new ListEntry(new StaticEntry(new CaptionItem(this.context.getString(R.string.str_additional_params_caption_title)), null, null, null)));
    items4.list.add(new ListEntry(new NotificationsEntry(this)));
    items4.list.add(new ListEntry(new SoundEntry(this)));
    items4.list.add(new ListEntry(new CertificatesEntry(this)));
    items4.list.add(new ListEntry(new UninstallEntry(this)));

    MdmManager mdmManager = new MdmManager(this.context);

    // The extended security entry is added only when the manufacturer string is exactly "samsung"
    // and the Samsung MDM check reports support. On other makers the support check is not called.
    if (MdmManager.MANUFACTURER.equals("samsung") ? SamsungMdmUtils.isSupported(mdmManager.context) : false)
    {
      items4.list.add(new ListEntry(new ExtendedSecurityEntry(this)));
    }

    items4.list.add(new ListEntry(new StaticEntry(new CaptionItem(this.context.getString(R.string.str_additional_information_caption)), null, null, null)));
    items4.list.add(new ListEntry(new AboutEntry(this)));
  }

  @Override
  public final Dialog createDialog(int id)
  {
    Dialog dialog = null;

    // Id 100 gives an alert with a title, a message and an OK button that has a null listener. Any
    // other id returns null.
    switch (id)
    {
    case 100:
      {
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.params.title = builder.params.context.getText(R.string.str_widget_settings_enable_prompt_title);
        builder.params.message = builder.params.context.getText(R.string.str_widget_settings_enable_prompt);
        builder.params.positiveButtonText = builder.params.context.getText(R.string.str_widget_settings_enable_prompt_ok);
        builder.params.positiveButtonListener = null;
        dialog = builder.create();
        break;
      }
    }

    return dialog;
  }

  @Override
  protected final View createView()
  {
    buildItems();
    return createContentView(items4.getList());
  }

  @Override
  protected final void handleSelection(int pos)
  {
    items4.handleSelection(pos);
  }

  @Override
  protected final boolean isGroupChecked()
  {
    return true;
  }

  @Override
  public final void onDetailShown()
  {
    buildItems();
    // The page is rebuilt before binding, so the rows reflect the current settings and license
    // state.
    bindItems(fragment.getView(), items4.getList());
  }

  @Override
  public final void onPause()
  {
    KMSApplication application = (KMSApplication)fragment.getActivity().getApplication();

    application.busy.set(false);

    super.onPause();
  }

  @Override
  public final void onResume()
  {
    buildItems();
    bindItems(fragment.getView(), items4.getList());

    super.onResume();
  }

  @Override
  public final int getTitleId()
  {
    return 9;
  }
}
