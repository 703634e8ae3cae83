/*
 * Toggles a checkbox setting when its list row is clicked, passing the adapter on so the list
 * redraws.
 */
package unnamed;

import android.content.Context;

final class CheckboxActionHandler implements ItemAction {
    private CheckboxSettingItem item;

    CheckboxActionHandler(CheckboxSettingItem item) {
        this.item = item;
    }

    @Override
    public final void execute(Context context, ItemListAdapter<?> adapter) {
        boolean checked = (Boolean) item.currentValue().value;
        item.saveValue(adapter, checked ^ true);
    }
}
