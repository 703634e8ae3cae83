package com.norsavia.internal.cloudrequests;

import app.cloudstats.CloudStatisticHandler;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Which cloud services and statistics are allowed, as set from the accepted agreements. Nothing
 * is allowed until the EULA is accepted. Handlers registered for a statistic hear each change of
 * its allowed state.
 */
public final class CloudRequestsConfigurator {
    private static final CloudRequestsConfigurator INSTANCE = new CloudRequestsConfigurator();

    private final EnumSet<CloudStatisticType> mAllowedStatistics = EnumSet.noneOf(CloudStatisticType.class);
    private final Set<CloudServiceType> mAllowedServices = EnumSet.noneOf(CloudServiceType.class);
    private final Map<CloudStatisticType, List<CloudStatisticHandler>> mHandlers =
            new EnumMap<CloudStatisticType, List<CloudStatisticHandler>>(CloudStatisticType.class);
    private boolean mEulaAccepted;

    public static CloudRequestsConfigurator getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isAllowed(CloudStatisticType type) {
        return mEulaAccepted && mAllowedStatistics.contains(type);
    }

    /**
     * Adds a handler for the statistic; a handler already registered is not added twice.
     */
    public void registerCallback(CloudStatisticType type, CloudStatisticHandler handler) {
        synchronized (this) {
            List<CloudStatisticHandler> handlers = mHandlers.get(type);
            if (handlers == null) {
                handlers = new CopyOnWriteArrayList<CloudStatisticHandler>();
                mHandlers.put(type, handlers);
            }
            if (handlers.contains(handler)) {
                return;
            }
            handlers.add(handler);
        }
    }

    public void setAllowed(CloudStatisticType type, boolean allowed) {
        boolean before;
        boolean after;
        synchronized (this) {
            before = isAllowed(type);
            if (allowed) {
                mAllowedStatistics.add(type);
            } else {
                mAllowedStatistics.remove(type);
            }
            after = isAllowed(type);
        }
        if (before != after) {
            notifyHandlers(type, after);
        }
    }

    public synchronized void setServiceAllowed(CloudServiceType type, boolean allowed) {
        if (allowed) {
            mAllowedServices.add(type);
        } else {
            mAllowedServices.remove(type);
        }
    }

    /**
     * Without an accepted EULA no statistic or service is allowed, whatever was set for it.
     */
    public void setEulaAccepted(boolean accepted) {
        Set<CloudStatisticType> changed;
        synchronized (this) {
            if (mEulaAccepted == accepted) {
                return;
            }
            mEulaAccepted = accepted;
            changed = EnumSet.copyOf(mAllowedStatistics);
        }
        for (CloudStatisticType type : changed) {
            notifyHandlers(type, accepted);
        }
    }

    private void notifyHandlers(CloudStatisticType type, boolean allowed) {
        List<CloudStatisticHandler> handlers;
        synchronized (this) {
            handlers = mHandlers.get(type);
        }
        if (handlers == null) {
            return;
        }
        for (CloudStatisticHandler handler : handlers) {
            handler.setEnabled(type, allowed);
        }
    }
}
