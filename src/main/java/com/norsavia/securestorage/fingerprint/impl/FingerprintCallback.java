/*
 * Turns the asynchronous fingerprint authenticate callbacks into a blocking wait.
 * startWaitResult() sleeps on this object's monitor until one of two things happens: a success
 * stores the result, or any other outcome cancels the shared CancellationSignal. Failure, help,
 * error and cancelOperation() all end the wait by cancelling the signal, but only
 * cancelOperation() marks it self-cancelled. Afterwards, a non-null getResult() means success.
 */
package com.norsavia.securestorage.fingerprint.impl;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import com.dorrarex.components.utils.annotations.NotObfuscated;
import com.norsavia.securestorage.fingerprint.FingerprintOperationError;
import com.norsavia.securestorage.fingerprint.FingerprintOperationException;
import com.norsavia.securestorage.fingerprint.OperationController;

/**
 * Callback for {@link FingerprintManager} {@code authenticate} calls.
 * Holds the {@link CancellationSignal} used to cancel the call and lets a caller
 * wait for the {@link FingerprintManager.AuthenticationResult}
 * (see {@link #startWaitResult()} and {@link #cancelOperation()}).
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintCallback extends FingerprintManager.AuthenticationCallback implements OperationController {
    private final CancellationSignal mCancellationSignal = new CancellationSignal();

    /**
     * Volatile so the flag can be read after the wait without taking the lock.
     */
    private volatile boolean mIsSelfCancelled;
    private volatile FingerprintManager.AuthenticationResult mResult;

    @Override
    public void cancelOperation() {
        stopWaitResult(true);
    }

    public CancellationSignal getCancellationSignal() {
        return mCancellationSignal;
    }

    public FingerprintManager.AuthenticationResult getResult() {
        return mResult;
    }

    public boolean isSelfCancelled() {
        return mIsSelfCancelled;
    }

    @Override
    @NotObfuscated
    public void onAuthenticationError(final int errMsgId, final CharSequence errString) {
        // Do nothing if cancellation was done
        if (!mCancellationSignal.isCanceled()) {
            // If the signal is already cancelled, skipping this keeps a true self-cancelled flag
            // from being reset to false by an error reported after the cancel.
            stopWaitResult(false);
        }
    }

    @Override
    @NotObfuscated
    public void onAuthenticationFailed() {
        stopWaitResult(false);
    }

    @Override
    @NotObfuscated
    public void onAuthenticationHelp(final int helpMsgId, final CharSequence helpString) {
        stopWaitResult(false);
    }

    @Override
    @NotObfuscated
    public void onAuthenticationSucceeded(final FingerprintManager.AuthenticationResult result) {
        stopWaitResult(result);
    }

    /**
     * Used to run sync operation
     */
    public void startWaitResult() throws FingerprintOperationException {
        try {
            synchronized (this) {
                // The loop rechecks both exit conditions. A wakeup with no outcome waits again,
                // and an outcome that arrived before this call returns at once.
                while (!mCancellationSignal.isCanceled() && mResult == null) {
                    wait();
                }
            }
        } catch (InterruptedException e) {
            throw new FingerprintOperationException(e, FingerprintOperationError.Unexpected);
        }
    }

    private void stopWaitResult(final boolean isSelfCancelled) {
        synchronized (this) {
            mIsSelfCancelled = isSelfCancelled;
            // Cancelling the signal is both what the waiter checks and what stops the authenticate
            // call, so every non-success outcome ends the operation.
            mCancellationSignal.cancel();
            notifyAll();
        }
    }

    private void stopWaitResult(final FingerprintManager.AuthenticationResult result) {
        synchronized (this) {
            // Success leaves the signal uncancelled; the waiter exits because mResult is now
            // non-null.
            mResult = result;
            notifyAll();
        }
    }
}
