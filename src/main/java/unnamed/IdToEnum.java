package unnamed;

/**
 * Resolves the value stored under a persistent integer id.
 */
public interface IdToEnum<T> {
    T fromId(int id);
}
