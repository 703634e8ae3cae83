package dto;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The numbers the constants of one enum are stored and sent as, both ways, and the constant that
 * stands for a number no constant has (null when the enum names none).
 */
public final class EnumLookup {
    public final Map<Integer, Enum<?>> values;
    public final Map<Enum<?>, Integer> codes;
    public final Enum<?> defaultValue;

    EnumLookup(Map<Integer, Enum<?>> values, Map<Enum<?>, Integer> codes, Enum<?> defaultValue) {
        this.values = Collections.unmodifiableMap(new HashMap<>(values));
        this.codes = Collections.unmodifiableMap(new HashMap<>(codes));
        this.defaultValue = defaultValue;
    }
}
