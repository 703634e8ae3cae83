package webfilter;

/**
 * The web filter was disabled.
 */
public final class WebFilterDisabledEvent implements WebFilterEvent {
    public static final WebFilterDisabledEvent INSTANCE = new WebFilterDisabledEvent();

    private WebFilterDisabledEvent() {
    }

    @Override
    public String toString() {
        return "WebFilterDisabled";
    }
}
