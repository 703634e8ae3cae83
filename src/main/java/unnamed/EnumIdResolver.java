package unnamed;

public final class EnumIdResolver implements IdToEnum {
    private Class type;

    EnumIdResolver(Class type) {
        this.type = type;
    }

    @Override
    public final Enum fromId(int id) {
        // An unknown id throws IllegalArgumentException instead of returning null.
        Enum value = (Enum) EnumIdMapper.getOrCreateIdMap(this.type).idToEnum.get(id);
        if (value == null) {
            throw new IllegalArgumentException("No value for " + id + " found in " + this.type.getSimpleName());
        } else {
            return value;
        }
    }

    /**
     * Map-style lookup: the constant stored under the id, or null when the enum has none.
     */
    public final Enum get(int id) {
        return (Enum) EnumIdMapper.getOrCreateIdMap(this.type).idToEnum.get(id);
    }
}
