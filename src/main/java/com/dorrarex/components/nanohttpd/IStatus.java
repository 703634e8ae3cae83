package com.dorrarex.components.nanohttpd;

/**
 * An HTTP response status: its code and its reason phrase.
 */
public interface IStatus {
    /** The reason phrase, e.g. "Not Found". */
    String getDescription();

    /** The status code, e.g. 404. */
    int getRequestStatus();
}
