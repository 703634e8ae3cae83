package com.dorrarex.components.urlfilter;

import com.dorrarex.components.urlchecker.UrlInfo;

import java.io.InputStream;

/**
 * Supplies the page shown instead of a blocked URL.
 */
public interface UrlFilterHandler {
    /** The block page for the URL, given why it is blocked. */
    InputStream getBlockPageData(String url, UrlInfo urlInfo);
}
