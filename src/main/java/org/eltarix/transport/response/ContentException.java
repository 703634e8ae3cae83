package org.eltarix.transport.response;

/** The content of a SCEP server response could not be used. */
public class ContentException extends Exception {
    private static final long serialVersionUID = 1263581735547003537L;

    public ContentException(final Throwable cause) {
        super(cause);
    }

    public ContentException(final String message) {
        super(message);
    }
}
