/*
 * Lets a settings fragment report which tab it shows.
 */
package unnamed;

public interface SettingFragment {
    SettingTab getTab();
}
