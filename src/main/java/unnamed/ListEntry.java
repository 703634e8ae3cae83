package unnamed;

/**
 * A row of an {@link ItemList}: its action and the list item the action made, made once on first
 * use.
 */
public final class ListEntry {
    public final ToggleAction action;
    private SettingsItem item;

    public ListEntry(ToggleAction action) {
        this.action = action;
    }

    public synchronized SettingsItem getItem() {
        if (item == null) {
            item = action.createItem();
        }
        return item;
    }
}
