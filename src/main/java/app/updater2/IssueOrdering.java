package app.updater2;

/**
 * One request to update the anti-virus bases: where from, how long to wait, the products (or the
 * local socket name) to update, who hears the progress events, and a tag for the logs.
 */
public final class IssueOrdering {
    public final Object source;
    public final int timeout;
    public final Object productList;
    public final Object listener;
    public final String tag;

    public IssueOrdering(String source, int timeout, String productList, Object listener, String tag) {
        this.source = source;
        this.timeout = timeout;
        this.productList = productList;
        this.listener = listener;
        this.tag = tag;
    }
}
