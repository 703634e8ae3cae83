/*
 * Maps Boolean settings onto the PreferencesStore boolean getter and putter, handing the caller's
 * default to the store unchanged.
 */
package unnamed;

final class BooleanValueType extends ValueType<Boolean> {
    BooleanValueType() {
        super(Boolean.class);
    }

    @Override
    public final Boolean readValue(PreferencesStore storage, String key, Boolean defValue) {
        return storage.getBoolean(key, defValue);
    }

    @Override
    public final void writeValue(PreferencesStore storage, String key, Boolean value) {
        storage.putBoolean(key, value);
    }
}
