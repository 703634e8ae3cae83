// Stand-in for OkHttp's RealConnection.connectFailed (okhttp3.internal.connection, internal there): remembers a route that failed so it is tried last.
package okhttp3.internal.connection;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Route;

public final class j_2 {
    private static final Set<Route> FAILED_ROUTES = Collections.synchronizedSet(new LinkedHashSet<>());

    private j_2() {
    }

    public static void d(OkHttpClient client, Route failedRoute, IOException failure) {
        FAILED_ROUTES.add(failedRoute);
    }

    public static boolean shouldPostpone(Route route) {
        return FAILED_ROUTES.contains(route);
    }
}
