package unnamed;

/**
 * Single check method; false means the object failed validation.
 */
public interface Validator {
    /**
     * Validates the parameters object.
     *
     * @return <b>true</b> if validation succeeded
     */
    public abstract boolean isValid();
}
