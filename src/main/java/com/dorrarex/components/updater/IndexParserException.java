package com.dorrarex.components.updater;

/**
 * An update index can't be understood.
 */
public class IndexParserException extends Exception {
    public IndexParserException(String message) {
        super(message);
    }

    public IndexParserException(Throwable cause) {
        super(cause);
    }

    public IndexParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
