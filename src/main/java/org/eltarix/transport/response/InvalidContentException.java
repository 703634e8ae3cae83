package org.eltarix.transport.response;

/** A SCEP server response of the expected type whose content could not be parsed. */
public class InvalidContentException extends ContentException {
    private static final long serialVersionUID = -4211394766014447937L;

    public InvalidContentException(final Throwable cause) {
        super(cause);
    }

    public InvalidContentException(final String message) {
        super(message);
    }
}
