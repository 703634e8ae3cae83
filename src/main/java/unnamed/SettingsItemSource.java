package unnamed;

/**
 * Source of one settings row: gives the row's item, acts when the row is selected (close) and
 * turns a title into the text shown for the row (process).
 */
public interface SettingsItemSource {
    SettingsItem getSession();

    void close();

    String process(String title);
}
