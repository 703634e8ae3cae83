package unnamed;

import java.util.HashMap;

public final class EnumIdMapper {
    private static HashMap enumIdCache = new HashMap();

    public static EnumIdResolver createEnumMap(Class enumType) {
        return new EnumIdResolver(enumType);
    }

    /**
     * Looks the constant up in its enum's cached map. A constant without an id throws
     * IllegalArgumentException; the message points to the FieldBinding annotation.
     */
    public static <T extends Enum<?>> int getId(T enumValue) {
        EnumIdMap idMap =  getOrCreateIdMap((Class) enumValue.getDeclaringClass());
        Integer id = (Integer)idMap.enumToId.get(enumValue);
        if(id == null) {
            throw new IllegalArgumentException("Id for value " + enumValue.name() + " id not found. Has it " + FieldBinding.class + " annotation?");
        }

        return id.intValue();
    }


    /**
     * Synchronized so each enum class gets exactly one cached map, which later calls reuse.
     */
    static synchronized <T extends Enum<?>> EnumIdMap<? extends T> getOrCreateIdMap(Class<T> enumValue) {
        EnumIdMap cacheValue = (EnumIdMap)enumIdCache.get(enumValue);
        if(cacheValue == null) {
            cacheValue = new EnumIdMap(enumValue);
            enumIdCache.put(enumValue, cacheValue);
        }

        return cacheValue;
    }

}
