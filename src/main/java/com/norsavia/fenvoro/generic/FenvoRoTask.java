package com.norsavia.fenvoro.generic;

import com.norsavia.fenvoro.FenvoRo;
import com.norsavia.fenvoro.FenvoRoObserver;
import com.norsavia.fenvoro.FenvoRoValidator;

/**
 * One-shot SIM check on its own thread. If the IMSI differs from the stored one, it clears the
 * stored one, asks the observer, and stores the new IMSI once the observer validates. It can be
 * started only once.
 */
final class FenvoRoTask implements FenvoRo, Runnable {

    interface FenvoRoImsiDetectStrategy {

        void waitForReady(FenvoRoImsiProvider checker) throws InterruptedException;
    }

    private final FenvoRoImsiProvider imsiProvider;
    private final FenvoRoImsiDetectStrategy strategy;
    private final FenvoRoPersistentState state;
    private final FenvoRoObserver observer;

    private final Thread taskThread;

    FenvoRoTask(FenvoRoPersistentState state, FenvoRoImsiProvider imsiProvider,
                        FenvoRoImsiDetectStrategy strategy, FenvoRoObserver observer) {

        this.observer = FenvoRoUtil.validateArgumentNotNull(observer);
        this.imsiProvider = FenvoRoUtil.validateArgumentNotNull(imsiProvider);
        this.strategy = FenvoRoUtil.validateArgumentNotNull(strategy);
        this.state = FenvoRoUtil.validateArgumentNotNull(state);

        taskThread = new Thread(this);
    }

    /**
     * Checks every 20 s until an IMSI appears. Only an interrupt ends the wait early.
     */
    private String getValidImsi() throws InterruptedException {
        String imsi;
        while ((imsi = imsiProvider.getImsi()) == null) {
            // 20 seconds
            Thread.sleep(20000);
        }
        return imsi;
    }

    /**
     * Runs the observer on its own thread and blocks the task thread. validateSimChange releases
     * it with notify, while invalidateSimChange or stop() interrupts it.
     */
    private void invokeAndWaitObserver() throws InterruptedException {
        Thread thread = new Thread() {
            private FenvoRoValidator validator = new FenvoRoValidator() {
                private void ensureFenvoRoActive() throws IllegalStateException {
                    // Validator calls after stop() or after the task has ended throw
                    // IllegalStateException.
                    if (taskThread.isInterrupted() || !taskThread.isAlive()) {
                        throw new IllegalStateException("FenvoRo already stopped");
                    }
                }

                @Override
                public void invalidateSimChange() {
                    ensureFenvoRoActive();
                    synchronized (taskThread) {
                        // The interrupt makes wait() throw, so run() ends without storing the new
                        // IMSI.
                        taskThread.interrupt();
                    }
                }

                @Override
                public void validateSimChange() {
                    ensureFenvoRoActive();
                    synchronized (taskThread) {
                        taskThread.notify();
                    }
                }
            };

            @Override
            public void run() {
                observer.validateSimChange(validator);
            }
        };

        try {
            // The observer thread is started while the monitor is held. Its notify cannot run
            // until wait() releases the monitor, so the notify is never lost.
            synchronized (taskThread) {
                thread.start();
                taskThread.wait();
            }
        } catch (InterruptedException e) {
            // Stops the observer thread as well when the task thread is interrupted.
            thread.interrupt();
            throw e;
        }
    }

    @Override
    public void run() {
        // An InterruptedException ends the task quietly. This is the normal exit for stop() and
        // for invalidateSimChange.
        try {
            strategy.waitForReady(imsiProvider);
            // A null IMSI here counts as a change.
            if (!state.isValidImsi(imsiProvider.getImsi())) {
                // Cleared before asking the observer, so an interrupted check leaves no validated
                // SIM stored.
                state.invalidate();
                invokeAndWaitObserver();
                state.validate(getValidImsi());
            }
        } catch (InterruptedException ignored) {
        }
    }

    @Override
    public final synchronized void start() {
        try {
            taskThread.start();
        } catch (IllegalThreadStateException e) {
            throw new IllegalStateException("Thread started more than once", e);
        }
    }

    @Override
    public final synchronized void stop() {
        try {
            // Works even if the task was never started, because join returns at once. If the
            // caller is interrupted, IllegalStateException is thrown.
            taskThread.interrupt();
            taskThread.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException("Thread has been unexpectedly interrupted", e);
        }
    }
}
