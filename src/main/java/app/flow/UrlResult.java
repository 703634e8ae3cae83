package app.flow;

/**
 * Where looked-up service URLs came from: 0 not set, 1 a stale cache, 2 a fresh cache.
 */
public final class UrlResult {
    public int status;
}
