package unnamed;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultRedirectHandler;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The default redirect handling, with a lenient reading of the Location header for redirects that
 * the default handling rejects (a location with spaces or other characters a URI does not allow).
 */
public final class RedirectLocationHandler extends DefaultRedirectHandler {

    /**
     * The location a redirect response points to. Spaces are escaped; a missing or unreadable
     * location throws IllegalStateException.
     */
    public static URL getRedirectUrl(HttpResponse response) {
        Header header = response.getFirstHeader("Location");
        if (header == null || header.getValue() == null) {
            throw new IllegalStateException("Redirect without a location: " + response.getStatusLine());
        }
        String location = header.getValue().trim().replace(" ", "%20");
        try {
            return new URL(location);
        } catch (MalformedURLException e) {
            throw new IllegalStateException("Invalid redirect location: " + location, e);
        }
    }
}
