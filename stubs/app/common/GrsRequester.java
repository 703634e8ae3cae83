// Stand-in for Huawei HMS GRS's route requester (not served): asks the GRS servers for service URLs; with no GRS server reachable here it finds no route, so callers fall back to their cached or empty URLs.
package app.common;

import app.grs.params.GrsRequestParams;
import app.grs.store.GrsSettings;

public final class GrsRequester {

    /** The answer of a GRS server. */
    public static final class Response {
        public final String content;
        private final boolean notModified;

        public Response(String content, boolean notModified) {
            this.content = content;
            this.notModified = notModified;
        }

        public boolean isNotModified() {
            return notModified;
        }
    }

    /** The routes of the service, or null when no GRS server answers. */
    public Response requestSync(GrsRequestParams params, String serviceName, GrsSettings settings) {
        if (params == null || serviceName == null) {
            throw new IllegalArgumentException("GRS request without parameters or service name");
        }
        return null;
    }

    /** Refreshes the routes in the background; the answer goes to the callback when there is one. */
    public void requestAsync(GrsRequestParams params, Object callback, String serviceName, GrsSettings settings) {
        Response response = requestSync(params, serviceName, settings);
        if (response != null && callback instanceof java.util.function.Consumer) {
            ((java.util.function.Consumer<Response>) callback).accept(response);
        }
    }
}
