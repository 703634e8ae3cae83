package unnamed;

/**
 * A settings row with a fixed item: a header, caption or info row. Selecting it runs the click
 * action if one is given, and the row's title is the description if one is given.
 */
public final class StaticEntry implements ToggleAction {
    private final SettingsItem item;
    private final Runnable clickAction;
    private final String description;
    private final Object tag;

    public StaticEntry(SettingsItem item, Runnable clickAction, String description, Object tag) {
        this.item = item;
        this.clickAction = clickAction;
        this.description = description;
        this.tag = tag;
    }

    @Override
    public SettingsItem createItem() {
        return item;
    }

    @Override
    public void onClick() {
        if (clickAction != null) {
            clickAction.run();
        }
    }

    @Override
    public String getDescription(String format) {
        return description;
    }

    public Object getTag() {
        return tag;
    }
}
