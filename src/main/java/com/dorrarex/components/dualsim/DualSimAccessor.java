/*
 * Reports SIM state, subscriber id and roaming status for each slot of a device that may hold more
 * than one SIM. At run time it picks between public telephony APIs and vendor methods found
 * through SimReflection. The constructor settles the slot count once, trying these sources in
 * order: the subscription manager's maximum count, a vendor dual-SIM flag, the number of distinct
 * device ids among ten probed slots, and finally one slot if any device id is reported.
 * isValidSlot checks ids against that count. getValidatedSimState and isRoaming guard the query
 * methods with it and turn lookup failures into SimAccessorException carrying the slot id.
 */
package com.dorrarex.components.dualsim;

import app.strings.StringUtils2;

import app.accessor.SimAccessor;

import android.content.Context;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import app.text.AlarmEventUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;

public final class DualSimAccessor
        implements SimAccessor {
    /**
     * Return types accepted when searching reflected state or roaming methods: boolean, int and
     * long; queryNetworkRoaming handles both Boolean and Number results.
     */
    public static final Class[] stateReturnTypes;
    /**
     * Name lists for invokeTelephonyMethod, which scans declared methods in class order, so the
     * first declared method matching any listed name wins, not the first name in the array.
     */
    public static final String[] simStateMethodNames = {"getSimStateGemini", "getSimState"};
    public static final String[] subscriberIdMethodNames = {"getSubscriberIdGemini", "getSubscriberId", "getSubscriberIdDs"};
    public static final String[] roamingMethodNames = {"isNetworkRoaming", "isNetworkRoamingGemini", "isNetworkRoamingDs", "isNetworkRoamingExt"};
    public final Context appContext;
    /**
     * Runtime class of the manager from the caller's context, or null; getDuosSubscriberId looks
     * up a static getDefault on it.
     */
    public final Class telephonyClass;
    /**
     * Fixed after construction; 0 makes every slot id invalid.
     */
    public final int slotCount;

    static {
        Class[] types = new Class[3];
        types[0] = Boolean.TYPE;
        types[1] = Integer.TYPE;
        types[2] = Long.TYPE;
        stateReturnTypes = types;
    }

    public DualSimAccessor(Context context) {
        TelephonyManager tm = (TelephonyManager) (context.getSystemService(Context.TELEPHONY_SERVICE));
        this.appContext = context.getApplicationContext();
        this.telephonyClass = tm != null ? tm.getClass() : null;
        TelephonyManager appTm = (TelephonyManager) (appContext.getSystemService(Context.TELEPHONY_SERVICE));
        Class telephonyClass = appTm != null ? appTm.getClass() : null;
        int slotCount = 0;
        SubscriptionManager subscrManager = null;
        // SubscriptionManager exists only from API 22, so older devices skip straight to the
        // fallbacks.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            subscrManager = (SubscriptionManager) appContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        }
        if (subscrManager != null) {
            // The maximum possible active subscriptions, for example 2 on a dual-SIM phone even
            // when only one card is inserted.
            slotCount = subscrManager.getActiveSubscriptionInfoCountMax();
        }
        if (slotCount <= 0) {
            try {
                // isDualSim throws when the vendor flag is missing; the exception is swallowed so
                // slotCount stays 0 and the device id probe runs.
                slotCount = SimReflection.isDualSim(telephonyClass) ? 2 : 0;
            } catch (SimUtils$SimApiNotFoundException ex) {
            }
            // Fall back to counting the distinct device ids of the possible slots
            if (slotCount <= 0) {
                // Slots 0 to 9 are probed and the set collapses duplicates, so ids "A", "B", "A"
                // count as 2 slots.
                HashSet<String> activeImeis = new HashSet<String>(10);
                for (int i = 0; i < 10; ++i) {
                    try {
                        TelephonyManager slotTm = (TelephonyManager) (appContext.getSystemService(Context.TELEPHONY_SERVICE));
                        String imei = null;
                        // API 23 added slot-indexed getDeviceId and API 26 added getImei; older
                        // releases use a reflected vendor method instead.
                        if (slotTm != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                imei = slotTm.getImei(i);
                            } else {
                                imei = slotTm.getDeviceId(i);
                            }
                        } else {
                            try {
                                // stringParamTypes is passed as the accepted return types here, so
                                // only a vendor method returning String matches.
                                imei = (String) SimReflection.invokeTelephonyMethod(appContext, SimReflection.deviceIdMethodNames, SimReflection.stringParamTypes, i);
                            } catch (SimUtils$SimApiNotFoundException nfe1) {
                                // The plain getDeviceId fallback is allowed only for slot 0 with a
                                // manager present; any other case rethrows, which ends the probe
                                // loop.
                                if (slotTm == null || i != 0) {
                                    throw nfe1;
                                }
                                try {
                                    imei = slotTm.getDeviceId();
                                } catch (SecurityException ex) {
                                }
                            }
                        }
                        if (!StringUtils2.isEmpty(imei)) {
                            activeImeis.add(imei);
                        }
                    } catch (Exception ex) {
                        // Any failure, including a SecurityException from getImei or getDeviceId,
                        // stops probing; ids already collected still count.
                        break;
                    }
                }
                slotCount = activeImeis.size();
            }
        }
        // A device that reports a device id has at least one slot
        if (appTm != null && slotCount == 0) {
            String str = null;
            try {
                // Without the needed permission this throws SecurityException, str stays null and
                // slotCount remains 0.
                str = appTm.getDeviceId();
            } catch (SecurityException e) {
            }
            if (!StringUtils2.isEmpty(str)) {
                slotCount = 1;
            }
        }
        this.slotCount = slotCount;
    }

    /**
     * Reaches a vendor per-slot manager: valueOf turns simCardId.getCode() into a
     * RILConstants$SimCardID enum constant, a static getDefault on the telephony class takes that
     * constant and returns the slot's manager, and that manager supplies the subscriber id.
     * Reflection failures become SimApiNotFoundException labelled "DuosTelephonyManager", with the
     * target exception unwrapped from InvocationTargetException.
     */
    public final String getDuosSubscriberId(SimAccessorImpl$DuosSimCardId simCardId) throws SimUtils$SimApiNotFoundException {
        TelephonyManager tm;
        Class clazz = this.telephonyClass;
        if (clazz == null) {
            throw new SimUtils$SimApiNotFoundException("TelephonyManager not found");
        } else {
            try {
                String classNameRILConstants = "com.android.internal.telephony.RILConstants$SimCardID";
                Class cls = Class.forName(classNameRILConstants);
                String name1 = "valueOf";
                Class[] argTypes = new Class[1];
                argTypes[0] = String.class;
                Method m = cls.getDeclaredMethod(name1, argTypes);
                Object[] args = new Object[1];
                String code = simCardId.getCode();
                args[0] = code;
                Object obj = m.invoke(null, args);
                String name2 = "getDefault";
                Class[] argTypes2 = new Class[1];
                argTypes2[0] = cls;
                Method defaultMethod = clazz.getDeclaredMethod(name2, argTypes2);
                Object[] args2 = new Object[1];
                args2[0] = obj;
                // The null receiver requires getDefault to be static.
                tm = (TelephonyManager) (defaultMethod.invoke(null, args2));
            } catch (InvocationTargetException e) {
                throw new SimUtils$SimApiNotFoundException("DuosTelephonyManager", e.getTargetException());
            } catch (Exception e) {
                throw new SimUtils$SimApiNotFoundException("DuosTelephonyManager", e);
            }
            try {
                // Failures here, including missing permission, are wrapped separately as
                // "DuosSubscriberId" so callers can tell which step failed.
                return tm.getSubscriberId();
            } catch (Exception e) {
                throw new SimUtils$SimApiNotFoundException("DuosSubscriberId", e);
            }
        }
    }

    /**
     * Rejects out-of-range slots with InvalidSlotIdException before querying, so querySimState
     * itself never sees them from this path.
     */
    public final int getValidatedSimState(int slotId) throws SimAccessorException {
        if (!isValidSlot(slotId)) {
            throw new SimAccessorImpl$InvalidSlotIdException(slotId);
        } else {
            try {
                return querySimState(slotId);
            } catch (SimUtils$SimApiNotFoundException e) {
                throw new SimAccessorException(AlarmEventUtils.appendInt(slotId, "Failed to get sim state for slotId"), e);
            }
        }
    }

    /**
     * From API 26 the default manager answers for the slot directly. Before that, a per-slot
     * manager is tried first. On API 22 and up, a slot with no active subscription then reports
     * SIM_STATE_ABSENT. Otherwise a vendor method taking the slot index is used. A non-numeric
     * result throws.
     */
    public final int querySimState(int slotId) throws SimUtils$SimApiNotFoundException {
        Context context = this.appContext;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            TelephonyManager manager = (TelephonyManager) (context.getSystemService(Context.TELEPHONY_SERVICE));
            if (manager != null) {
                return manager.getSimState(slotId);
            }
        } else {
            TelephonyManager tm = SimReflection.getTelephonyManagerForSlot(context, this.slotCount, slotId);
            if (tm != null) {
                return tm.getSimState();
            }

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                int subscrId = SimReflection.getSubscriptionIdForSlot(slotId, context);
                // Integer.MIN_VALUE is getSubscriptionIdForSlot's marker for a slot without an
                // active subscription.
                if (subscrId == Integer.MIN_VALUE) {
                    return TelephonyManager.SIM_STATE_ABSENT;
                }
            }
            // A reflected method returning boolean still matches stateReturnTypes, but its Boolean
            // result is not a Number and leads to the throw below.
            Object obj = SimReflection.invokeTelephonyMethod(context, simStateMethodNames, stateReturnTypes, slotId);
            if (obj instanceof Number) {
                return ((Number) obj).intValue();
            } else {
                throw new SimUtils$SimApiNotFoundException("Can''t get sim state value: " + obj);
            }
        }
        // Reached only on API 26 and up when no TelephonyManager is available.
        return TelephonyManager.SIM_STATE_ABSENT;
    }

    /**
     * Tries the per-slot manager first. On API 22 and up, vendor methods receive the subscription
     * id, and the result stays null when the slot has no active subscription. Below API 22 they
     * receive the slot index. Both reflective paths fall back to getDuosSubscriberId when no
     * vendor method is found.
     */
    public final String getSubscriberId(int slotId) throws SimUtils$SimApiNotFoundException {
        String subId = null;
        Context context = this.appContext;
        TelephonyManager tm = SimReflection.getTelephonyManagerForSlot(context, this.slotCount, slotId);
        if (tm != null) {
            subId = tm.getSubscriberId();
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            int subscrId = SimReflection.getSubscriptionIdForSlot(slotId, context);
            if (subscrId != Integer.MIN_VALUE) {
                try {
                    final String[] methodNames = subscriberIdMethodNames;
                    final Class[] paramTypes = SimReflection.stringParamTypes;
                    subId = (String) SimReflection.invokeTelephonyMethod(context, methodNames, paramTypes, subscrId);
                } catch (SimUtils$SimApiNotFoundException e) {
                    subId = getDuosSubscriberId(SimAccessorImpl$DuosSimCardId.fromSlotId(slotId));
                }
            }
        } else {
            try {
                subId = (String) SimReflection.invokeTelephonyMethod(context, subscriberIdMethodNames, SimReflection.stringParamTypes, slotId);
            } catch (SimUtils$SimApiNotFoundException e) {
                subId = getDuosSubscriberId(SimAccessorImpl$DuosSimCardId.fromSlotId(slotId));
            }
        }
        return subId;
    }

    /**
     * Uses the per-slot manager when available. On API 22 and up it asks SubscriptionManager about
     * the slot's active subscription and returns false when there is none. Older releases call a
     * vendor method and read a Boolean directly, or treat any nonzero number as roaming, for
     * example int 1 is true and long 0 is false.
     */
    public final boolean queryNetworkRoaming(int slotId) throws SimUtils$SimApiNotFoundException {
        Context context = this.appContext;
        TelephonyManager tm = SimReflection.getTelephonyManagerForSlot(context, this.slotCount, slotId);
        if (tm != null) {
            return tm.isNetworkRoaming();
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager manager = (SubscriptionManager) (context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE));
            int subscrId;
            if (manager != null) {
                android.telephony.SubscriptionInfo mInfo = manager.getActiveSubscriptionInfoForSimSlotIndex(slotId);
                if (mInfo != null && (subscrId = mInfo.getSubscriptionId()) != Integer.MIN_VALUE) {
                    return manager.isNetworkRoaming(subscrId);
                }
            }

        } else {
            String[] methodNames = roamingMethodNames;
            Class[] returnTypes = stateReturnTypes;
            Object obj = SimReflection.invokeTelephonyMethod(context, methodNames, returnTypes, slotId);
            return obj instanceof Boolean ? (Boolean) obj : (((Number) obj).longValue() != 0L);
        }
        // Reached only on API 22 and up when there is no SubscriptionManager or no active
        // subscription in the slot.
        return false;
    }

    /**
     * Same guard-then-query pattern as getValidatedSimState, wrapping lookup failures with the
     * slot id appended to the message.
     */
    public final boolean isRoaming(int slotId) throws SimAccessorException {
        if (!this.isValidSlot(slotId)) {
            throw new SimAccessorImpl$InvalidSlotIdException(slotId);
        } else {
            try {
                return this.queryNetworkRoaming(slotId);
            } catch (SimUtils$SimApiNotFoundException e) {
                throw new SimAccessorException(AlarmEventUtils.appendInt(slotId, "Failed to determine roaming state for slotId "), e);
            }
        }
    }

    /**
     * Accepts the range 0 to slotCount - 1; with slotCount 2 only 0 and 1 pass.
     */
    public final boolean isValidSlot(int slotId) {
        return slotId >= 0 && slotId < this.slotCount;
    }
}
