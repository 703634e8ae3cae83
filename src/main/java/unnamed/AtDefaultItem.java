package unnamed;

import com.evvania.R;

/**
 * Row under the "receive" caption of the remote-command settings, shown on devices with
 * telephony: the commands this device carries out when they arrive by SMS. Clicking it opens the
 * allowed-commands dialog to change them.
 */
final class AtDefaultItem implements ToggleAction {
    private final AtCommandSettingsDetail detail;

    AtDefaultItem(AtCommandSettingsDetail detail) {
        this.detail = detail;
    }

    @Override
    public SettingsItem createItem() {
        return new ClickableItem(this.detail.context.getString(R.string.str_send_command_info_receive),
                CommandsListItem.enabledCommandNames(this.detail));
    }

    @Override
    public void onClick() {
        this.detail.showDialog(0);
    }

    @Override
    public String getDescription(String format) {
        return CommandsListItem.enabledCommandNames(this.detail);
    }
}
