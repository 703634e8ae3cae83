/*
 * Base for setting rows backed by Settings2, whose data is a SettingKey naming a section (group)
 * and an entry (item). Binding fills the title and value text views through a text provider,
 * currentValue reads the live entry, and saveValue writes and saves it and marks the row dirty.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.evvania.R;
import com.evvania.kmsshared.KMSLog;

@SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
public abstract class SettingItem2 extends CheckableItem {
    private static final String TAG = SettingItem2.class.getSimpleName();

    @Override
    protected final CharSequence getText(Object data, Context context) {
        // Text and key are both "group_item", e.g. SettingKey(0, 4) gives "0_4".
        SettingKey key = (SettingKey) data;
        return key.group + "_" + key.item;
    }

    @Override
    protected final String keyOf(Object data) {
        SettingKey key = (SettingKey) data;
        return key.group + "_" + key.item;
    }

    @Override
    protected void bind(Object data, Context context, ViewHolder holder) {
        this.bindSetting((SettingKey) data, context, holder);
    }

    protected SettingItem2(String type, SettingKey key, int layoutResId) {
        super(type, key, layoutResId);
    }

    protected void bindSetting(SettingKey key, Context context, ViewHolder holder) {
        PrefsBase section = Settings2.instance.getSection(key.group);
        ResourceTextProvider textProvider = AppUtils.createTextProvider(key.group, key.item);
        // Without a text provider for this key, nothing is bound.
        if (textProvider != null) {
            TextView titleView = (TextView) holder.findView(R.id.li_setting_title_textview);
            if (titleView != null) {
                int summaryResId = textProvider.summaryResId;
                // -1 marks a missing title resource; the title is then cleared and a debug message
                // logged.
                if (summaryResId != -1) {
                    titleView.setText(summaryResId);
                } else {
                    titleView.setText("");
                    KMSLog.d(TAG, "No name specified for shown setting!");
                }
            }

            TextView valueView = (TextView) holder.findView(R.id.li_setting_value_textview);
            if (valueView != null) {
                // The value text is the entry's current value as formatted by the text provider.
                valueView.setText(textProvider.formatText(context, section.getEntry(key.item).value));
            }
        }
    }

    @Override
    public ItemAction getLongClickAction() {
        return null;
    }

    // Reads the entry from Settings2 on every call, so it reflects the latest saved value.
    protected final <T> SettingItem<T> currentValue() {
        return Settings2.instance.getSection(((SettingKey) this.data).group).getEntry(((SettingKey) this.data).item);
    }

    protected final <T> void saveValue(ItemListAdapter<?> adapter, T value) {
        PrefsBase section = Settings2.instance.getSection(((SettingKey) this.data).group);
        section.setValue(((SettingKey) this.data).item, value);
        // The section is saved right after the set, so each change is persisted on its own.
        section.save();
        this.dirty = true;
        // A null adapter skips the list refresh; callers that update their own view pass null.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }
}
