package app.proxy;

/** A change reported by a browser view that the web filter follows. */
public final class ProxyEvent {
    public final Source view;

    public ProxyEvent(Source view) {
        this.view = view;
    }

    /** The view an event comes from. */
    public interface Source {
        /** 1 while the view is shown, 0 otherwise. */
        int isVisible();
    }
}
