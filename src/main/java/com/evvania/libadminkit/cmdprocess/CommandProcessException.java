/*
 * IOException for command-processing failures with a message and optional cause, reported by
 * ErrorCode as CommandProcessingFailed.
 */
package com.evvania.libadminkit.cmdprocess;

import java.io.IOException;

public class CommandProcessException
        extends IOException {

    public CommandProcessException(String message, Throwable cause) {
        super(message, cause);
    }

    public CommandProcessException(String message) {
        super(message);
    }
}
