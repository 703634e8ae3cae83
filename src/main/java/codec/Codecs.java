package codec;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The text codecs of the files the antivirus keeps: a codec is named by its charset, and the
 * empty name stands for UTF-8.
 */
public final class Codecs {
    private Codecs() {
    }

    public static Charset create(String name) {
        return name.isEmpty() ? StandardCharsets.UTF_8 : Charset.forName(name);
    }
}
