// Stand-in for Firebase Sessions' event encoding (firebase-sessions, not served): session events are written as JSON with the served firebase-encoders-json.
package com.google.firebase.sessions;

import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

public final class SessionEvents {
    /** Encodes a session event as JSON; a type without its own encoder is written as its text. */
    public static final DataEncoder SESSION_EVENT_ENCODER = new JsonDataEncoderBuilder()
            .registerFallbackEncoder((value, context) -> context.add("value", String.valueOf(value)))
            .ignoreNullValues(true)
            .build();

    private SessionEvents() {
    }
}
