// Stand-in for EmojiCompat's EmojiProcessor.EmojiProcessCallback (served, but private there): the
// callback that an emoji processor hands each emoji span it finds, and from which it takes a result.
package g0;

public interface n_2 {
    /**
     * Called for the emoji at [start, end) of the text with its metadata; false stops the walk.
     */
    boolean m(CharSequence text, int start, int end, u_2 metadata);

    /** The result collected while walking the text. */
    Object I();
}
