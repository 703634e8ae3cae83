/*
 * Lists the settings tabs in the groups list, one row each with name and icon. It reads the
 * ListView's checked state to decide each row's look. The tab list is copied once when the adapter
 * is created.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvania.R;

import java.util.List;

public final class SettingsTabAdapter extends BaseAdapter {
    private final ListView listView;
    private final LayoutInflater inflater;
    public final List<SettingTab> tabs;

    @Override
    public final boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public final Object getItem(int position) {
        return this.tabs.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    public SettingsTabAdapter(FragmentActivity activity, ListView listView) {
        this.listView = listView;
        this.inflater = LayoutInflater.from(activity);
        // Copied, so later changes to the app's tab list do not reach this adapter.
        this.tabs = new java.util.ArrayList<SettingTab>(AppUtils.getSettingTabs());
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A view that already carries the selection background is not reused
        if (convertView == null || convertView.getBackground() != null) {
            convertView = this.inflater.inflate(R.layout.kts_settings_group_item, null);
        }
        // The check state is read from the ListView itself, not stored in the adapter.
        boolean isChecked = this.listView.isItemChecked(position);
        TextView tv = (TextView) convertView.findViewById(R.id.settingItemText);
        tv.setText(((SettingTab) this.tabs.get(position)).getNameResId());
        ImageView iconView = (ImageView) convertView.findViewById(R.id.icon);
        int iconId = ((SettingTab) this.tabs.get(position)).getIconResId(isChecked);
        // An icon id of -1 means no icon, so the image is cleared instead of being loaded.
        if (iconId == -1) {
            iconView.setImageBitmap(null);
        } else {
            iconView.setImageResource(iconId);
        }
        // Only checked rows get a background. Unchecked rows stay without one, which keeps them
        // reusable under the check at the top.
        if (isChecked) {
            convertView.setBackgroundResource(R.drawable.settings_group_list_view_selected);
            tv.setTextColor(-1);
        } else {
            tv.setTextColor(-13290187);
        }
        return convertView;
    }

    @Override
    public final int getCount() {
        return this.tabs.size();
    }
}
