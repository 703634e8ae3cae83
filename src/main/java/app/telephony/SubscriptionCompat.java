package app.telephony;

import android.annotation.SuppressLint;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import java.util.List;

/**
 * Finds the subscription of the SIM card in use.
 */
public final class SubscriptionCompat {

    private SubscriptionCompat() {
    }

    /**
     * The active subscription of the lowest SIM slot, or null when there is none or the phone
     * state may not be read.
     */
    @SuppressLint("MissingPermission")
    public static SubscriptionInfo getSimSubscriptionInfo(SubscriptionManager subscriptionManager) {
        List<SubscriptionInfo> subscriptions;
        try {
            subscriptions = subscriptionManager.getActiveSubscriptionInfoList();
        } catch (SecurityException e) {
            return null;
        }
        if (subscriptions == null) {
            return null;
        }
        SubscriptionInfo first = null;
        for (SubscriptionInfo info : subscriptions) {
            if (first == null || info.getSimSlotIndex() < first.getSimSlotIndex()) {
                first = info;
            }
        }
        return first;
    }
}
