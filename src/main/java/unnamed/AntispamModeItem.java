/*
 * List entry whose description is the current antispam mode, found by using the mode as an index
 * into the antispam_modes string array. The mode is read once at construction and replaced on each
 * ModeChanged event; other event types leave it as is.
 */
package unnamed;

import com.evvania.R;
import com.evvania.antispam.AntispamEvent;
import com.evvania.antispam.AntispamEventType;

final class AntispamModeItem extends DialogListItem implements EventListener {
    final AntispamDialog dialog;

    @Override
    public final void onEvent(Event2 baseEvent) {
        AntispamEvent event = (AntispamEvent) baseEvent;

        if (event.eventType == AntispamEventType.ModeChanged) {
            // The mode must be a valid index into antispam_modes or this throws
            // ArrayIndexOutOfBoundsException. For example, mode 2 picks the third string.
            description = AppContext.getApplication().getResources()
                .getStringArray(R.array.antispam_modes)[event.getMode()];
        }
    }

    AntispamModeItem(AntispamDialog antispamDialog) {
        super(antispamDialog.getString(R.string.str_main_menu_mode), antispamDialog.getResources()
            .getStringArray(R.array.antispam_modes)[AppContext.getStartup().getMode()]);
        dialog = antispamDialog;
    }

    @Override
    public final ItemAction getClickAction() {
        return new AntispamModeClickAction(this);
    }
}
