package app.daldavik;

/**
 * Told the URL of a page the web filter has blocked, so that the visit can be removed from the
 * browser's history.
 */
public interface BrowserVisitDeleter {
    void deleteVisits(String url);
}
