/*
 * Maps Integer settings onto the PreferencesStore integer getter and putter, handing the caller's
 * default to the store unchanged.
 */
package unnamed;

final class IntegerValueType extends ValueType<Integer> {
    IntegerValueType() {
        super(Integer.class);
    }

    @Override
    public final Integer readValue(PreferencesStore storage, String key, Integer defValue) {
        return storage.getInteger(key, defValue);
    }

    @Override
    public final void writeValue(PreferencesStore storage, String key, Integer value) {
        storage.putInteger(key, value);
    }
}
