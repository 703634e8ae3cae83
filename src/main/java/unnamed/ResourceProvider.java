package unnamed;

/**
 * Gives the localized text of an administration-server message code, or null when there is none.
 */
public interface ResourceProvider {
    String resolve(String messageCode);

    /** The same as {@link #resolve(String)}. */
    default String getString(String messageCode) {
        return resolve(messageCode);
    }
}
