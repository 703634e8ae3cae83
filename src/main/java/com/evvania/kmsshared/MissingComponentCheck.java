package com.evvania.kmsshared;

/**
 * The check that reports parts of the application missing from the installation.
 */
public final class MissingComponentCheck {
    public static final MissingComponentCheck instance = new MissingComponentCheck();

    private MissingComponentCheck() {
    }
}
