/*
 * Settings row that renders a CheckBox, copying the stored checked and enabled state into it on
 * every bind and routing toggles to the item listener.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.evvania.R;

public final class CheckBoxItem extends CheckBoxBaseItem {
    @Override
    public final CheckBox findCheckBox(View view) {
        return (CheckBox) view.findViewById(R.id.CheckBox01);
    }

    /**
     * The third argument becomes the initial checked state, not an icon setting.
     */
    public CheckBoxItem(String captionText, String subText, boolean iconVisible) {
        super(captionText, subText, iconVisible);
    }

    public CheckBoxItem(String captionText, String subText, boolean iconVisible, Condition condition) {
        super(captionText, subText, iconVisible, condition);
    }

    @Override
    public final View bindView(LayoutInflater layoutInflater, View view, SettingsItemListener settingsItemListener, Object obj) {
        this.view = view;
        ((CheckBox) view.findViewById(R.id.CheckBox01)).setTag(obj);
        bindBaseView(layoutInflater.getContext(), view, settingsItemListener);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.CheckBox01);
        // The listener is attached before setChecked, so when the stored state differs from the
        // view's, restoring it also reaches the listener.
        checkBox.setOnCheckedChangeListener(settingsItemListener);
        checkBox.setChecked(this.checked);
        checkBox.setEnabled(this.enabled);
        return view;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.kts_settings_detail_checkbox;
    }

    @Override
    protected final int getViewId() {
        return R.id.settingsCheckboxView;
    }
}
