package app.mapping;

/**
 * Chooses, by its kind, how a stored value is mapped for the storage client it is given to.
 */
public final class ValueMapper {
    public final int kind;

    public ValueMapper(int kind) {
        this.kind = kind;
    }
}
