// Stand-in for a Firebase Sessions helper (firebase-sessions, not served): the configuration the app's URL checker host is built with, a kind number.
package com.google.firebase.sessions;

public final class TypedDispatcher {
    public final int kind;

    public TypedDispatcher(int kind) {
        this.kind = kind;
    }
}
