/*
 * List row for one settings tab that shows its name and left icon; a click opens the tab's screen
 * through TabClickAction.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.evvania.R;

public final class SettingTabItem extends CheckableItem {
    private final boolean hasTitle;

    @Override
    protected final CharSequence getText(Object tab, Context ctx) {
        return ctx.getText(((SettingTab) tab).getNameResId());
    }

    @Override
    protected final String keyOf(Object tab) {
        // The tab's id serves as the row key.
        return ((SettingTab) tab).getId();
    }

    @Override
    protected final void bind(Object tabData, Context ctx, ViewHolder holder) {
        SettingTab tab = (SettingTab) tabData;
        TextView nameView = (TextView) holder.findView(R.id.setting_li_name_textview);
        // Without a title the text is set to null, so the row shows only the icon.
        if (this.hasTitle) {
            nameView.setText(this.text);
        } else {
            nameView.setText(null);
        }

        // The unselected icon is always used; -1 means no icon, and any icon goes in the left
        // drawable slot.
        int iconResId = tab.getIconResId(false);
        nameView.setCompoundDrawablesWithIntrinsicBounds(iconResId != -1 ? ctx.getResources().getDrawable(iconResId) : null, null, null, null);
    }

    public SettingTabItem(SettingTab tab, boolean hasTitle) {
        super("setting_tab", tab, R.layout.kis_fragment_settings_tab);
        this.hasTitle = hasTitle;
    }

    @Override
    public final ItemAction getClickAction() {
        return new TabClickAction(this);
    }

    @Override
    public final ItemAction getLongClickAction() {
        return null;
    }
}
