/*
 * Immutable license event for a failed activation, holding a server response and a code; toString
 * writes the response, then a shared helper appends the code and a closing brace.
 */
package app.license;

import app.util.SharedHelpers;

public final class ActivationFailureEvent implements LicenseEvent {
    public final int code;
    public final int serverResponse;

    public ActivationFailureEvent(int serverResponse, int code) {
        this.serverResponse = serverResponse;

        this.code = code;
    }

    public final String toString() {
        return SharedHelpers.appendIntAndChar(new StringBuilder("ActivationFailureEvent{serverResponse=").append(this.serverResponse).append(", code="), this.code, '}');
    }
}
