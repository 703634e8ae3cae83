// Stand-in for the reply holder of Huawei HMS GRS (not served): the result of one request to the
// GRS server, as the cache reads it.
package grs;

public class ClientHolder {
    /** 2 when the request failed. */
    public int code;
    /** HTTP status of the reply; 304 means the stored content is still current. */
    public int status;
    public String content = "";
    public String eTag = "";
    /** Fetch time, in ms since the epoch, as text. */
    public String time = "0";

    public boolean isNotModified() {
        return status == 304;
    }
}
