package agreements;

import com.dorrarex.components.statistics.AgreementManager;

/**
 * Processes the pending agreement acceptances again, or waits for the network if it is down.
 */
public final class ProcessAgreementsTask implements Runnable {
    public final AgreementManager manager;

    public ProcessAgreementsTask(AgreementManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        AgreementManager.refresh(manager);
    }
}
