package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The licensed features by id. A feature the licence doesn't name is reported as an unpinned,
 * disabled one, never as null.
 */
public final class Features {
    private final Map<Integer, Feature> features = new LinkedHashMap<>();

    public synchronized Feature getFeature(int id) {
        Feature feature = features.get(id);
        return feature != null ? feature : new Feature(id, false, false);
    }

    public synchronized boolean isFeatureEnabled(int id) {
        Feature feature = features.get(id);
        return feature != null && feature.isEnabled();
    }

    public synchronized void put(Feature feature) {
        features.put(feature.id, feature);
    }

    public synchronized void clear() {
        features.clear();
    }

    public synchronized int size() {
        return features.size();
    }
}
