package unnamed;

/**
 * Reads and writes one value kind in SettingsStorage2 and checks runtime values against
 * valueClass.
 */
public abstract class ValueType<T> {
    final Class<?> valueClass;

    ValueType(Class<?> valueClazz) {
        valueClass = valueClazz;
    }

    /**
     * Null always passes. Otherwise the value's class must be valueClass or a subclass.
     */
    public void checkType(Object value) {
        if (value != null && !valueClass.isAssignableFrom(value.getClass())) {
            throw new IllegalArgumentException("Runtime value " + value + " is not supported " +
                    "by setting class " + valueClass);
        }
    }

    public abstract T readValue(SettingsStorage2 prefs, String key, T defValue);

    public abstract void writeValue(SettingsStorage2 prefs, String key, T value);

}
