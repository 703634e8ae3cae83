package com.dorrarex.components.urlfilter;

import java.io.InputStream;

/**
 * One access to a URL seen by the filter. A handler blocks it by giving the block page, or
 * sends the browser elsewhere by giving a replacement URL; otherwise the access goes on.
 */
public class WebAccessEvent {

    /** What to do about URLs opened in Chrome custom tabs, whose address bar can't be read. */
    public enum ProtectCustomTabsStrategy {
        RETRIEVE_URL_BY_CLICKING,
        FORCE_OPEN_IN_BROWSER,
        DO_NOTHING
    }

    private final String url;
    private volatile InputStream blockPageData;
    private volatile String replaceUrl;

    public WebAccessEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** Blocks the access; the stream is the page shown instead. */
    public void block(InputStream blockPageData) {
        this.blockPageData = blockPageData;
    }

    /** Sends the browser to the other URL instead. */
    public void replace(String replaceUrl) {
        this.replaceUrl = replaceUrl;
    }

    /** The block page, or null when the access is not blocked. */
    public InputStream getBlockPageData() {
        return blockPageData;
    }

    /** The replacement URL, or null when the access is not redirected. */
    public String getReplaceUrl() {
        return replaceUrl;
    }
}
