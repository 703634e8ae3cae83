package unnamed;

/**
 * Maps String items to storage strings.
 */
final class StringValueType extends ValueType<String> {
    StringValueType() {
        super(String.class);
    }

    @Override
    public final String readValue(SettingsStorage2 storage, String key, String defValue) {
        return storage.getString(key, defValue);
    }

    @Override
    public final void writeValue(SettingsStorage2 storage, String key, String value) {
        storage.putString(key, value);
    }
}
