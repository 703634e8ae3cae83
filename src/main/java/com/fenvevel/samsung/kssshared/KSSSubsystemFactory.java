package com.fenvevel.samsung.kssshared;

/**
 * Gives access to the Samsung Knox subsystem once it has been initialized.
 */
public final class KSSSubsystemFactory {

    private KSSSubsystemFactory() {
    }

    /**
     * Thrown when the Knox subsystem is used before it has been initialized.
     */
    public static class NotInitializedException extends Exception {

        public NotInitializedException() {
            super("Knox subsystem is not initialized");
        }
    }
}
