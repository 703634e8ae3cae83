// Stand-in for Firebase Sessions' data collection state (firebase-sessions, not served): whether an
// SDK (Performance, Crashlytics) collects data for the session.
package com.google.firebase.sessions;

public enum DataCollectionState {
    COLLECTION_UNKNOWN,
    COLLECTION_SDK_NOT_INSTALLED,
    COLLECTION_ENABLED,
    COLLECTION_DISABLED,
    COLLECTION_DISABLED_REMOTE,
    COLLECTION_SAMPLED
}
