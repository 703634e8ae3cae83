package unnamed;

/**
 * A settings row whose item is of a known type. The item made last is kept in {@link #item}, so
 * that {@link #onClick()} can read its state.
 */
public abstract class TypedEntry<T extends SettingsItem> implements ToggleAction {
    protected T item;

    public abstract T createTypedItem();

    @Override
    public final SettingsItem createItem() {
        item = createTypedItem();
        return item;
    }
}
