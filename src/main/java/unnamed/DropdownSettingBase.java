/*
 * Base for dropdown setting rows that use the dropdown row layout and whose row click runs an
 * action that does nothing.
 */
package unnamed;

import com.evvania.R;

abstract class DropdownSettingBase extends SettingItem2 {
    protected DropdownSettingBase(String type, SettingKey key, int layoutResId) {
        super(type, key, R.layout.kis_li_setting_dropdown);
    }

    @Override
    public ItemAction getClickAction() {
        return new EmptyActionHandler(this);
    }
}
