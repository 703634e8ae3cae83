package unnamed;

import android.content.DialogInterface;

import com.dorrarex.kts.antitheft.KisAtCommandType;

import java.util.List;

/**
 * Handles the allowed-commands dialog: a check change only marks the command, save applies every
 * mark to the remote-command settings, cancel drops them.
 */
final class CommandsDialogListener implements DialogInterface.OnClickListener, DialogInterface.OnMultiChoiceClickListener {
    private final AtCommandSettingsDetail detail;
    private final List<KisAtCommandType> commands;
    private final boolean[] checked;

    CommandsDialogListener(AtCommandSettingsDetail detail, List<KisAtCommandType> commands, boolean[] checked) {
        this.detail = detail;
        this.commands = commands;
        this.checked = checked;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        if (which >= 0 && which < checked.length) {
            checked[which] = isChecked;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            boolean changed = false;
            for (int i = 0; i < commands.size(); i++) {
                changed |= detail.commandSettings.setCommandEnabled(commands.get(i), checked[i]);
            }
            if (changed) {
                detail.commandSettings.notifyStatusesChanged();
            }
            dialog.dismiss();
            detail.onDetailShown();
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.cancel();
        }
    }
}
