package unnamed;

/**
 * An <code>Identifiable</code> is an item of some collection.
 *
 */
public interface Identifiable extends ViewItem {
    /**
     * Returns the key of the identifiable.
     *
     * @return the key of the identifiable
     */
    String getKey();
}
