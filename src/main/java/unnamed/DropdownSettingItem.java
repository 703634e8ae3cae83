/*
 * Dropdown setting row of type setting_dropdown whose binding only sets the title and value text
 * through SettingItem2.
 */
package unnamed;

import android.content.Context;

import com.evvania.R;

public final class DropdownSettingItem extends DropdownSettingBase {

    public DropdownSettingItem(SettingKey key) {
        super("setting_dropdown", key, R.layout.kis_li_setting_dropdown);
    }

    @Override
    protected final void bindSetting(SettingKey key, Context context, ViewHolder holder) {
        super.bindSetting(key, context, holder);
    }
}
