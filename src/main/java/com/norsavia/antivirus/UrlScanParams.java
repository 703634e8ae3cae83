package com.norsavia.antivirus;

import org.apache.http.params.HttpParams;

/**
 * Connection parameters for downloading an object to scan from a URL.
 */
public interface UrlScanParams {

    HttpParams getHttpParams();
}
