package encoding;

import java.nio.charset.StandardCharsets;

/**
 * Turns the body of a command payload from the administration server into its JSON text: bytes
 * are read as UTF-8 (a leading byte order mark is dropped), text is taken as it is.
 */
public final class PayloadDecoder {
    private PayloadDecoder() {
    }

    public static String decode(Object body) {
        String text;
        if (body instanceof byte[]) {
            text = new String((byte[]) body, StandardCharsets.UTF_8);
        } else if (body instanceof CharSequence) {
            text = body.toString();
        } else {
            throw new IllegalArgumentException("Unsupported payload body: "
                    + (body == null ? "null" : body.getClass().getName()));
        }
        if (!text.isEmpty() && text.charAt(0) == '\uFEFF') {
            text = text.substring(1);
        }
        return text;
    }
}
