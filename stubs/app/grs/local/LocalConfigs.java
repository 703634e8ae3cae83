// Stand-in for Huawei HMS GRS's local route configuration (not served): service URLs read from the app's
// assets file grs_sdk_global_route_config_<package>.json, shaped {"services": {"<name>": {"<key>": "<url>"}}}.
package app.grs.local;

import android.content.Context;

import app.grs.cache.GrsCache;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public final class LocalConfigs {
    private static final Map<String, LocalConfigs> byPackage = new ConcurrentHashMap<>();

    private final String packageName;
    private JSONObject services;

    private LocalConfigs(String packageName) {
        this.packageName = packageName;
    }

    public static LocalConfigs forPackage(String packageName, GrsBaseInfo baseInfo) {
        return byPackage.computeIfAbsent(packageName, LocalConfigs::new);
    }

    /**
     * The URLs of one service, by key, or null when the file or the service is missing.
     */
    public synchronized Map<String, String> getServiceUrls(Context context, GrsCache cache, GrsBaseInfo baseInfo,
                                                           String serviceName, boolean refresh) {
        if (services == null || refresh) {
            services = load(context);
        }
        JSONObject service = services == null ? null : services.optJSONObject(serviceName);
        if (service == null) {
            return null;
        }
        Map<String, String> urls = new HashMap<>();
        for (Iterator<String> keys = service.keys(); keys.hasNext(); ) {
            String key = keys.next();
            urls.put(key, service.optString(key));
        }
        return urls;
    }

    /**
     * The names of the services the local configuration routes, in name order; empty when the
     * file is missing.
     */
    public synchronized Set<String> getServiceNames(Context context) {
        if (services == null) {
            services = load(context);
        }
        Set<String> names = new TreeSet<>();
        if (services != null) {
            for (Iterator<String> keys = services.keys(); keys.hasNext(); ) {
                names.add(keys.next());
            }
        }
        return names;
    }

    private JSONObject load(Context context) {
        try (InputStream in = context.getAssets().open("grs_sdk_global_route_config_" + packageName + ".json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8)).optJSONObject("services");
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
