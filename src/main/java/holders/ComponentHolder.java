package holders;

import com.google.android.gms.internal.measurement.N_2;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Static access for the wizard to the application component and to the application's analytics
 * client. The component hands this same analytics client to the consent manager, which turns its
 * collection on and off.
 */
public final class ComponentHolder {
    public static final app.di.ComponentHolder applicationHolder = app.di.ComponentHolder.instance;
    public static final FirebaseAnalytics analytics = new FirebaseAnalytics(new N_2());

    private ComponentHolder() {
    }

    /** Whether the consent manager last allowed analytics collection. */
    public static boolean isAnalyticsEnabled() {
        return analytics.a.isCollectionEnabled();
    }
}
