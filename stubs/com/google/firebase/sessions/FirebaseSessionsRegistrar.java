// Stand-in for Firebase Sessions' registrar (firebase-sessions, not served): the factories of its components; sessions are tracked on the device only.
package com.google.firebase.sessions;

public final class FirebaseSessionsRegistrar {
    private FirebaseSessionsRegistrar() {
    }

    /** The publisher of session events. */
    public static Object a(Object container) {
        return new SessionComponent("session-publisher", container);
    }

    /** The binder of the session lifecycle service. */
    public static Object b(Object container) {
        return new SessionComponent("session-lifecycle-binder", container);
    }

    /** The sessions entry point. */
    public static Object c(Object container) {
        return new SessionComponent("sessions", container);
    }

    /** The session generator. */
    public static Object d(Object container) {
        return new SessionComponent("session-generator", container);
    }

    /** The session settings. */
    public static Object e(Object container) {
        return new SessionComponent("session-settings", container);
    }

    /** The session data store. */
    public static Object f(Object container) {
        return new SessionComponent("session-datastore", container);
    }

    /** One sessions component, named, made for a component container. */
    public static final class SessionComponent {
        public final String name;
        public final Object container;

        SessionComponent(String name, Object container) {
            this.name = name;
            this.container = container;
        }
    }
}
