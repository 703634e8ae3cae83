/*
 * A do-nothing implementation of the remote-service binder interface. Every method either returns
 * at once or returns a fixed zero, false, null or empty value, so a bound client gets answers but
 * causes no effect. KashellRemoteService hands out this object from onBind instead of the full
 * binder whenever its session is not active.
 */
package com.dorrarex.kashell.remote;

import android.os.Bundle;

import java.util.List;

/**
 * Holds no fields, so the single instance kept by the service can be returned to any number of
 * clients and called from any binder thread without synchronisation.
 */
public final class EmptyKashellRemoteService extends IKashellRemoteService.Stub {
    /**
     * Callbacks passed to the add and remove methods are neither stored nor called, so a client
     * registering here never receives scan, update, license or Kds notifications.
     */
    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final void addKdsCallback(IKdsResponseCallback kdsResponseCallback) {
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final void addLicenseCallback(ILicenseRemoteServiceCallback licenseRemoteServiceCallback) {
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final void addScanCallback(IScanRemoteServiceCallback scanRemoteServiceCallback) {
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final void addUpdateCallback(IUpdateRemoteServiceCallback updateRemoteServiceCallback) {
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final void applyPackage(String name) {
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final void checkUpdates() {
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final void clearCache() {
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final void deletePackage(String name) {
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final int getLicenseState() {
        // Zero comes back for every state and count query, so a client sees the same answer it
        // would get for a genuine zero state.
        return 0;
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final List getIssueList() {
        // This returns null rather than an empty list, unlike getPackageNames below, so a caller
        // must test for null before iterating.
        return null;
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final String[] getPackageNames() {
        // A new empty array is returned, so a caller can loop over the result without a null
        // check.
        return new String[0];
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final int getScanState() {
        return 0;
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final Bundle getStatusBundle() {
        // Null rather than an empty Bundle, so a client reading keys from the result has to test
        // for null first.
        return null;
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final int getThreatCount() {
        return 0;
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final int getUpdateState() {
        return 0;
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final boolean isBusy() {
        // Reports not busy, so a client polling isBusy to wait for work to finish stops waiting
        // immediately.
        return false;
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final boolean isProtected() {
        return false;
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final void pause() {
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final void refresh() {
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final void removeKdsCallback(IKdsResponseCallback kdsResponseCallback) {
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final void removeLicenseCallback(ILicenseRemoteServiceCallback licenseRemoteServiceCallback) {
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final void removePackage(String name) {
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final void removeScanCallback(IScanRemoteServiceCallback scanRemoteServiceCallback) {
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final void removeUpdateCallback(IUpdateRemoteServiceCallback updateRemoteServiceCallback) {
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final void resetState() {
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final void resume() {
    }

    /**
     * The flag is discarded; nothing is enabled or disabled.
     */
    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final void setEnabled(boolean bEnable) {
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final void setPackageName(String name) {
    }

    /**
     * No scan runs, and no onScanStarted or onScanFinished callback ever follows.
     */
    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final void startScan() {
    }

    @Override // com.dorrarex.kashell.remote.IKashellRemoteService
    public final void stopScan() {
    }
}
