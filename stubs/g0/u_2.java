// Stand-in for EmojiCompat's TypefaceEmojiRasterizer (served, but its cache word is private there):
// the metadata of one emoji, whose cache word holds the glyph state in bits 0-1 and the exclusion
// flag in bit 2.
package g0;

public final class u_2 {
    /** The cache word: glyph state and exclusion flag. */
    public volatile int c;
}
