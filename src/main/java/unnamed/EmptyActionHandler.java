/*
 * Row action for dropdown settings whose execute does nothing, so a click on such a row has no
 * effect.
 */
package unnamed;

import android.content.Context;

final class EmptyActionHandler implements ItemAction {
    private DropdownSettingBase item;

    EmptyActionHandler(DropdownSettingBase item) {
        this.item = item;
    }

    @Override
    public final void execute(Context context, ItemListAdapter<?> adapter) {
    }
}
