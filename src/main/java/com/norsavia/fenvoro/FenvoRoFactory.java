package com.norsavia.fenvoro;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * SIM watch factory.
 * <p/>
 * To build SIM watch instance for the different environments please call proper methods
 * of factory. Created instances start working only if {@link FenvoRo} method <b>start</b>
 * is called, and stop if method <b>stop</b> is called.
 */
@PublicAPI
public interface FenvoRoFactory {

    /**
     * Creates a new <i>FenvoRo</i> instance for environment that is trusted. It means that the state of IMSI cannot be
     * changed between two subsequent calls to {@link com.norsavia.fenvoro.FenvoRo#start()}.
     * @param observer {@link com.norsavia.fenvoro.FenvoRoObserver FenvoRo observer} instance to receive
     *                 SIM change notifications. Cannot be <b>null</b>.
     * @return {@link com.norsavia.fenvoro.FenvoRo FenvoRo} implementation instance. Cannot be <b>null</b>.
     * @see com.norsavia.fenvoro.FenvoRoFactory#createFenvoRoForUnsafeEnvironment(com.norsavia.fenvoro.FenvoRoObserver) createFenvoRoForUnsafeEnvironment().
     */
    FenvoRo createFenvoRoForSafeEnvironment(FenvoRoObserver observer);

    /**
     * Creates a new <i>FenvoRo</i> instance for environment that can be potentially changed.
     * It means that the state of IMSI can be changed between two subsequent calls to
     * {@link com.norsavia.fenvoro.FenvoRo#start()}.
     * @param observer {@link com.norsavia.fenvoro.FenvoRoObserver FenvoRo observer} instance to receive
     *                 SIM change notifications. Cannot be <b>null</b>.
     * @return {@link com.norsavia.fenvoro.FenvoRo FenvoRo} implementation instance. Cannot be <b>null</b>.
     * @see com.norsavia.fenvoro.FenvoRoFactory#createFenvoRoForSafeEnvironment(com.norsavia.fenvoro.FenvoRoObserver) createFenvoRoForSafeEnvironment().
     */
    FenvoRo createFenvoRoForUnsafeEnvironment(FenvoRoObserver observer);
}
