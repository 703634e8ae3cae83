package app.text;

/**
 * A drawable that draws text through a {@link TextDrawableHelper}, which redraws it when the
 * font of its text appearance arrives.
 */
public interface TextDrawableDelegate {
}
