/*
 * Describes one settings tab: its icons, names, id, and the builder of its screen.
 */
package unnamed;

public interface SettingTab extends SettingTabProvider {
    int getIconResId(boolean selected);

    int getTitleIconResId();

    int getShortNameResId();

    int getNameResId();

    String getId();

    SettingFragmentBuilderApi<?> getFragmentBuilder();
}
