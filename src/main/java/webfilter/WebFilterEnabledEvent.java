package webfilter;

/**
 * The web filter was enabled.
 */
public final class WebFilterEnabledEvent implements WebFilterEvent {
    public static final WebFilterEnabledEvent INSTANCE = new WebFilterEnabledEvent();

    private WebFilterEnabledEvent() {
    }

    @Override
    public String toString() {
        return "WebFilterEnabled";
    }
}
