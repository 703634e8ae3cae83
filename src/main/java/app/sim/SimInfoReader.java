/*
 * Reads a single attribute of one SIM slot on demand, wrapped as a Callable so a caller can run it
 * and handle failure in one place. The constructor fixes the accessor, the slot and a mode number.
 * call() switches on the mode to return the subscription ID, the ICCID, the IMSI, the roaming
 * value or the validated SIM state for that slot. Every call queries the system again.
 */
package app.sim;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.dorrarex.components.dualsim.DualSimAccessor;
import com.dorrarex.components.dualsim.SimAccessorException;
import com.dorrarex.components.dualsim.SimReflection;
import com.dorrarex.components.dualsim.SimUtils$SimApiNotFoundException;

import app.accessor.SimAccessor;
import app.text.AlarmEventUtils;

import java.util.concurrent.Callable;

public final class SimInfoReader implements Callable<Object> {
    /**
     * Selects what call() returns: 0 and 2 give the subscription ID, 1 the ICCID, 3 the IMSI, 4
     * the roaming value, and any other number the SIM state.
     */
    public final int mode;
    /**
     * Typed as SimAccessor, but every branch of call() casts it back to DualSimAccessor, which is
     * the type the constructor accepts.
     */
    public final SimAccessor source;
    public final int slotIndex;

    public SimInfoReader(DualSimAccessor resolver, int slotIndex, int mode) {
        this.mode = mode;
        this.source = resolver;
        this.slotIndex = slotIndex;
    }

    @Override
    public Object call() throws SimAccessorException {
        SimAccessor ctor = this.source;

        switch (mode) {
            case 0: {
                DualSimAccessor dualSim = (DualSimAccessor) ctor;
                String subId = null;
                int slot = this.slotIndex;
                // LOLLIPOP_MR1 is API 22. Null is returned on earlier releases, for an invalid
                // slot, when the service is missing, or when the slot has no active subscription.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (dualSim.isValidSlot(slot)) {
                        String[] methodNames = SimReflection.deviceIdMethodNames;
                        SubscriptionManager manager = (SubscriptionManager) dualSim.appContext
                                .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                        SubscriptionInfo subscriptionInfo = (manager != null
                                ? manager.getActiveSubscriptionInfoForSimSlotIndex(slot) : null);
                        if (subscriptionInfo != null) {
                            // The numeric subscription ID is converted to a String, so every ID
                            // mode returns the same type.
                            subId = String.valueOf(subscriptionInfo.getSubscriptionId());
                        }
                    }
                }
                return subId;
            }
            case 1: {
                DualSimAccessor dualSim = (DualSimAccessor) ctor;
                String iccId = null;
                int sdk = Build.VERSION.SDK_INT;
                // The ICCID is read only on API 22 through 29. On API 30 and later null is
                // returned.
                if (sdk < 30 && sdk >= 22 && dualSim.isValidSlot(this.slotIndex)) {
                    String[] methodNames = SimReflection.deviceIdMethodNames;
                    SubscriptionManager manager = (SubscriptionManager) dualSim.appContext
                            .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                    SubscriptionInfo subscriptionInfo = (manager != null)
                            ? manager.getActiveSubscriptionInfoForSimSlotIndex(this.slotIndex)
                            : null;
                    if (subscriptionInfo != null) {
                        iccId = subscriptionInfo.getIccId();
                    }
                }
                return iccId;
            }
            // Performs the same lookup as mode 0. SimSlotInfo.loadAll uses it as the fallback when
            // mode 1 yields an empty ICCID.
            case 2: {
                DualSimAccessor dualSim = (DualSimAccessor) ctor;
                String subId = null;
                int slot = this.slotIndex;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (dualSim.isValidSlot(slot)) {
                        String[] methodNames = SimReflection.deviceIdMethodNames;
                        SubscriptionManager manager = (SubscriptionManager) dualSim.appContext
                                .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                        SubscriptionInfo subscriptionInfo = (manager != null
                                ? manager.getActiveSubscriptionInfoForSimSlotIndex(slot) : null);
                        if (subscriptionInfo != null) {
                            subId = String.valueOf(subscriptionInfo.getSubscriptionId());
                        }
                    }
                }
                return subId;
            }
            case 3: {
                DualSimAccessor dualSim = (DualSimAccessor) ctor;
                String imsi = null;
                int slot = this.slotIndex;
                // From Q (API 29) on, null is returned without touching the accessor.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    return imsi;
                }
                if (dualSim.isValidSlot(slot)) {
                    try {
                        imsi = dualSim.getSubscriberId(slot);
                    } catch (SimUtils$SimApiNotFoundException e) {
                        throw new SimAccessorException(
                                AlarmEventUtils.appendInt(slot, "Failed to get IMSI for slotId"), e);
                    } catch (SecurityException e) {
                        throw new SimAccessorException(
                                AlarmEventUtils.appendInt(slot, "Failed to get IMSI for slotId"), e);
                    }
                }
                return imsi;
            }
            case 4:
                // The result of isRoaming is returned as is. SimSlotInfo.loadAll casts it to
                // Boolean.
                return ((DualSimAccessor) ctor).isRoaming(this.slotIndex);
            default:
                // Every mode outside 0 to 4, negatives included, ends here and gets the validated
                // state boxed as an Integer.
                return Integer.valueOf(((DualSimAccessor) ctor).getValidatedSimState(this.slotIndex));
        }
    }
}
