/*
 * Shows the anti-theft remote-command settings. The list holds a device-admin item, the commands
 * list, a SIM-watch row and, on phones with telephony, a default item. The admin item changes with
 * device-admin state: if admin is off, it shows an alert and a button that requests admin with
 * request code 1. The list is rebuilt when that request returns. Dialog 0 lets the user tick which
 * supported commands are allowed.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrarex.kts.antitheft.KisAtCommandType;
import com.dorrarex.kts.gui.settings.SettingsGroupsFragment;
import com.evvania.KisFragmentActivity;
import com.evvania.R;
import com.evvania.settings.KisSettingView;

import java.util.ArrayList;
import java.util.List;

public class AtCommandSettingsDetail extends SettingsDetailFragment {
    private WebPortalItem adminItem;
    /**
     * Filled once when the screen is built; createDialog narrows it further on each call.
     */
    List<KisAtCommandType> supportedCommands = KisAtCommandType.getSupportedCommands();
    final AtCommandSettings commandSettings = AppContext.getRegistry();
    final ItemList items6 = new ItemList();

    /**
     * Finds the settings groups list by its R.id.titles container. The SIM-watch row uses it to
     * switch panels.
     */
    static SettingsGroupsFragment getGroupsFragment(AtCommandSettingsDetail detail) {
        return (SettingsGroupsFragment) detail.fragment.getFragmentManager().findFragmentById(R.id.titles);
    }

    public AtCommandSettingsDetail(LayoutInflater inflater, SettingsGroupFragment fragment) {
        super(inflater, fragment);
        // Register with the hosting activity's listener registry
        if (fragment.getActivity() instanceof KisFragmentActivity) {
            MainActivityDelegate registry = ((KisFragmentActivity) fragment.getActivity()).delegate;
            if (this != null) {
                registry.pendingResumables.add(this);
            }
        }
    }

    @Override
    protected final String formatTitle(int level, String title) {
        return this.items6.formatTitle(level, title);
    }

    @Override
    public final void onDetailShown() {
        loadItems();
        bindItems(this.fragment.getView(), this.items6.getItems());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                loadItems();
                bindItems(this.fragment.getView(), this.items6.getItems());
                return;
            default:
                return;
        }
    }

    @Override
    protected final View createView() {
        loadItems();
        return createContentView(this.items6.getItems());
    }

    /**
     * Clears and rebuilds every entry, so it is safe to call again after admin state changes.
     */
    private void loadItems() {
        this.items6.items.clear();
        this.adminItem = new WebPortalItem(R.drawable.settings_group_lock_green, this.context.getString(R.string.settings_detail_at_info_title), this.context.getString(R.string.settings_detail_at_info_info));
        // When admin is active, both the button and the alert are cleared. Otherwise both are set,
        // and each field change is pushed to the view by its update call.
        if (ActivationUtils.isDeviceAdminActive(this.context)) {
            this.adminItem.button1Text = null;
            this.adminItem.button1Listener = null;
            this.adminItem.updateFirstButton();
            this.adminItem.alertText = null;
            this.adminItem.updateAlert();
        } else {
            this.adminItem.alertText = this.context.getString(R.string.str_at_device_admin_off_alert);
            this.adminItem.updateAlert();
            String buttonText = this.context.getString(R.string.str_at_device_admin_btn);
            AtDeviceAdminClickListener buttonListener = new AtDeviceAdminClickListener(this);
            this.adminItem.button1Text = buttonText;
            this.adminItem.button1Listener = buttonListener;
            this.adminItem.updateFirstButton();
        }
        this.items6.items.add(new ListEntry(new StaticEntry(this.adminItem, null, null, null)));
        // A caption with no text, placed between the admin item and the commands list.
        CaptionItem caption = new CaptionItem();
        this.items6.items.add(new ListEntry(new StaticEntry(caption, null, null, null)));
        CommandsListItem commands = new CommandsListItem(this);
        this.items6.items.add(new ListEntry(commands));
        // SIM watch has its own panel; the row names the number a changed SIM is texted to.
        this.items6.items.add(new ListEntry(new ToggleAction() {
            @Override
            public SettingsItem createItem() {
                // The subtitle is taken from getDescription, so it shows the stored number, which
                // may be null.
                return new ClickableItem(context.getString(R.string.str_array_settings_groups_short_captions_sim_watch), getDescription(null));
            }

            @Override
            public void onClick() {
                // Opens the SIM-watch panel in the groups list rather than changing anything here.
                getGroupsFragment(AtCommandSettingsDetail.this).showView(KisSettingView.AntiTheftFenvoRo, true);
            }

            @Override
            public String getDescription(String format) {
                // Ignores the format argument and returns value 4 of anti-theft section 2 as is.
                return (String) ((AntiTheftSettings) Settings2.instance.getSection(2)).getValue(4);
            }
        }));
        CaptionItem captionReceive = new CaptionItem(this.context.getString(R.string.str_send_command_info_receive));
        this.items6.items.add(new ListEntry(new StaticEntry(captionReceive, null, null, null)));
        // Without telephony, the receive caption is the last row.
        if (DeviceCapabilities.hasTelephony()) {
            AtDefaultItem atDefault = new AtDefaultItem(this);
            this.items6.items.add(new ListEntry(atDefault));
        }
    }

    @Override
    protected final void handleSelection(int position) {
        this.items6.handleSelection(position);
    }

    @Override
    public final Dialog createDialog(int dialogId) {
        Dialog dialog = null;
        switch (dialogId) {
            case 0:
                List<KisAtCommandType> enabledCommands = new ArrayList(this.supportedCommands.size());
                for (KisAtCommandType command : this.supportedCommands) {
                    if (new KisAtCommandWrapper(command).isSupported()) {
                        enabledCommands.add(command);
                    }
                }
                boolean[] checkedCommands = new boolean[enabledCommands.size()];
                CharSequence[] commandList = new CharSequence[enabledCommands.size()];
                for (int i = 0; i < enabledCommands.size(); i++) {
                    KisAtCommandType command2 = (KisAtCommandType) enabledCommands.get(i);
                    checkedCommands[i] = this.commandSettings.isCommandEnabled(command2);
                    commandList[i] = this.context.getString(command2.getNameResId());
                }
                // The listener gets the same list and the same checkedCommands array that the
                // builder shows.
                CommandsDialogListener listener = new CommandsDialogListener(this, enabledCommands, checkedCommands);
                AlertDialogBuilder builder = new AlertDialogBuilder(this.context);
                builder.params.title = builder.params.context.getText(R.string.str_send_command_allowed_commands);
                builder.params.items = commandList;
                builder.params.multiChoiceListener = listener;
                builder.params.checkedItems = checkedCommands;
                builder.params.multiChoice = true;
                builder.params.negativeButtonText = builder.params.context.getText(R.string.str_additional_select_command_cancel);
                // One listener serves ticks, cancel and save.
                builder.params.negativeButtonListener = listener;
                builder.params.positiveButtonText = builder.params.context.getText(R.string.str_additional_select_command_save);
                builder.params.positiveButtonListener = listener;
                dialog = builder.create();
                break;
        }
        return dialog;
    }

    @Override
    public final int getTitleId() {
        return 7;
    }
}
