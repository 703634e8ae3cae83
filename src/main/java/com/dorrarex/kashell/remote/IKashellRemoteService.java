/*
 * Defines the Binder interface of a remote service and the server side that decodes calls to it. A
 * call arrives at Stub.onTransact as a transaction code with a Parcel: the Stub checks the
 * interface token, reads the arguments in a fixed order, calls the matching abstract method, then
 * writes the no-exception header followed by any result. Callback arguments arrive as binders and
 * become either the local object or a proxy before being passed on. Default returns fixed values
 * without any IPC. Client and server must agree on every code and on the order and type of each
 * argument.
 */
package com.dorrarex.kashell.remote;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract interface IKashellRemoteService extends IInterface{
    /**
     * Sent to the client as an int right after the no-exception header.
     */
    int getLicenseState();

    /**
     * The name comes from readString and is null if the client wrote null; deletePackage,
     * removePackage and setPackageName receive theirs the same way.
     */
    void applyPackage(String packageName);

    void resetState();

    void refresh();

    void checkUpdates();

    void startScan();

    /**
     * Travels as an int, 1 for true and 0 for false; isProtected is sent the same way.
     */
    boolean isBusy();

    boolean isProtected();

    int getScanState();

    int getThreatCount();

    int getUpdateState();

    /**
     * Receives null when the client sent a null binder; the other add and remove callback methods
     * get theirs the same way.
     */
    void addScanCallback(IScanRemoteServiceCallback callback);

    void removeScanCallback(IScanRemoteServiceCallback callback);

    void addLicenseCallback(ILicenseRemoteServiceCallback callback);

    void removeLicenseCallback(ILicenseRemoteServiceCallback callback);

    void addUpdateCallback(IUpdateRemoteServiceCallback callback);

    void removeUpdateCallback(IUpdateRemoteServiceCallback callback);

    void deletePackage(String packageName);

    /**
     * Takes no parameters, yet its transaction carries one string that the Stub reads and drops.
     */
    void clearCache();


    /**
     * Its transaction carries two strings that the Stub reads and drops before calling this.
     */
    void resume();


    void pause();

    void removePackage(String packageName);

    void stopScan();

    /**
     * The Stub writes the result with writeStringList, so the list must hold only String elements;
     * a null result reaches the client as a null list.
     */
    List getIssueList();


    void addKdsCallback(IKdsResponseCallback kdsCallback);

    void removeKdsCallback(IKdsResponseCallback kdsCallback);

    void setPackageName(String packageName);

    /**
     * Arrives as an int; the Stub treats any nonzero value as true.
     */
    void setEnabled(boolean set);

    /**
     * May return null; the Stub then writes a 0 marker and no Bundle.
     */
    Bundle getStatusBundle();

    /**
     * Written with writeStringArray, which keeps the order of the names.
     */
    String[] getPackageNames();

    abstract class Stub extends Binder implements IKashellRemoteService {

        /**
         * Token every call must carry and under which the constructor registers the Stub; it must
         * match what clients write.
         */
        private static final String DESCRIPTOR = "com.dorrarex.kashell.remote.IKashellRemoteService";
        /**
         * Used to look for an in-process callback; each must equal the DESCRIPTOR that callback's
         * own Stub attaches, as the KDS and license tokens do.
         */
        private static final String DESCRIPTOR_SCAN_CALLBACK = "com.dorrarex.kashell.remote.IScanRemoteServiceCallback";
        private static final String DESCRIPTOR_LICENSE_CALLBACK = "com.dorrarex.kashell.remote.ILicenseRemoteServiceCallback";
        private static final String DESCRIPTOR_UPDATE_CALLBACK = "com.dorrarex.kashell.remote.IUpdateRemoteServiceCallback";
        private static final String DESCRIPTOR_KDS_CALLBACK = "com.dorrarex.kashell.remote.IKdsResponseCallback";
        private static final String DESCRIPTOR_PERFORMANCE_CALLBACK = "com.dorrarex.kashell.remote.IPerformanceRemoteServiceCallback";

        /**
         * These codes are the wire protocol. FIRST_CALL_TRANSACTION is 1, so getPackageNames is
         * code 1 and setEnabled code 34; changing any value breaks clients built with the current
         * numbers.
         */
        static final int TRANSACTION_getPackageNames = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getStatusBundle = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getIssueList = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_addLicenseCallback = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_removeLicenseCallback = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getLicenseState = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_applyPackage = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_resetState = IBinder.FIRST_CALL_TRANSACTION + 7;
        /**
         * Offset 8, code 9, has no constant here and is handled by a literal case in onTransact.
         */
        static final int TRANSACTION_refresh = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_checkUpdates = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_isBusy = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_isProtected = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_getScanState = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_getThreatCount = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_getUpdateState = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_addScanCallback = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_removeScanCallback = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_deletePackage = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_clearCache = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_resume = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_pause = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_addUpdateCallback = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_removeUpdateCallback = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_removePackage = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_stopScan = IBinder.FIRST_CALL_TRANSACTION + 25;
        /**
         * Neither code has an interface method; onTransact reads the binder and calls nothing.
         */
        static final int TRANSACTION_addPerformanceCallback = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_removePerformanceCallback = IBinder.FIRST_CALL_TRANSACTION + 27;
        /**
         * Offset 28, code 29, has no constant and is handled by a literal case.
         */
        static final int TRANSACTION_startScan = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_addKdsCallback = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_removeKdsCallback = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_setPackageName = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_setEnabled = IBinder.FIRST_CALL_TRANSACTION + 33;

        /**
         * attachInterface registers this object under DESCRIPTOR, so an in-process
         * queryLocalInterface with that token returns it and calls skip parceling.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches one incoming call by code. Each handled case writes its reply and returns
         * true; codes without a case go to Binder.onTransact.
         */
        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Regular calls carry the interface token, which is verified here.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                // enforceInterface throws SecurityException when the token the client wrote
                // differs, so no case runs for a call meant for another interface.
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {

                // Lies outside the call range, so it skips the token check and only reports the
                // descriptor to a client that asks.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION_getLicenseState: {
                    int licenseState = this.getLicenseState();
                    // The header goes first because the client reads it before any result value.
                    reply.writeNoException();
                    reply.writeInt(licenseState);
                    return true;
                }

                case TRANSACTION_applyPackage: {
                    String packageName;
                    packageName = data.readString();
                    this.applyPackage(packageName);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_resetState: {
                    this.resetState();
                    reply.writeNoException();
                    return true;
                }

                // Accepted without any action.
                case 9: {
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_refresh: {
                    this.refresh();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_checkUpdates: {
                    this.checkUpdates();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_startScan: {
                    this.startScan();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_isBusy: {
                    boolean busy = this.isBusy();
                    reply.writeNoException();
                    // Booleans travel as ints: 1 for true, 0 for false.
                    reply.writeInt((busy ? 1 : 0));
                    return true;
                }

                case TRANSACTION_isProtected: {
                    boolean isProtected = this.isProtected();
                    reply.writeNoException();
                    reply.writeInt((isProtected ? 1 : 0));
                    return true;
                }

                case TRANSACTION_getScanState: {
                    int scanState = this.getScanState();
                    reply.writeNoException();
                    reply.writeInt(scanState);
                    return true;
                }

                case TRANSACTION_getThreatCount: {
                    int threatCount = this.getThreatCount();
                    reply.writeNoException();
                    reply.writeInt(threatCount);
                    return true;
                }

                case TRANSACTION_getUpdateState: {
                    int updateState = this.getUpdateState();
                    reply.writeNoException();
                    reply.writeInt(updateState);
                    return true;
                }

                case TRANSACTION_addScanCallback: {
                    // A null binder leaves the callback null, and it is passed on as null.
                    IScanRemoteServiceCallback callback = null;
                    IBinder binder = data.readStrongBinder();
                    if (binder != null) {
                        // A binder from this process whose Stub attached the same token yields the
                        // callback object itself; any other binder is wrapped in a proxy so calls
                        // go back over IPC.
                        IInterface iin = binder.queryLocalInterface(DESCRIPTOR_SCAN_CALLBACK);
                        if (iin != null && iin instanceof IScanRemoteServiceCallback) {
                            callback = (IScanRemoteServiceCallback) iin;
                        } else {
                            callback = new ScanRemoteServiceCallbackProxy();
                            ((ScanRemoteServiceCallbackProxy) callback).remote = binder;
                        }
                    }

                    this.addScanCallback(callback);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_removeScanCallback: {
                    IScanRemoteServiceCallback callback = null;
                    IBinder binder = data.readStrongBinder();
                    if (binder != null) {
                        IInterface iin = binder.queryLocalInterface(DESCRIPTOR_SCAN_CALLBACK);
                        if (iin != null && iin instanceof IScanRemoteServiceCallback) {
                            callback = (IScanRemoteServiceCallback) iin;
                        } else {
                            callback = new ScanRemoteServiceCallbackProxy();
                            ((ScanRemoteServiceCallbackProxy) callback).remote = binder;
                        }
                    }

                    // For a remote caller this is a new proxy, not the object given to
                    // addScanCallback, so removal has to match on the wrapped binder.
                    this.removeScanCallback(callback);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_addLicenseCallback: {
                    ILicenseRemoteServiceCallback callback = null;
                    IBinder binder = data.readStrongBinder();
                    if (binder != null) {
                        // License, update and KDS callbacks are unwrapped the same way, each with
                        // its own token and proxy class.
                        IInterface iin = binder.queryLocalInterface(DESCRIPTOR_LICENSE_CALLBACK);
                        if (iin != null && iin instanceof ILicenseRemoteServiceCallback) {
                            callback = (ILicenseRemoteServiceCallback) iin;
                        } else {
                            callback = new LicenseRemoteServiceCallbackProxy();
                            ((LicenseRemoteServiceCallbackProxy) callback).remote = binder;
                        }
                    }

                    this.addLicenseCallback(callback);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_removeLicenseCallback: {
                    ILicenseRemoteServiceCallback callback = null;
                    IBinder binder = data.readStrongBinder();
                    if (binder != null) {
                        IInterface iin = binder.queryLocalInterface(DESCRIPTOR_LICENSE_CALLBACK);
                        if (iin != null && iin instanceof ILicenseRemoteServiceCallback) {
                            callback = (ILicenseRemoteServiceCallback) iin;
                        } else {
                            callback = new LicenseRemoteServiceCallbackProxy();
                            ((LicenseRemoteServiceCallbackProxy) callback).remote = binder;
                        }
                    }

                    // As with scan callbacks, a remote caller gets a new proxy on each call, so
                    // removal has to match on the wrapped binder.
                    this.removeLicenseCallback(callback);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_addUpdateCallback: {
                    IUpdateRemoteServiceCallback callback = null;
                    IBinder binder = data.readStrongBinder();
                    if (binder != null) {
                        IInterface iin = binder.queryLocalInterface(DESCRIPTOR_UPDATE_CALLBACK);
                        if (iin != null && iin instanceof IUpdateRemoteServiceCallback) {
                            callback = (IUpdateRemoteServiceCallback) iin;
                        } else {
                            callback = new UpdateRemoteServiceCallbackProxy();
                            ((UpdateRemoteServiceCallbackProxy) callback).remote = binder;
                        }
                    }

                    this.addUpdateCallback(callback);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_removeUpdateCallback: {
                    IUpdateRemoteServiceCallback callback = null;
                    IBinder binder = data.readStrongBinder();
                    if (binder != null) {
                        IInterface iin = binder.queryLocalInterface(DESCRIPTOR_UPDATE_CALLBACK);
                        if (iin != null && iin instanceof IUpdateRemoteServiceCallback) {
                            callback = (IUpdateRemoteServiceCallback) iin;
                        } else {
                            callback = new UpdateRemoteServiceCallbackProxy();
                            ((UpdateRemoteServiceCallbackProxy) callback).remote = binder;
                        }
                    }

                    this.removeUpdateCallback(callback);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_deletePackage: {
                    String packageName;
                    packageName = data.readString();
                    this.deletePackage(packageName);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_clearCache: {
                    // The string is read and dropped; clearCache takes no parameters.
                    data.readString();
                    this.clearCache();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_resume: {
                    // Two string arguments are read and dropped before resume runs.
                    data.readString();
                    data.readString();
                    this.resume();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_pause: {
                    this.pause();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_removePackage: {
                    String packageName;
                    packageName = data.readString();
                    this.removePackage(packageName);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_stopScan: {
                    this.stopScan();
                    reply.writeNoException();
                    return true;
                }

                // Both codes share this body: the binder is read and looked up, but the result is
                // not used and no method is called, so the reply holds only the header.
                case TRANSACTION_addPerformanceCallback:
                case TRANSACTION_removePerformanceCallback: {
                    IBinder binder = data.readStrongBinder();
                    if (binder != null) {
                        binder.queryLocalInterface(DESCRIPTOR_PERFORMANCE_CALLBACK);
                    }
                    reply.writeNoException();
                    return true;
                }

                // Accepted without any action; the argument is consumed.
                case 29: {
                    data.readInt();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_getIssueList: {
                    List issues = this.getIssueList();
                    reply.writeNoException();
                    // writeStringList writes -1 for a null list, otherwise the count and then each
                    // element as a string.
                    reply.writeStringList(issues);
                    return true;
                }

                case TRANSACTION_addKdsCallback: {
                    IKdsResponseCallback callback = null;
                    IBinder binder = data.readStrongBinder();
                    if (binder != null) {
                        IInterface iin = binder.queryLocalInterface(DESCRIPTOR_KDS_CALLBACK);
                        if (iin != null && iin instanceof IKdsResponseCallback) {
                            callback = (IKdsResponseCallback) iin;
                        } else {
                            callback = new KdsResponseCallbackProxy();
                            ((KdsResponseCallbackProxy) callback).remote = binder;
                        }
                    }

                    this.addKdsCallback(callback);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_removeKdsCallback: {
                    IKdsResponseCallback callback = null;
                    IBinder binder = data.readStrongBinder();
                    if (binder != null) {
                        IInterface iin = binder.queryLocalInterface(DESCRIPTOR_KDS_CALLBACK);
                        if (iin != null && iin instanceof IKdsResponseCallback) {
                            callback = (IKdsResponseCallback) iin;
                        } else {
                            callback = new KdsResponseCallbackProxy();
                            ((KdsResponseCallbackProxy) callback).remote = binder;
                        }
                    }

                    this.removeKdsCallback(callback);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_setPackageName: {
                    String packageName;
                    packageName = data.readString();
                    this.setPackageName(packageName);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_setEnabled: {
                    boolean enabled;
                    // Any nonzero int means true; 2, for example, gives true.
                    if (data.readInt() != 0)
                        enabled = true;
                    else
                        enabled = false;

                    this.setEnabled(enabled);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_getStatusBundle: {
                    Bundle bundle = this.getStatusBundle();
                    reply.writeNoException();
                    if (bundle != null) {
                        // The 1/0 marker tells the client whether a Bundle follows; flag 1 is
                        // Parcelable.PARCELABLE_WRITE_RETURN_VALUE.
                        reply.writeInt(1);
                        bundle.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                }

                case TRANSACTION_getPackageNames: {

                    String[] packageNames = this.getPackageNames();
                    reply.writeNoException();
                    // A null array is written as length -1.
                    reply.writeStringArray(packageNames);
                    return true;
                }
            }

            // Binder's own handling answers framework codes such as dump and returns false for any
            // other code.
            return super.onTransact(code, data, reply, flags);
        }
    }
    /**
     * Implements every method with a fixed result and no IPC: zero, false, null, an empty array,
     * or nothing for void methods; asBinder returns null because no Binder backs it.
     */
    class Default implements IKashellRemoteService {
        public Default() {
        }

        @Override
        public int getLicenseState() {
            return 0;
        }

        @Override
        public void applyPackage(String packageName) {

        }

        @Override
        public void resetState() {

        }

        @Override
        public void refresh() {

        }

        @Override
        public void checkUpdates() {

        }

        @Override
        public void startScan() {

        }

        @Override
        public boolean isBusy() {
            return false;
        }

        @Override
        public boolean isProtected() {
            return false;
        }

        @Override
        public int getScanState() {
            return 0;
        }

        @Override
        public int getThreatCount() {
            return 0;
        }

        @Override
        public int getUpdateState() {
            return 0;
        }

        @Override
        public void addScanCallback(IScanRemoteServiceCallback callback) {

        }

        @Override
        public void removeScanCallback(IScanRemoteServiceCallback callback) {

        }

        @Override
        public void addLicenseCallback(ILicenseRemoteServiceCallback callback) {

        }

        @Override
        public void removeLicenseCallback(ILicenseRemoteServiceCallback callback) {

        }

        @Override
        public void addUpdateCallback(IUpdateRemoteServiceCallback callback) {

        }

        @Override
        public void removeUpdateCallback(IUpdateRemoteServiceCallback callback) {

        }

        @Override
        public void deletePackage(String packageName) {

        }

        @Override
        public void clearCache() {

        }

        @Override
        public void resume() {

        }

        @Override
        public void pause() {

        }

        @Override
        public void removePackage(String packageName) {

        }

        @Override
        public void stopScan() {

        }

        @Override
        public List getIssueList() {
            return null;
        }

        @Override
        public void addKdsCallback(IKdsResponseCallback kdsCallback) {

        }

        @Override
        public void removeKdsCallback(IKdsResponseCallback kdsCallback) {

        }

        @Override
        public void setPackageName(String packageName) {

        }

        @Override
        public void setEnabled(boolean enabled) {

        }

        @Override
        public Bundle getStatusBundle() {
            return null;
        }

        @Override
        public String[] getPackageNames() {
            // Returns a new empty array, while getIssueList and getStatusBundle return null.
            return new String[0];
        }

        @Override
        public final IBinder asBinder() {
            return null;
        }
    }

}
