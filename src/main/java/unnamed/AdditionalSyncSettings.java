/*
 * Builds and shows a settings detail page for additional sync. The page has a header, a captioned
 * entry that opens the sync progress screen and, when AdminKitSync reports the feature enabled,
 * four editable parameters read from settings section 11. Positions in the list built by
 * buildItems act as shared keys: formatTitle, handleSelection and onVisibilityChanged all address
 * the server, port, group and email rows as 4 to 7. Editing a row launches a data-entry activity
 * for result with request code 291, and onActivityResult rebuilds and rebinds the list so the
 * saved value shows.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.evvania.KisFragmentActivity;
import com.evvania.R;
import com.evvania.endpoint.KesSyncProgressActivity;
import com.evvania.gui.KMSEnterDataActivity;
import com.evvania.gui.KMSEnterDataActivity$InputFieldType;

import java.util.Vector;

public class AdditionalSyncSettings extends SettingsDetailFragment {
    public AdditionalSyncSettings(LayoutInflater layoutInflater, SettingsGroupFragment settingsGroupFragment) {
        super(layoutInflater, settingsGroupFragment);
        // Only a KisFragmentActivity host gets this page added to its delegate's pendingResumables
        // list; under any other activity the page is not registered there.
        if (settingsGroupFragment.getActivity() instanceof KisFragmentActivity) {
            MainActivityDelegate delegate = ((KisFragmentActivity) settingsGroupFragment.getActivity()).delegate;
            if (this != null) {
                delegate.pendingResumables.add(this);
            }
        }
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        // Only the four parameter rows are refreshed, and only when the page becomes visible with
        // the feature enabled; with the feature off those rows are never added, so positions 4 to
        // 7 would not exist.
        if (AdminKitSync.isKasperskyEnabled() && visible) {
            updateItemText(4, formatTitle(4, null));
            updateItemText(5, formatTitle(5, null));
            updateItemText(6, formatTitle(6, null));
            updateItemText(7, formatTitle(7, null));
        }
    }

    @Override
    protected final String formatTitle(int i, String str) {
        // Section 11 is the same section the data-entry activity is told to edit, so values read
        // here reflect what was saved there.
        EnterpriseSettings enterpriseSettings = (EnterpriseSettings) Settings2.instance.getSection(11);
        switch (i) {
            case 4:
                // The server row text combines settings 1 and 29 through
                // ParamClickListener.eulaIndexLoaded rather than showing one stored value.
                return ParamClickListener.eulaIndexLoaded((String) enterpriseSettings.getValue(1), (String) enterpriseSettings.getValue(29));
            case 5:
                // String.valueOf turns a non-string value such as an Integer 443 into "443" and a
                // null into "null", while the casts in cases 6 and 7 require String values.
                return String.valueOf((Object) enterpriseSettings.getValue(2));
            case 6:
                return (String) enterpriseSettings.getValue(3);
            case 7:
                return (String) enterpriseSettings.getValue(0);
            // Positions 0 to 3 have no parameter behind them, so they keep the caller's text.
            default:
                return str;
        }
    }

    @Override
    protected final View createView() {
        buildItems();
        AppContext.getTheme();
        View inflate = this.inflater.inflate(R.layout.kts_settings_detail_description, null);
        bindItems(inflate, this.items);
        return inflate;
    }

    @Override
    public final void onDetailShown() {
        // The list is rebuilt rather than reused so that a change in the enabled flag or in stored
        // values since the view was created shows up, and it is bound into the fragment's existing
        // view instead of a newly inflated one.
        buildItems();
        bindItems(this.fragment.getView(), this.items);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // The result code and intent are not checked, so any return from the editor launched with
        // 291 rebuilds the list, including a cancelled edit.
        if (i == 291) {
            buildItems();
            bindItems(this.fragment.getView(), this.items);
        }
    }

    private void buildItems() {
        // Capacity 8 matches the full list; with the feature disabled only positions 0 to 2 are
        // added.
        this.items = new Vector<>(8);
        String title = this.context.getString(R.string.str_additional_sync_title);
        String subtitle = this.context.getString(R.string.str_additional_sync_subtitle);
        AppContext.getTheme();
        this.items.add(new InfoItem(R.drawable.update_icon_dark, title, subtitle, true, false));
        this.items.add(new CaptionItem(this.context.getString(R.string.str_additional_sync_caption)));
        this.items.add(new ClickableItem(this.context.getString(R.string.str_additional_sync_params_sync_title), this.context.getString(R.string.str_additional_sync_params_sync_subtitle), true));
        if (AdminKitSync.isKasperskyEnabled()) {
            this.items.add(new CaptionItem(this.context.getString(R.string.str_additional_sync_params_caption)));
            // Server, port and group rows share one ParamClickListener, while the email row gets
            // its own EmailClickListener.
            ParamClickListener paramClickListener = new ParamClickListener(this);
            EmailClickListener emailClickListener = new EmailClickListener(this);
            this.items.add(new ClickableItem(this.context.getString(R.string.str_additional_sync_params_server_title), formatTitle(4, null), true, paramClickListener));
            this.items.add(new ClickableItem(this.context.getString(R.string.str_additional_sync_params_port_title), formatTitle(5, null), true, paramClickListener));
            this.items.add(new ClickableItem(this.context.getString(R.string.str_additional_sync_params_group_title), formatTitle(6, null), true, paramClickListener));
            this.items.add(new ClickableItem(this.context.getString(R.string.str_additional_sync_params_email_title), formatTitle(7, null), true, emailClickListener));
        }
    }

    @Override
    protected final void handleSelection(int i) {
        switch (i) {
            case 2:
                // Position 2 is the clickable sync entry; it starts the progress screen without
                // asking for a result.
                this.fragment.getActivity().startActivity(new Intent(this.fragment.getActivity(), KesSyncProgressActivity.class));
                return;
            case 4:
                // Each row passes the setting index to edit, the field type, the messages for
                // empty and incorrect input, and the title. For the port row, setting 2 is the
                // same value formatTitle reads for position 5.
                startEnterDataActivity(61680, KMSEnterDataActivity$InputFieldType.Text, R.string.str_installby_email_no_server_info, R.string.str_installby_email_no_server_info, R.string.str_installby_email_all_params_server);
                return;
            case 5:
                startEnterDataActivity(2, KMSEnterDataActivity$InputFieldType.Port, R.string.str_installby_email_no_port_info, R.string.str_installby_email_incorrect_port_info, R.string.str_installby_email_all_params_port);
                return;
            case 6:
                startEnterDataActivity(3, KMSEnterDataActivity$InputFieldType.Text, R.string.str_installby_email_no_group_info, R.string.str_installby_email_no_group_info, R.string.str_installby_email_all_params_group);
                return;
            case 7:
                startEnterDataActivity(0, KMSEnterDataActivity$InputFieldType.Email, R.string.str_installby_email_no_email_info, R.string.str_installby_email_no_email_info, R.string.str_installby_email_all_params_email);
                return;
            default:
                return;
        }
    }

    /**
     * The extras tell KMSEnterDataActivity which section and setting to write, and request code
     * 291 is the one onActivityResult reacts to.
     */
    private void startEnterDataActivity(int i, KMSEnterDataActivity$InputFieldType inputFieldType, int i2, int i3, int i4) {
        Intent intent = new Intent(this.context, KMSEnterDataActivity.class);
        intent.putExtra("com.evvania.gui.enterdata.section", 11);
        intent.putExtra("com.evvania.gui.enterdata.setting", i);
        intent.putExtra("com.evvania.gui.enterdata.type", inputFieldType);
        intent.putExtra("com.evvania.gui.enterdata.empty", i2);
        intent.putExtra("com.evvania.gui.enterdata.incorrect", i3);
        intent.putExtra("com.evvania.gui.enterdata.title", i4);
        this.fragment.getActivity().startActivityForResult(intent, 291);
    }

    @Override
    protected final boolean isGroupChecked() {
        return true;
    }

    @Override
    public final int getTitleId() {
        return 27;
    }

    @Override
    public final Dialog createDialog(int i) {
        // This page offers no dialogs, so every id yields null.
        return null;
    }

    @Override
    protected final String getCaption() {
        return this.context.getString(R.string.str_additional_sync_main_caption);
    }
}
