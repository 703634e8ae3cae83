/*
 * Blocks a caller until proxy credentials arrive from another thread. askLoginAndPassword clears a
 * flag, fires the listener on a new thread, and waits on this object's monitor until setProxyData
 * fills the shared ProxyData and notifies. getProxyAuthData always returns that one ProxyData,
 * updated in place.
 */
package com.norsavia.impl;

import com.norsavia.ProxyAuthRequestListener;

public class ProxyAuth implements ProxySettingsAuthentication {

    private final ProxyData mProxyData;

    /**
     * Must be set before askLoginAndPassword, since the spawned thread calls it without a null
     * check.
     */
    private ProxyAuthRequestListener mAuthRequestListener;

    /**
     * Guarded by this object's monitor; it is the condition that the wait loop tests.
     */
    private boolean mProxyDataSet;

    public ProxyAuth() {
        mProxyData = new ProxyData();
    }

    /**
	 * ask user account for fixing proxy settings
	 */
    public void askLoginAndPassword() {
        synchronized (this) {
            // Cleared first so that an earlier setProxyData call cannot satisfy this request.
            mProxyDataSet = false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                mAuthRequestListener.onProxyAuthRequired();
            }
        }).start();
        synchronized (this) {
            try {
                // The loop absorbs spurious wakeups. On interrupt, the interrupt status is
                // restored and the method returns without credentials.
                while (!mProxyDataSet) {
                    wait();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public ProxyData getProxyAuthData() {
        return mProxyData;
    }

    public void setAuthListener(ProxyAuthRequestListener authRequestListener) {
        mAuthRequestListener = authRequestListener;
    }

    public void setProxyData(String login, String password) {
        // The values are written before the flag is set, so a woken waiter sees them.
        mProxyData.setLoginAndPassword(login, password);
        synchronized (this) {
            mProxyDataSet = true;
            notify();
        }
    }
}
