/*
 * Outcome of a sync attempt, with an optional cause attached to the constant. Callers use it to
 * ask whether the attempt succeeded and whether a failure came from missing connectivity.
 */
package com.evvania.endpoint.sync;

import com.evvania.libadminkit.NoInternetException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public enum  FinishReason {
    Success,
    NotConfigured,
    NoConnection,
    Error;
    /**
     * Enum constants are single shared instances, so a cause set here stays visible to every user
     * of that constant until setError replaces it.
     */
    private Throwable mError;

    public Throwable getError() {
        return mError;
    }

    /**
     * Error counts as no-internet only when its cause is one of the four network exception types,
     * e.g. Error with an UnknownHostException gives true. An Error with no cause gives false.
     * Otherwise only NoConnection gives true; Success and NotConfigured give false.
     */
    public boolean isReasonNoInternet() {
        if (this == Error) {
            Throwable error = this.mError;
            if (error != null) {
                return (error instanceof NoInternetException) || (error instanceof UnknownHostException) || (error instanceof ConnectException) || (error instanceof SocketTimeoutException);
            } else {
                return false;
            }
        }
        return this == NoConnection;
    }

    public boolean isSuccessful() {
        return this == Success;
    }

    public void setError(Throwable error) {
        this.mError = error;
    }

    @Override
    public String toString() {
        return super.toString() + ", mError=" + this.mError;
    }
}
