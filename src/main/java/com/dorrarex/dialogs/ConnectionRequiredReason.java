/*
 * Three reasons a connection is needed, each carrying a fixed int returned by getValue.
 */
package com.dorrarex.dialogs;

public enum ConnectionRequiredReason {
    DatabaseUpdate(17492),
    Activation(18000),
    Synchronization(25478);

    private final int mValue;

    ConnectionRequiredReason(int i) {
        this.mValue = i;
    }

    public int getValue() {
        return this.mValue;
    }
}
