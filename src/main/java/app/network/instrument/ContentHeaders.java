package app.network.instrument;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * Reads the size and type of a response's content from its headers.
 */
public final class ContentHeaders {
    private ContentHeaders() {
    }

    /**
     * The Content-Length, or null when it is missing or not a number.
     */
    public static Long getContentLength(HttpResponse response) {
        Header header = response.getFirstHeader("content-length");
        if (header == null) {
            return null;
        }
        try {
            return Long.parseLong(header.getValue().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static String getContentType(HttpResponse response) {
        Header header = response.getFirstHeader("content-type");
        return header == null ? null : header.getValue();
    }
}
