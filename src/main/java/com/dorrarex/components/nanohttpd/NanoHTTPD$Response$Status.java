package com.dorrarex.components.nanohttpd;

/**
 * The HTTP statuses the server answers with.
 */
public enum NanoHTTPD$Response$Status implements IStatus {
    OK(200, "OK"),
    CREATED(201, "Created"),
    NO_CONTENT(204, "No Content"),
    REDIRECT(301, "Moved Permanently"),
    REDIRECT_SEE_OTHER(303, "See Other"),
    NOT_MODIFIED(304, "Not Modified"),
    BAD_REQUEST(400, "Bad Request"),
    UNAUTHORIZED(401, "Unauthorized"),
    FORBIDDEN(403, "Forbidden"),
    NOT_FOUND(404, "Not Found"),
    METHOD_NOT_ALLOWED(405, "Method Not Allowed"),
    REQUEST_TIMEOUT(408, "Request Timeout"),
    PAYLOAD_TOO_LARGE(413, "Payload Too Large"),
    INTERNAL_ERROR(500, "Internal Server Error"),
    NOT_IMPLEMENTED(501, "Not Implemented"),
    SERVICE_UNAVAILABLE(503, "Service Unavailable"),
    UNSUPPORTED_HTTP_VERSION(505, "HTTP Version Not Supported");

    private final int requestStatus;
    private final String description;

    NanoHTTPD$Response$Status(int requestStatus, String description) {
        this.requestStatus = requestStatus;
        this.description = description;
    }

    /** The status of the code, or null when it is none of these. */
    public static NanoHTTPD$Response$Status lookup(int requestStatus) {
        for (NanoHTTPD$Response$Status status : values()) {
            if (status.requestStatus == requestStatus) {
                return status;
            }
        }
        return null;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public int getRequestStatus() {
        return requestStatus;
    }
}
