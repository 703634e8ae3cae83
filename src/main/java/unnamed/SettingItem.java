/*
 * Describes one stored setting: its preferences key, its constant default, the ValueType that
 * reads and writes it, and a public slot for the current value. The public constructor infers the
 * ValueType from the default's runtime class. The static factories pick it explicitly, which
 * allows null defaults and list settings. Every ValueType used here is a single shared instance
 * held in a static field.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;

/**
 * An item of setting information.
 */
public final class SettingItem<T> {
    /**
     * The type objects keep no per-item state, so one instance of each kind is given to every item
     * of that kind.
     */
    private static final BooleanValueType booleanType = new BooleanValueType();
    private static final IntegerValueType integerType = new IntegerValueType();
    private static final LongValueType longType = new LongValueType();
    private static final StringValueType stringType = new StringValueType();
    private static final DateValueType dateType = new DateValueType();
    private static final ByteArrayValueType byteArrayType = new ByteArrayValueType();
    private static final StringListValueType stringListType = new StringListValueType();

    /**
     * Current value; both constructors leave it null.
     */
    public T value;
    /**
     * Preferences key
     */
    String key;
    /**
     * Constant default value
     */
    T defaultValue;
    /**
     * Stored value type info
     */
    ValueType<T> type;

    /**
     * Create typed setting item with default value
     *
     * @param k key
     * @param dv default value, must be non null; its class selects the value type
     */
    public SettingItem(String k, T dv) {
        // A null default reaches valueTypeOf and throws, because null matches no instanceof test;
        // stringSetting(key) and the other factories accept null defaults.
        this(k, valueTypeOf(dv), dv);
    }

    private static ValueType valueTypeOf(Object dv) {
        // Checked in order against six supported classes, so 0 picks integerType and 0L picks
        // longType. Anything else, including a List, throws IllegalArgumentException.
        if (dv instanceof Boolean)
            return booleanType;
        else if (dv instanceof Integer)
            return integerType;
        else if (dv instanceof Long)
            return longType;
        else if (dv instanceof String)
            return stringType;
        else if (dv instanceof Date)
            return dateType;
        else if (dv instanceof byte[])
            return byteArrayType;
        else
            throw new IllegalArgumentException("Setting type couldn't be determined from " +
                    "default value: " + dv);
    }

    /**
     * Create typed setting item with default value
     *
     * @param k     key
     * @param dv    default value
     * @param vtype stored value type
     */
    private SettingItem(String k, ValueType<T> vtype, T dv) {
        key = k;
        defaultValue = dv;
        type = vtype;
    }

    public static SettingItem<Boolean> booleanSetting(String key, Boolean defValue) {
        return new SettingItem<>(key, booleanType, defValue);
    }

    public static SettingItem<Integer> integerSetting(String key, Integer defValue) {
        return new SettingItem<>(key, integerType, defValue);
    }

    public static SettingItem<Long> longSetting(String key, Long defValue) {
        return new SettingItem<>(key, longType, defValue);
    }

    /**
     * The only factory without a default argument; the default is null.
     */
    public static SettingItem<String> stringSetting(String key) {
        return new SettingItem<>(key, stringType, null);
    }

    public static SettingItem<String> stringSetting(String key, String defValue) {
        return new SettingItem<>(key, stringType, defValue);
    }

    public static SettingItem<Date> dateSetting(String key, Date defValue) {
        return new SettingItem<>(key, dateType, defValue);
    }

    public static SettingItem<byte[]> byteArraySetting(String key, byte[] defValue) {
        return new SettingItem<>(key, byteArrayType, defValue);
    }

    /**
     * Uses raw types. stringListType stores the list as ';'-joined text.
     */
    public static SettingItem listSetting(String key, ArrayList defValue) {
        return new SettingItem<>(key, stringListType, defValue);
    }

    @Override
    public final String toString() {
        // Prints the key, current value and default; a byte[] prints as an array identity, not as
        // its contents.
        return "SettingItem{" +
                "mKey='" + key + '\'' +
                ", mValue=" + value +
                ", mDefValue=" + defaultValue +
                '}';
    }
}
