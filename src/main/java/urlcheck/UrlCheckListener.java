package urlcheck;

import com.norsavia.antivirus.impl.UrlRequest;

/**
 * Told of each web address requested by a web client, to check it.
 */
public interface UrlCheckListener {
    void onUrlRequest(UrlRequest request);
}
