// Stand-in for Huawei HMS GRS's answer parser (not served): reads one service's URLs from a GRS server
// answer shaped {"services": {"<name>": {"<key>": "<url>"}}}.
package grsparse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GrsUrlParser {
    private GrsUrlParser() {
    }

    /** The URLs of the service, by key; empty when the answer is empty, unreadable or lacks the service. */
    public static Map<String, String> parseServiceUrls(String body, String serviceName) {
        Map<String, String> urls = new ConcurrentHashMap<>();
        if (body == null || body.isEmpty() || serviceName == null) {
            return urls;
        }
        try {
            JSONObject services = new JSONObject(body).optJSONObject("services");
            JSONObject service = services == null ? null : services.optJSONObject(serviceName);
            if (service == null) {
                return urls;
            }
            for (Iterator<String> keys = service.keys(); keys.hasNext(); ) {
                String key = keys.next();
                String url = service.optString(key, null);
                if (url != null) {
                    urls.put(key, url);
                }
            }
        } catch (JSONException e) {
            return urls;
        }
        return urls;
    }
}
