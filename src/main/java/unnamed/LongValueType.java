/*
 * Maps Long settings onto the PreferencesStore long accessors, unboxing the value to a primitive
 * long before writing.
 */
package unnamed;

final class LongValueType extends ValueType<Long> {
    LongValueType() {
        super(Long.class);
    }

    @Override
    public final Long readValue(PreferencesStore storage, String key, Long defValue) {
        return storage.getLong(key, defValue);
    }

    @Override
    public final void writeValue(PreferencesStore storage, String key, Long value) {
        storage.putLong(key, (long) value);
    }
}
