package com.dorrarex.components.updater;

import java.io.IOException;

/**
 * The update server can't be reached or broke off the download.
 */
public class UpdaterConnectionException extends IOException {
    public UpdaterConnectionException(String message) {
        super(message);
    }

    public UpdaterConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
