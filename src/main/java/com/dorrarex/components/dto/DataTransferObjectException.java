package com.dorrarex.components.dto;

/**
 * Thrown when a data transfer object misses a required value, holds a value of another type than
 * the one asked for, or can't be parsed.
 */
public class DataTransferObjectException extends Exception {
    public DataTransferObjectException() {
        super();
    }

    public DataTransferObjectException(String message) {
        super(message);
    }

    public DataTransferObjectException(Throwable cause) {
        super(cause);
    }

    public DataTransferObjectException(String message, Throwable cause) {
        super(message, cause);
    }
}
