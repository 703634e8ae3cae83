package com.norsavia.webfilter;

import java.io.InputStream;

/**
 * One access to a URL seen by the web filter. A handler blocks it by giving the page to show
 * instead; otherwise the access goes on.
 */
public interface WebAccessEvent {
    String getUrl();

    /** Blocks the access; the stream is the page shown in its place. */
    void block(InputStream contentStream);
}
