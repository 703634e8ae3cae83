// Stand-in for Firebase Sessions' settings provider (firebase-sessions, not served): whether sessions are on, the restart timeout, the sampling rate and the settings update.
package com.google.firebase.sessions.settings;

import kotlin.coroutines.Continuation;

public interface g {
    /** Whether sessions are enabled; null when unknown. */
    Boolean a();

    /** The session restart timeout; null when unknown. */
    Object d();

    /** The sampling rate; null when unknown. */
    Double i();

    /** Updates the settings. */
    Object j(Continuation<?> continuation);
}
