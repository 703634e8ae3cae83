package app.updater2;

/**
 * Gives the updater the connection settings for reaching update sources.
 */
public interface UpdateSourceSettings {
    /** The one source used when the product updates from a single server. */
    String getSingleSource();

    String getPrimarySource();

    String getSecondarySource();

    /** Tried last, after the primary and secondary sources. */
    String getFallbackSource();
}
