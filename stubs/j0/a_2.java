// Stand-in for ReceivedKeyedAppState of androidx.enterprise:enterprise-feedback (not served): one
// keyed app state that another app reported, as KeyedAppStatesService hands it on.
package j0;

public final class a_2 {
    /** Package name of the reporting app. */
    public final String a;
    /** Time the state was received, in milliseconds since the epoch. */
    public final long b;
    /** Key of the state. */
    public final String c;
    /** Severity: 1 information, 2 error. */
    public final int d;
    /** Message, or null. */
    public final String e;
    /** Data, or null. */
    public final String f;

    public a_2(String packageName, long timestamp, String key, int severity, String message, String data) {
        this.a = packageName;
        this.b = timestamp;
        this.c = key;
        this.d = severity;
        this.e = message;
        this.f = data;
    }
}
