// Stand-in for a part of Google Analytics for Firebase's measurement service (com.google.android.gms.measurement, not served): builds the events that are uploaded.
package app.measurement;

public final class EventBuilder extends Component {
    public EventBuilder(Object service) {
        super(service);
    }
}
