package com.norsavia.fenvoro.generic;

/**
 * Returns at once, so the IMSI is checked without waiting for the SIM to become ready.
 */
final class FenvoRoStrategyNormal implements FenvoRoTask.FenvoRoImsiDetectStrategy {

    @Override
    public void waitForReady(FenvoRoImsiProvider checker) throws InterruptedException {
        // Do nothing.
    }
}
