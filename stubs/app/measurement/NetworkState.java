// Stand-in for a part of Google Analytics for Firebase's measurement service (com.google.android.gms.measurement, not served): watches the network the uploader needs.
package app.measurement;

public final class NetworkState extends Component {
    public final int kind;

    public NetworkState(Object service, int kind) {
        super(service);
        this.kind = kind;
    }
}
