/*
 * Provides static reflection and subscription helpers that DualSimAccessor uses to reach per-slot
 * telephony data. getSubscriptionIdForSlot maps a slot to a subscription id, using
 * Integer.MIN_VALUE for none, and getTelephonyManagerForSlot builds a per-slot manager from that
 * id. invokeTelephonyMethod finds and calls a one-argument vendor method by name, and isDualSim
 * reads a vendor flag. Those two throw SimUtils$SimApiNotFoundException on failure, while the
 * lookup helpers return MIN_VALUE or null instead.
 */
package com.dorrarex.components.dualsim;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class SimReflection {
    public static final String[] deviceIdMethodNames;
    /**
     * Parameter types accepted for the single slot argument of a reflected method: int or long.
     */
    public static final Class[] slotParamTypes;
    /**
     * One-element String array; callers pass it as the accepted return types when a reflected
     * method must return String.
     */
    public static final Class[] stringParamTypes;

    static {
        Class[] stringTypes = new Class[1];
        stringTypes[0] = String.class;
        stringParamTypes = stringTypes;
        Class[] slotTypes = new Class[2];
        slotTypes[0] = Integer.TYPE;
        slotTypes[1] = Long.TYPE;
        slotParamTypes = slotTypes;
        String[] deviceIdNames = new String[]{"getDeviceIdGemini", "getDeviceId", "getDeviceIdDs"};
        deviceIdMethodNames = deviceIdNames;
    }

    /**
     * Calls a no-argument isDualSIM declared on the given class itself; getDeclaredMethod does not
     * search superclasses. A missing method, a non-boolean return type or a failed call all throw.
     */
    public static boolean isDualSim(Class<?> clazz) throws SimUtils$SimApiNotFoundException {
        if (clazz == null) {
            throw new SimUtils$SimApiNotFoundException("TelephonyManager not found");
        }
        try {
            Method method = clazz.getDeclaredMethod("isDualSIM", (Class[])null);
            Class<?> returnType = method.getReturnType();
            if (Boolean.TYPE.equals(returnType)) {
                method.setAccessible(true);
                // The null receiver means isDualSIM must be static.
                Object object = method.invoke((Object)null);
                return (Boolean)object;
            }
            throw new SimUtils$SimApiNotFoundException("isDualSIM");
        }
        catch (InvocationTargetException invocationTargetException) {
            throw new SimUtils$SimApiNotFoundException("isDualSIM", invocationTargetException.getTargetException());
        }
        catch (SimUtils$SimApiNotFoundException simApiNotFoundException) {
            // Rethrown as is so the generic catch below does not wrap it a second time.
            throw simApiNotFoundException;
        }
        catch (Exception exception) {
            throw new SimUtils$SimApiNotFoundException("isDualSIM", exception);
        }
    }

    /**
     * Below API 22 the slot index is returned unchanged as the id. From API 22 it returns the
     * slot's active subscription id, or Integer.MIN_VALUE when there is no SubscriptionManager or
     * no active subscription.
     */
    public static int getSubscriptionIdForSlot(int slotId,  Context context) {
        int subscriptionId = slotId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            SubscriptionInfo info = null;
            if (subscriptionManager != null) {
                info = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slotId);
            }
            if (info != null) {
                subscriptionId = info.getSubscriptionId();
            } else {
                subscriptionId = Integer.MIN_VALUE;
            }
        }
        return subscriptionId;
    }

    /**
     * A single-slot device asking for slot 0 gets the default manager. Otherwise a manager bound
     * to the slot's subscription is built through createForSubscriptionId, which exists only from
     * API 24. Null is returned below API 24 or without an active subscription, and callers treat
     * null as a cue to try another path.
     */
    public static TelephonyManager getTelephonyManagerForSlot(Context context, int slotCount, int slotId) {
        TelephonyManager tm = (TelephonyManager) (context.getSystemService(Context.TELEPHONY_SERVICE));
        if (tm == null) {
            return null;
        } else if (slotCount == 1 && slotId == 0) {
            return tm;
        } else if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            return null;
        } else {
            int subscrId = getSubscriptionIdForSlot(slotId, context);
            if (subscrId != Integer.MIN_VALUE) {
                return tm.createForSubscriptionId(subscrId);
            } else {
                return null;
            }
        }
    }

    /**
     * Searches the manager's runtime class and its superclasses up to TelephonyManager for a
     * method whose name is in methodArray, whose return type is in returnTypes and whose single
     * parameter is int or long. It then calls that method with arg. A missing manager, no match or
     * a failed call each throw SimApiNotFoundException.
     */
    public static Object invokeTelephonyMethod(Context context, String[] methodArray, Class<?>[] returnTypes, int arg) throws SimUtils$SimApiNotFoundException {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            throw new SimUtils$SimApiNotFoundException("TelephonyManager not found");
        }

        // Walk up to TelephonyManager looking for a named method with a matching return type and a single slot parameter
        Class<?> clazz = tm.getClass();
        Method method = null;
        search:
        while (clazz != null) {
            Method[] declaredMethods = clazz.getDeclaredMethods();
            for (Method candidate : declaredMethods) {
                String methodName = candidate.getName();
                for (String name : methodArray) {
                    if (!methodName.equals(name)) {
                        continue;
                    }
                    Class<?> returnType = candidate.getReturnType();
                    for (Class<?> type : returnTypes) {
                        if (!type.equals(returnType)) {
                            continue;
                        }
                        Class<?>[] parameterTypes = candidate.getParameterTypes();
                        if (parameterTypes.length == 1) {
                            Class<?> paramClass = parameterTypes[0];
                            int i = 0;
                            while (i < slotParamTypes.length) {
                                if (paramClass.equals(slotParamTypes[i])) {
                                    method = candidate;
                                    method.setAccessible(true);
                                    break search;
                                }
                                ++i;
                            }
                        }
                        // A candidate whose name and return type match but whose parameters do not
                        // fit is skipped instead of ending the search.
                        break;
                    }
                }
            }
            // The walk stops at TelephonyManager so Object and any further ancestors are not
            // scanned.
            if (clazz.equals(TelephonyManager.class)) break;
            clazz = clazz.getSuperclass();
        }
        if (method == null) {
            throw new SimUtils$SimApiNotFoundException("Methods not found");
        }
        try {
            // arg is boxed to Integer, and reflection unboxes it into an int parameter or widens
            // it into a long one.
            return method.invoke(tm, arg);
        } catch (InvocationTargetException ex) {
            throw new SimUtils$SimApiNotFoundException("Invoke error", ex.getTargetException());
        } catch (Exception ex) {
            throw new SimUtils$SimApiNotFoundException("Invoke error", ex);
        }
    }

}
