package com.norsavia.fenvoro.generic;

import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.shared.iface.ServiceStateStorage;
import com.norsavia.fenvoro.FenvoRo;
import com.norsavia.fenvoro.FenvoRoFactory;
import com.norsavia.fenvoro.FenvoRoObserver;

/**
 * This class allows to create SIM watch instances intended for safe and unsafe state respectively.
 */
public class FenvoRoGenericFactoryImpl implements FenvoRoFactory {

    private final ServiceStateStorage storage;
    private final FenvoRoImsiProvider imsiProvider;

    /**
     * Null for either argument throws IllegalArgumentException. Every watch this factory creates
     * shares the same storage and provider.
     */
    public FenvoRoGenericFactoryImpl(ServiceStateStorage storage, FenvoRoImsiProvider imsiProvider)
            throws SdkLicenseViolationException {
        this.storage = FenvoRoUtil.validateArgumentNotNull(storage);
        this.imsiProvider =  FenvoRoUtil.validateArgumentNotNull(imsiProvider);
    }

    @Override
    public FenvoRo createFenvoRoForSafeEnvironment(FenvoRoObserver observer) {
        // The Normal strategy does not wait, so the IMSI is read as soon as the task starts.
        return new FenvoRoTask(new FenvoRoPersistentState(storage), imsiProvider, new FenvoRoStrategyNormal(), observer);
    }

    @Override
    public FenvoRo createFenvoRoForUnsafeEnvironment(FenvoRoObserver observer) {
        FenvoRoPersistentState state = new FenvoRoPersistentState(storage);
        // With a stored SIM, the watch waits at most once: 60 s if a PIN is needed or 30 s
        // otherwise. Without a stored SIM it does not wait at all.
        int retryCount = state.isValidState() ? 1 : 0;
        return new FenvoRoTask(state, imsiProvider, new FenvoRoStrategySuspicious(retryCount, retryCount), observer);
    }
}
