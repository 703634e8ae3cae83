package unnamed;

/**
 * Builds the result that an anti-theft command sends for a result code (0 done, 4 not allowed by
 * the settings, 5 failed, 7 already running).
 */
public interface RequestBuilder {
    LocationResponse buildForCode(int code);
}
