/*
 * Wraps a single RemoveFileThreatHandler in a public final field set once by the constructor.
 */
package com.fenvevel.filedownloader;

import app.logging.RemoveFileThreatHandler;

public final class CallbackHolder {
    public final RemoveFileThreatHandler source;

    public CallbackHolder(RemoveFileThreatHandler removeFileThreatHandler) {
        this.source = removeFileThreatHandler;
    }
}
