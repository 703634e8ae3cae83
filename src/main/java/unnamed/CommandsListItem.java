package unnamed;

import android.text.TextUtils;

import com.dorrarex.kts.antitheft.KisAtCommandType;
import com.evvania.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of the remote-command settings that names the allowed commands. Clicking it opens the
 * allowed-commands dialog (dialog 0 of {@link AtCommandSettingsDetail}).
 */
final class CommandsListItem implements ToggleAction {
    private final AtCommandSettingsDetail detail;

    CommandsListItem(AtCommandSettingsDetail detail) {
        this.detail = detail;
    }

    /**
     * The names of the supported commands that are enabled, in list order, comma separated.
     */
    static String enabledCommandNames(AtCommandSettingsDetail detail) {
        List<String> names = new ArrayList<>();
        for (KisAtCommandType command : detail.supportedCommands) {
            if (new KisAtCommandWrapper(command).isSupported() && detail.commandSettings.isCommandEnabled(command)) {
                names.add(detail.context.getString(command.getNameResId()));
            }
        }
        return TextUtils.join(", ", names);
    }

    @Override
    public SettingsItem createItem() {
        return new ClickableItem(this.detail.context.getString(R.string.str_send_command_allowed_commands),
                enabledCommandNames(this.detail));
    }

    @Override
    public void onClick() {
        this.detail.showDialog(0);
    }

    @Override
    public String getDescription(String format) {
        return enabledCommandNames(this.detail);
    }
}
