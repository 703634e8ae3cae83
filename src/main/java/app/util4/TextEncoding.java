package app.util4;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The character set of the text in crash reports.
 */
public final class TextEncoding {
    public static final Charset charset = StandardCharsets.UTF_8;

    private TextEncoding() {
    }
}
