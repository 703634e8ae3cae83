/*
 * Setting row with a checkbox: binding shows the stored boolean, and both a checkbox click and a
 * row click flip that value and save it.
 */
package unnamed;

import android.content.Context;
import android.widget.CheckBox;

import com.evvania.R;

public final class CheckboxSettingItem extends SettingItem2 {

    public CheckboxSettingItem(SettingKey key) {
        super("setting_checkbox", key, R.layout.kis_li_setting_checkbox);
    }


    @Override
    protected final void bindSetting(SettingKey key, Context context, ViewHolder holder) {
        super.bindSetting(key, context, holder);
        // The stored value must be a Boolean, or the cast throws.
        boolean checked = (Boolean) this.currentValue().value;
        CheckBox box = (CheckBox) holder.findView(R.id.li_setting_checkbox);
        box.setChecked(checked);
        // A new listener on each bind ties the click to the checkbox of the view being bound now.
        box.setOnClickListener(new CheckboxClickListener(this, box));
    }

    @Override
    public final ItemAction getClickAction() {
        return new CheckboxActionHandler(this);
    }
}
