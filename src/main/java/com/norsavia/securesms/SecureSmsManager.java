/*
 * Public entry point for secure SMS filtering, where each method forwards to one
 * SecureSmsManagerImpl made in the constructor. Filter edits made through add, remove or clear
 * stay in memory until saveChanges. startFiltering makes live SMS from listed numbers go to the
 * callback, and stopFiltering ends that. processInbox runs the same check over messages already in
 * the inbox.
 */
package com.norsavia.securesms;

import android.content.Context;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.shared.iface.ServiceStateStorage;

import java.util.Iterator;

@PublicAPI
public final class SecureSmsManager {
    private final SecureSmsManagerImpl mImpl;

    public SecureSmsManager(ServiceStateStorage ssStorage, SecureSmsCallback secureSmsCallback, Context context) throws SdkLicenseViolationException {
        mImpl = new SecureSmsManagerImpl(ssStorage, secureSmsCallback, context);
    }

    /**
     * With forceReceivers true, data SMS receiver ports are read from the app package at
     * construction and later passed on by startFiltering.
     */
    public SecureSmsManager(ServiceStateStorage ssStorage, SecureSmsCallback secureSmsCallback, Context context, boolean forceReceivers) throws SdkLicenseViolationException {
        mImpl = new SecureSmsManagerImpl(ssStorage, secureSmsCallback, context, forceReceivers);
    }

    /**
     * Returns false for null, empty or already listed numbers.
     */
    public boolean addFilterItem(SecureSmsFilterItem filterItem) {
        return mImpl.addFilterItem(filterItem);
    }

    public void clearFilter() {
        mImpl.clearFilter();
    }

    public Iterator<SecureSmsFilterItem> getFilters() {
        return mImpl.getFilters();
    }

    public SecureSmsFilterItem getSecureSmsFilterItem(int index) {
        return mImpl.getSecureSmsFilterItem(index);
    }

    public int getSecureSmsFilterItemsCount() {
        return mImpl.getSecureSmsFilterItemsCount();
    }

    public void processInbox() {
        mImpl.processInbox();
    }

    public boolean removeFilterItem(SecureSmsFilterItem filterItem) {
        return mImpl.removeFilterItem(filterItem);
    }

    public void saveChanges() {
        mImpl.saveChanges();
    }

    public void startFiltering() {
        mImpl.startFiltering();
    }

    public void stopFiltering() {
        mImpl.stopFiltering();
    }
}
