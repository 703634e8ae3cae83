/*
 * An empty preference set with no entries, so every key index is out of range.
 */
package unnamed;

public final class DefaultPrefs extends PrefsBase {
   public DefaultPrefs() {
      super(new SettingItem<?>[0]);
   }
}
