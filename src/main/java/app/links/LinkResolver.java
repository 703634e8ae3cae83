package app.links;

/**
 * Gets the address a link points to.
 */
public interface LinkResolver {
    String extractUrl(String link);
}
