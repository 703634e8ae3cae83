// Stand-in for Firebase Remote Config's FirebaseRemoteConfigClientException (firebase-config, not served): a failure on the device's side.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigClientException extends FirebaseRemoteConfigException {

    public FirebaseRemoteConfigClientException(String message) {
        super(message);
    }

    public FirebaseRemoteConfigClientException(String message, Throwable cause) {
        super(message, cause);
    }

    public FirebaseRemoteConfigClientException(String message, Code code) {
        super(message, code);
    }
}
