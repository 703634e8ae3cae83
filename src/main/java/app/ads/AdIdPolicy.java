package app.ads;

/**
 * Says whether the advertising id may be used as a device id.
 */
public interface AdIdPolicy {
    boolean isAllowed();
}
