package dto;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import annotations.DefaultValue;
import annotations.EnumValue;

/**
 * Maps enum constants to the numbers they are stored and sent as and back. A constant marked with
 * {@link EnumValue} has that number, any other its ordinal; the constant marked with
 * {@link DefaultValue} stands for numbers no constant has. Lookups are built once per enum.
 */
public final class EnumCache {
    public static final HashMap<Class<?>, EnumLookup> cache = new HashMap<>();

    private EnumCache() {
    }

    public static EnumLookup forClass(Class<?> type) {
        synchronized (cache) {
            EnumLookup lookup = cache.get(type);
            if (lookup == null) {
                lookup = build(type);
                cache.put(type, lookup);
            }
            return lookup;
        }
    }

    /** The number the constant is stored and sent as. */
    public static int toValue(Enum<?> value) {
        Integer code = forClass(value.getDeclaringClass()).codes.get(value);
        return code != null ? code : value.ordinal();
    }

    private static EnumLookup build(Class<?> type) {
        Object[] constants = type.getEnumConstants();
        if (constants == null) {
            throw new IllegalArgumentException(type.getName() + " is not an enum");
        }
        Map<Integer, Enum<?>> values = new HashMap<>();
        Map<Enum<?>, Integer> codes = new HashMap<>();
        Enum<?> defaultValue = null;
        for (Object constant : constants) {
            Enum<?> value = (Enum<?>) constant;
            int code = value.ordinal();
            try {
                Field field = type.getField(value.name());
                EnumValue enumValue = field.getAnnotation(EnumValue.class);
                if (enumValue != null) {
                    code = enumValue.value();
                }
                if (field.isAnnotationPresent(DefaultValue.class)) {
                    defaultValue = value;
                }
            } catch (NoSuchFieldException e) {
                throw new IllegalStateException(e);
            }
            if (values.containsKey(code)) {
                throw new IllegalStateException("Duplicate value " + code + " in " + type.getName());
            }
            values.put(code, value);
            codes.put(value, code);
        }
        return new EnumLookup(values, codes, defaultValue);
    }
}
