/*
 * List entry for the white list whose data starts as the count of AntiSpamStorage list 2. On a
 * WhiteListChanged event it takes the count carried by the event. Only when that differs from the
 * current value does it store the count and set dirty, so an unchanged count leaves the item
 * clean. Clicking returns a WhiteListClickAction bound to this item.
 */
package unnamed;

import com.dorrarex.components.utils.SharedUtils;
import com.evvania.R;
import com.evvania.antispam.AntiSpamStorage;
import com.evvania.antispam.AntispamEvent;
import com.evvania.antispam.AntispamEventType;

@SuppressWarnings("unchecked")
class WhiteListItem extends ContactsListItem implements EventListener {
    final AntispamDialog dialog;

    @Override
    public final void onEvent(Event2 baseEvent) {
        AntispamEvent asEvent = (AntispamEvent) baseEvent;
        if (asEvent.eventType == AntispamEventType.WhiteListChanged) {
            Integer whiteListCount = asEvent.getWhiteListCount();
            // areEqual is used rather than ==, since both values are Integer objects.
            if (!SharedUtils.areEqual(data, whiteListCount)) {
                data = whiteListCount;
                dirty = true;
            }
        }
    }

    WhiteListItem(AntispamDialog antispamDialog) {
        super(antispamDialog.getString(R.string.str_main_menu_as_white_list), antispamDialog
            .getString(R.string.str_main_menu_as_white_list_description),
            AntiSpamStorage.instance().getCount(2), WhiteListItem.class.getSimpleName());
        dialog = antispamDialog;
    }

    @Override
    public final ItemAction getClickAction() {
        return new WhiteListClickAction(this);
    }
}
