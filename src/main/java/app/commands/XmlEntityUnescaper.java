package app.commands;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Prepares the server's SOAP answers for the XML parser, and numbers the requests sent.
 */
public final class XmlEntityUnescaper {
    /** Id of the next request message; shared by all connections. */
    public static final AtomicInteger nextId = new AtomicInteger(1);

    private XmlEntityUnescaper() {
    }

    /**
     * Replaces the HTML named entities the server may put into text (such as {@code &nbsp;}), which
     * an XML parser rejects, with numeric character references. The five XML entities are kept.
     */
    public static InputStream unescape(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int read;
        while ((read = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, read);
        }
        String text = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        StringBuilder out = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            int end = c == '&' ? text.indexOf(';', i) : -1;
            if (end > i + 1 && end - i <= 10) {
                String name = text.substring(i + 1, end);
                Integer code = namedEntity(name);
                if (code != null) {
                    out.append("&#").append(code).append(';');
                    i = end + 1;
                    continue;
                }
            }
            out.append(c);
            i++;
        }
        return new ByteArrayInputStream(out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Integer namedEntity(String name) {
        switch (name) {
            case "nbsp":
                return 160;
            case "copy":
                return 169;
            case "reg":
                return 174;
            case "laquo":
                return 171;
            case "raquo":
                return 187;
            case "ndash":
                return 8211;
            case "mdash":
                return 8212;
            case "hellip":
                return 8230;
            default:
                return null;
        }
    }
}
