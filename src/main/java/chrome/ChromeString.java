package chrome;

/**
 * A text of the Chrome browser, read from Chrome's own resources by its resource name, so that it
 * is in the language Chrome shows. The value is null until it was read.
 */
public final class ChromeString {
    public final String resourceName;
    public volatile String value;

    public ChromeString(String resourceName) {
        this.resourceName = resourceName;
    }
}
