package unnamed;

/**
 * Told when a link in a text is clicked, with the link's target.
 */
public interface StringListener {
    void onLinkClicked(String link);
}
