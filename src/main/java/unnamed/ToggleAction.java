package unnamed;

/**
 * One row of a settings screen: makes its list item, acts when the row is selected and may give
 * the title shown for the row (null keeps the given one).
 */
public interface ToggleAction {
    SettingsItem createItem();

    void onClick();

    String getDescription(String format);
}
