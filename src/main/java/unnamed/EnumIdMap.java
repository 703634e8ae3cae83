/*
 * Builds, by reflection over an enum's public constants, a map from each FieldBinding id to its
 * constant and one back. Construction throws IllegalArgumentException when a constant lacks the
 * annotation or two constants share an id.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.EnumMap;
import java.util.HashMap;

/**
 * Two-way map between enum constants and their FieldBinding ids. Both maps are checked while being
 * built.
 */
final class EnumIdMap<T extends Enum<T>> {
    /**
     * Keys are boxed int ids from FieldBinding.value(), and values are the enum constants.
     */
    final HashMap idToEnum = new HashMap();
    final EnumMap enumToId;

    EnumIdMap(Class<T> type) {
        this.enumToId = new EnumMap(type);

        for (Field field : type.getFields()) {
            if (field.isEnumConstant()) {
                Enum constant = null;

                try {
                    // Enum constants are static fields, so the field is read with a null receiver.
                    constant = (Enum) field.get(null);
                } catch (IllegalAccessException e) {
                }

                FieldBinding annotation = field.getAnnotation(FieldBinding.class);
                if (annotation == null) {
                    throw new IllegalArgumentException(String.format("All enum values should have %s annotation to be persisted, but %s doesn't", new Object[]{FieldBinding.class, constant}));
                }

                int id = annotation.value();
                Enum previous;
                // put returns the constant already stored under this id; if constants A and then B
                // both carry id 7, the message reads id=7 for B and A.
                if ((previous = (Enum) this.idToEnum.put(id, constant)) != null) {
                    throw new IllegalArgumentException(String.format("Identifier collision id=%d for %s and %s", new Object[]{Integer.valueOf(id), constant.name(), previous.name()}));
                }

                this.enumToId.put(constant, id);
            }
        }

    }
}
