/*
 * Checked exception carrying a message and, through the second constructor, a cause.
 */
package com.evvania.containers;

public class ControlException extends Exception {

    public ControlException(String msg) {
        super(msg);
    }

    public ControlException(String msg, Throwable throwable) {
        super(msg, throwable);
    }

}
