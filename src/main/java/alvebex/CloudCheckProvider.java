package alvebex;

/**
 * Tells whether the cloud reputation service (KSN) may be used now.
 */
public interface CloudCheckProvider {
    boolean isKsnEnabled();
}
