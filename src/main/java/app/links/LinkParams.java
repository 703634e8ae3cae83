package app.links;

import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the query parameters of a link: each name with its values in order.
 */
public final class LinkParams {
    private LinkParams() {
    }

    /**
     * A null or empty link, or one without a query, gives an empty map.
     */
    public static Map<String, List<String>> parse(String link) {
        Map<String, List<String>> params = new LinkedHashMap<>();
        if (link == null || link.isEmpty()) {
            return params;
        }
        String query = Uri.parse(link).getEncodedQuery();
        if (query == null) {
            return params;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = Uri.decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : Uri.decode(pair.substring(eq + 1));
            List<String> values = params.get(name);
            if (values == null) {
                values = new ArrayList<>();
                params.put(name, values);
            }
            values.add(value);
        }
        return params;
    }
}
