/*
 * Immutable pair naming a settings section (group) and an entry in it (item).
 */
package unnamed;

public final class SettingKey {
    public final int group;
    public final int item;

    public SettingKey(int group, int item) {
        this.group = group;
        this.item = item;
    }
}
