package com.dorrarex.components.reflection;

/**
 * A member looked up or used by reflection is missing or can't be reached.
 */
public class ReflectionException extends Exception {
    public ReflectionException(Throwable cause) {
        super(cause);
    }

    public ReflectionException(String message) {
        super(message);
    }
}
