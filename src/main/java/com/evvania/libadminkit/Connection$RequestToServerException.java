/*
 * Unchecked-at-origin wrapper for an IOException raised while executing a server request,
 * optionally keeping that failure as cause; ErrorCode.fromException reports it as
 * RequestToServerFailed.
 */
package com.evvania.libadminkit;

import com.evvania.libadminkit.proxy.ServerConnectionException;

public class Connection$RequestToServerException
        extends ServerConnectionException {
    public Connection$RequestToServerException() {
    }

    public Connection$RequestToServerException(Throwable cause) {
        super(cause);
    }
}
