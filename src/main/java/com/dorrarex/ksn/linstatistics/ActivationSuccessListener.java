package com.dorrarex.ksn.linstatistics;

/**
 * Kept in the license manager's listeners while the LIN statistics interactor runs; a successful
 * activation updates the statistics, which carry the license.
 */
public final class ActivationSuccessListener {
    public final LinStatisticsInteractorImpl owner;

    public ActivationSuccessListener(LinStatisticsInteractorImpl owner) {
        this.owner = owner;
    }
}
