// Stand-in for a part of Google Analytics for Firebase's measurement service (com.google.android.gms.measurement, not served): the store of sessions.
package app.measurement;

public final class SessionStore extends Component {
    public SessionStore(Object service) {
        super(service);
    }
}
