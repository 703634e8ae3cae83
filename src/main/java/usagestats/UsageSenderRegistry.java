/*
 * Chooses a single process-wide FeatureUsageSender once, during class initialization, and exposes
 * it as defaultSender.
 */
package usagestats;

import com.norsavia.featureusagestatistics.FeatureUsageStatisticsSenderImpl;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class UsageSenderRegistry {
    public static final FeatureUsageSender defaultSender;

    // Picks the first real sender; the no-op sender is only used when nothing else is available.
    static {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new NoOpFeatureUsageSender());
        arrayList.add(new FeatureUsageStatisticsSenderImpl());
        Iterator it = arrayList.iterator();
        FeatureUsageSender featureUsageSender = null;
        // With the list as built, the loop skips the no-op at index 0 and stops at
        // FeatureUsageStatisticsSenderImpl, so defaultSender is that instance.
        while (it.hasNext()) {
            FeatureUsageSender featureUsageSender2 = (FeatureUsageSender) it.next();
            if (!(featureUsageSender2 instanceof NoOpFeatureUsageSender)) {
                featureUsageSender = featureUsageSender2;
                break;
            } else if (featureUsageSender == null) {
                featureUsageSender = featureUsageSender2;
            }
        }
        defaultSender = featureUsageSender;
    }
}
