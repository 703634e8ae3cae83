package unnamed;

/**
 * Text transformation for display; the caller decides whether it may change the text length.
 */
public interface TransformationMethod {
    // Returns the text to display instead of the given one
    CharSequence transform(CharSequence source);

    /**
     * Lets the caller allow the transformation to change the length of the text.
     */
    void setLengthChangesEnabled(boolean enabled);
}
