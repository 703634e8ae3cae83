/*
 * Base of the typed storage adapters: each subclass binds one Java class to a pair of
 * PreferencesStore read and write calls. The final entry points read, write and validate forward
 * to the abstract readValue and writeValue and to the overridable checkType, so subclasses change
 * behaviour only through those hooks.
 */
package unnamed;

/**
 * Reads and writes one value kind in PreferencesStore and checks runtime values against
 * valueClass.
 */
public abstract class ValueType<T> {
    /**
     * The class that runtime values must be assignable to; for list types this is List, and
     * ListSetting adds element checks.
     */
    final Class<?> valueClass;

    ValueType(Class<?> valueClazz) {
        valueClass = valueClazz;
    }

    public void checkType(Object value) {
        // null always passes, and subclasses of valueClass are accepted. For example, a Boolean
        // passes for Boolean.class, while an Integer given to the Long type throws
        // IllegalArgumentException.
        if (value != null && !valueClass.isAssignableFrom(value.getClass())) {
            throw new IllegalArgumentException("Runtime value " + value + " is not supported " +
                    "by setting class " + valueClass);
        }
    }

    public final void validate(Object value) {
        checkType(value);
    }

    public final T read(PreferencesStore prefs, String key, T defValue) {
        return readValue(prefs, key, defValue);
    }

    public final void write(PreferencesStore prefs, String key, T value) {
        writeValue(prefs, key, value);
    }

    public abstract T readValue(PreferencesStore prefs, String key, T defValue);

    public abstract void writeValue(PreferencesStore prefs, String key, T value);

}
