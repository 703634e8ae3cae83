package unnamed;

import android.widget.BaseAdapter;

import java.util.Vector;

/**
 * The rows of a settings screen in order. {@link #list} and {@link #items} are the same vector.
 * Selecting a row runs its action; a row's title is the one its action gives, else the given one.
 */
public final class ItemList {
    public final Vector<ListEntry> list = new Vector<>();
    public final Vector<ListEntry> items = list;

    /** The rows' list items, in order. */
    public Vector<SettingsItem> getItems() {
        Vector<SettingsItem> settingsItems = new Vector<>(list.size());
        for (ListEntry entry : list) {
            settingsItems.add(entry.getItem());
        }
        return settingsItems;
    }

    /** The same as {@link #getItems()}. */
    public Vector<SettingsItem> getList() {
        return getItems();
    }

    /** Shows the rows' current state again. */
    public void refresh(BaseAdapter adapter) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void handleSelection(int position) {
        if (position >= 0 && position < list.size()) {
            list.get(position).action.onClick();
        }
    }

    public String formatTitle(int position, String title) {
        if (position < 0 || position >= list.size()) {
            return title;
        }
        String description = list.get(position).action.getDescription(title);
        return description != null ? description : title;
    }
}
