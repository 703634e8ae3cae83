/*
 * Holds a fixed array of typed settings addressed by index, with each item's type validating,
 * reading and writing its value in the shared PreferencesStore. load fills every value from the
 * store using each item's default, setValue and withValue change values in memory, and save writes
 * them all back before saving the store. Every method locks on the instance.
 */
package unnamed;

public abstract class PrefsBase {
   public final SettingItem<?>[] entries;

   public PrefsBase(SettingItem<?>[] entries) {
      this.entries = entries;
   }
   
   @SuppressWarnings("unchecked")
   public final synchronized <T> T getValue(int key) {
      return (T)entries[key].value;
   }

   @SuppressWarnings("unchecked")
   public final synchronized <T> SettingItem<T> getEntry(int key) {
      return (SettingItem<T>)entries[key];
   }
   
   public final synchronized <T> boolean setValue(int key, T value) {
      SettingItem<T> item = getEntry(key);

      item.type.validate(value);

      // Reports a change only when the values differ. Both null gives false, one null gives true,
      // and otherwise equals decides. For example, 5 to 5 gives false, and null to 5 gives true.
      if ((item.value != null || value != null) && (item.value == null || value == null || !item.value.equals(value))) {
         item.value = value;
         return true;
      }
      
      return false;
   }

   /**
    * Unlike setValue, this always assigns and returns this for chaining.
    */
   public final synchronized <T> PrefsBase withValue(int key, T value) {
      SettingItem<T> item = getEntry(key);
      item.type.validate(value);
      item.value = value;
      return this;
   }

   @SuppressWarnings({"rawtypes", "unchecked"})
   public synchronized void load() {
      PreferencesStore storage = PreferencesStore.getInstance();

      for (SettingItem item : entries)
         item.value = item.type.read(storage, item.key, item.defaultValue);
   }
   
   @SuppressWarnings({"rawtypes", "unchecked"})
   public synchronized void save() {
      PreferencesStore storage = PreferencesStore.getInstance();

      for (SettingItem item : entries)
         item.type.write(storage, item.key, item.value);

      storage.save();
   }
}
