package app.daldavik;

/**
 * Told the URL of a page the web filter has blocked, so that the visit can be removed from the
 * browser's history.
 */
public interface ResultCallback2 {
    void deleteVisits(String url);
}
