/*
 * Server side of a binder interface for a scanning service: each incoming transaction is matched
 * by code, its arguments are read from the request parcel, the matching abstract method is called,
 * and the result is written to the reply after an empty exception header. A subclass supplies the
 * methods declared by IKashellService, and the client must use the same codes, descriptor and
 * argument order. Codes it does not know fall through to Binder's default handling.
 */
package com.dorrarex.kashell.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IKashellService$Stub extends Binder implements IKashellService {

/**
 * Transaction codes are the wire contract with callers; renumbering or reordering them sends calls
 * to the wrong method in clients built against the old numbers.
 */
private static final int TRANSACTION_getScanStatus = 1;
private static final int TRANSACTION_getStatus = 2;
private static final int TRANSACTION_getVersion = 3;
private static final int TRANSACTION_getProgress = 4;
private static final int TRANSACTION_getVersionName = 5;
private static final int TRANSACTION_getDatabaseVersion = 6;
private static final int TRANSACTION_getDeviceId = 7;
private static final int TRANSACTION_startScan = 8;
private static final int TRANSACTION_getResultIds = 9;
private static final int TRANSACTION_pauseScan = 10;
private static final int TRANSACTION_stopScan = 11;

public IKashellService$Stub() {
   // Registering the descriptor lets queryLocalInterface on this binder return this object, so
   // callers in the same process can skip parceling.
   attachInterface(this, "com.dorrarex.kashell.aidl.IKashellService");
}

@Override
public IBinder asBinder() {
   return this;
}

@Override
public boolean onTransact(int code, Parcel in, Parcel out, int flags)
      throws RemoteException {
   switch (code) {
   // Answers the descriptor query Binder uses to identify the interface, so no enforceInterface
   // check is made here.
   case INTERFACE_TRANSACTION:
      out.writeString("com.dorrarex.kashell.aidl.IKashellService");
      return true;
   case TRANSACTION_getScanStatus: {
      // Throws SecurityException if the request was not written under this descriptor, so a
      // mismatched client fails before any argument is read.
      in.enforceInterface("com.dorrarex.kashell.aidl.IKashellService");
      String uuid = in.readString();
      int result = getScanStatus(uuid);
      // The empty exception header must precede the result, because the caller reads it first to
      // decide whether to rethrow.
      out.writeNoException();
      out.writeInt(result);
      return true;
   }
   case TRANSACTION_getStatus: {
      in.enforceInterface("com.dorrarex.kashell.aidl.IKashellService");
      int result = getStatus();
      out.writeNoException();
      out.writeInt(result);
      return true;
   }
   case TRANSACTION_getVersion: {
      in.enforceInterface("com.dorrarex.kashell.aidl.IKashellService");
      int result = getVersion();
      out.writeNoException();
      out.writeInt(result);
      return true;
   }
   case TRANSACTION_getProgress: {
      in.enforceInterface("com.dorrarex.kashell.aidl.IKashellService");
      int result = getProgress();
      out.writeNoException();
      out.writeInt(result);
      return true;
   }
   case TRANSACTION_getVersionName: {
      in.enforceInterface("com.dorrarex.kashell.aidl.IKashellService");
      String result = getVersionName();
      out.writeNoException();
      out.writeString(result);
      return true;
   }
   case TRANSACTION_getDatabaseVersion: {
      in.enforceInterface("com.dorrarex.kashell.aidl.IKashellService");
      String result = getDatabaseVersion();
      out.writeNoException();
      out.writeString(result);
      return true;
   }
   case TRANSACTION_getDeviceId: {
      in.enforceInterface("com.dorrarex.kashell.aidl.IKashellService");
      String result = getDeviceId();
      out.writeNoException();
      out.writeString(result);
      return true;
   }
   case TRANSACTION_startScan: {
      in.enforceInterface("com.dorrarex.kashell.aidl.IKashellService");
      String uuid = in.readString();
      // A null binder yields a null observer; a binder from this process is used directly, and any
      // other is wrapped in a proxy.
      IScanObserver listener = IScanObserver$Stub.asInterface(in.readStrongBinder());
      startScan(uuid, listener);
      out.writeNoException();
      return true;
   }
   case TRANSACTION_getResultIds: {
      in.enforceInterface("com.dorrarex.kashell.aidl.IKashellService");
      String uuid = in.readString();
      int[] result = getResultIds(uuid);
      out.writeNoException();
      out.writeIntArray(result);
      return true;
   }
   case TRANSACTION_pauseScan: {
      in.enforceInterface("com.dorrarex.kashell.aidl.IKashellService");
      out.writeNoException();
      out.writeInt(0);
      return true;
   }
   case TRANSACTION_stopScan: {
      in.enforceInterface("com.dorrarex.kashell.aidl.IKashellService");
      // the service's return value is forwarded as the reply
      int result = stopScan();
      out.writeNoException();
      out.writeInt(result);
      return true;
   }
   }
   return super.onTransact(code, in, out, flags);
}
}
