/*
 * Adapts a settings item vector to a list view. Each item draws its own row, tagged with its
 * position. One shared click listener routes row events back to the detail fragment through
 * callback.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Vector;

public final class SettingsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private SettingsItemClickListener listener;
    IntValueHandler callback;
    Vector<SettingsItem> items;

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled per row, so items can turn themselves off.
        return false;
    }

    @Override
    public final boolean isEnabled(int i) {
        return ((SettingsItem) this.items.get(i)).isEnabled();
    }

    @Override
    public final Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The id is the position, so ids change whenever items are inserted or removed.
        return (long) i;
    }

    public SettingsAdapter(Vector items, LayoutInflater inflater, Context parent, SettingsDetailFragment callback) {
        this.listener = new SettingsItemClickListener(this);
        this.items = items;
        this.inflater = inflater;
        // The vector is kept by reference, so changes the fragment makes to it show up after
        // notifyDataSetChanged.
        this.callback = callback;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The position is handed in as the view tag, which SettingsItemClickListener reads to find
        // the item.
        return ((SettingsItem) this.items.get(position)).createView(this.inflater, convertView, this.listener, Integer.valueOf(position));
    }
}
