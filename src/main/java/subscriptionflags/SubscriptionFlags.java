package subscriptionflags;

import java.util.HashSet;
import java.util.Set;

/**
 * The subscription types the administration server reports for the device, as a set of type
 * numbers.
 */
public final class SubscriptionFlags {
    public final HashSet<Integer> flags;

    public SubscriptionFlags(Set<Integer> flags) {
        this.flags = new HashSet<>(flags);
    }
}
