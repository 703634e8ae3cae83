/*
 * Maps String settings onto the PreferencesStore string getter and putter, handing the caller's
 * default to the store unchanged.
 */
package unnamed;

final class StringValueType extends ValueType<String> {
    StringValueType() {
        super(String.class);
    }

    @Override
    public final String readValue(PreferencesStore storage, String key, String defValue) {
        return storage.getString(key, defValue);
    }

    @Override
    public final void writeValue(PreferencesStore storage, String key, String value) {
        storage.putString(key, value);
    }
}
