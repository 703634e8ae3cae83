// Stand-in for Firebase Remote Config's FirebaseRemoteConfigServerException (firebase-config, not served): the config server answered with an error status.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigServerException extends FirebaseRemoteConfigException {

    private final int httpStatusCode;

    public FirebaseRemoteConfigServerException(int httpStatusCode, String message) {
        super(message);
        this.httpStatusCode = httpStatusCode;
    }

    public FirebaseRemoteConfigServerException(int httpStatusCode, String message, Code code) {
        super(message, code);
        this.httpStatusCode = httpStatusCode;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }
}
