// Stand-in for the request client of Huawei HMS GRS (not served): holds the cache its replies
// are written to.
package grsclient;

public class GrsClient {
    /** The cache that this client's replies update. */
    public Object cache;
}
