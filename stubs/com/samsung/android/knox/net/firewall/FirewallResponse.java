// Stand-in for the Samsung Knox SDK's FirewallResponse: the outcome of one firewall operation.
package com.samsung.android.knox.net.firewall;

public class FirewallResponse {

    public enum Result { SUCCESS, FAILED }

    private final Result result;
    private final String message;

    public FirewallResponse(Result result, String message) {
        this.result = result;
        this.message = message;
    }

    public Result getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
