package unnamed;

/**
 * One product event queued for the server: its id (the eventId element) and its body.
 */
public final class ErrorHolder {
    public String name;
    public final ProductEvent event = new ProductEvent();
}
