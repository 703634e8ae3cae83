// Stand-in for Huawei HMS analytics' list of allowed report hosts (not served): the SDK holds 16 host hashes; here no host is allowed, so no analytics URL is accepted.
package app.collector;

public final class UrlWhitelist {

    /** Hashes of the allowed report domains; an empty entry matches no host. */
    public static final String[] HASHES = new String[16];

    static {
        java.util.Arrays.fill(HASHES, "");
    }

    private UrlWhitelist() {
    }
}
