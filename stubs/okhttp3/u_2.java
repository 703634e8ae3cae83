// Stand-in for OkHttp's Response.Builder as the app's exchange code uses it (okhttp3, served, but the exchange link is internal there): a builder that remembers the exchange it was read by.
package okhttp3;

public class u_2 extends Response.Builder {
    /** The exchange whose headers built this response. */
    public Object m;
}
