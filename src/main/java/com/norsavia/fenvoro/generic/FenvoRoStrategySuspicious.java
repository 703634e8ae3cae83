package com.norsavia.fenvoro.generic;

/**
 * Polls until the state is Ready or either retry limit is reached. WaitingPin costs 60 s per try
 * and WaitingReady 30 s. Limits of 0 return at once; limits of 1 and 1 allow one sleep.
 */
final class FenvoRoStrategySuspicious implements FenvoRoTask.FenvoRoImsiDetectStrategy {

    private final int pinRetryCount;
    private final int readyRetryCount;

    FenvoRoStrategySuspicious(int pinRetryCount, int readyRetryCount) {
        this.pinRetryCount = pinRetryCount;
        this.readyRetryCount = readyRetryCount;
    }

    @Override
    public void waitForReady(FenvoRoImsiProvider provider) throws InterruptedException {
        int pwc = 0;
        int rc = 0;

        while (provider.getState() != FenvoRoImsiProvider.State.Ready && pwc < pinRetryCount && rc < readyRetryCount) {
            // The state is read again and may already be Ready. In that case nothing sleeps, and
            // the loop condition ends the wait.
            switch (provider.getState()) {
                case WaitingPin:
                    // 1 minute
                    Thread.sleep(60000l);
                    pwc++;
                    break;
                case WaitingReady:
                    // 30 seconds
                    Thread.sleep(30000l);
                    rc++;
                    break;
                case Ready:
                    break;
            }
        }
    }
}
