/*
 * List entry for the black list whose data starts as the count of AntiSpamStorage list 1. On a
 * BlackListChanged event it takes the count carried by the event. Only when that differs from the
 * current value does it store the count and set dirty, so an unchanged count leaves the item
 * clean. Clicking returns a BlackListClickAction bound to this item.
 */
package unnamed;

import com.dorrarex.components.utils.SharedUtils;
import com.evvania.R;
import com.evvania.antispam.AntiSpamStorage;
import com.evvania.antispam.AntispamEvent;
import com.evvania.antispam.AntispamEventType;

@SuppressWarnings("unchecked")
class BlackListItem extends ContactsListItem implements EventListener {
    final AntispamDialog dialog;

    @Override
    public final void onEvent(Event2 baseEvent) {
        AntispamEvent asEvent = (AntispamEvent) baseEvent;
        if (asEvent.eventType == AntispamEventType.BlackListChanged) {
            Integer blackListCount = asEvent.getBlackListCount();
            // areEqual is used rather than ==, since both values are Integer objects.
            if (!SharedUtils.areEqual(data, blackListCount)) {
                data = blackListCount;
                dirty = true;
            }
        }
    }

    BlackListItem(AntispamDialog antispamDialog) {
        super(antispamDialog.getString(R.string.str_main_menu_as_black_list), antispamDialog
            .getString(R.string.str_main_menu_as_black_list_description),
                AntiSpamStorage.instance().getCount(1), BlackListItem.class.getSimpleName());
        dialog = antispamDialog;
    }

    @Override
    public final ItemAction getClickAction() {
        return new BlackListClickAction(this);
    }
}
