package app.text;

/**
 * Compares text from a position on: 0 when it matches, 1 when it does not, any other value when
 * the text alone does not decide.
 */
public interface TextMatcher {

    int compare(CharSequence text, int position);
}
