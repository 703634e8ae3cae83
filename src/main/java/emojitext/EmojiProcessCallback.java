package emojitext;

import androidx.emoji2.text.TypefaceEmojiRasterizer;

/**
 * Called for each emoji found while text is processed; the result is what the processing of the
 * whole text gives.
 */
public interface EmojiProcessCallback {
    /** Handles the emoji between start and end; false stops the processing. */
    boolean handleEmoji(CharSequence text, int start, int end, TypefaceEmojiRasterizer spanInfo);

    Object getResult();
}
