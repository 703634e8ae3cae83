/*
 * Receiving side of the scan progress callback: onTransact unpacks one progress report and hands
 * it to the subclass's onScanProgress. asInterface turns a binder into an IScanObserver, either
 * the local object or a proxy.
 */
package com.dorrarex.kashell.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import unnamed.ScanObserverProxy;
import unnamed.ScanReport;

public abstract class IScanObserver$Stub extends Binder implements IScanObserver {

private static final int TRANSACTION_onScanProgress = 1;

public IScanObserver$Stub() {
   attachInterface(this, "com.dorrarex.kashell.aidl.IScanObserver");
}

public static IScanObserver asInterface(IBinder binder) {
   if (binder == null) {
      return null;
   } else {
      IInterface iface = binder
            .queryLocalInterface("com.dorrarex.kashell.aidl.IScanObserver");
      // Anything other than a local IScanObserver, including a binder from another process, is
      // wrapped in ScanObserverProxy around the same binder.
      return iface == null || !(iface instanceof IScanObserver) ? new ScanObserverProxy(
            binder) : (IScanObserver) iface;
   }
}

@Override
public boolean onTransact(int code, Parcel in, Parcel out, int flags)
      throws RemoteException {
   switch (code) {
   case INTERFACE_TRANSACTION:
      out.writeString("com.dorrarex.kashell.aidl.IScanObserver");
      return true;
   case TRANSACTION_onScanProgress: {
      in.enforceInterface("com.dorrarex.kashell.aidl.IScanObserver");
      int progress = in.readInt();
      int virusesNumber = in.readInt();
      ScanReport report;
      // The sender writes a non-zero flag before a present report and zero for none, so the flag
      // must be read before the report's fields.
      if (in.readInt() != 0) {
         report = ScanReport.CREATOR.createFromParcel(in);
      } else {
         report = null;
      }

      onScanProgress(progress, virusesNumber, report);
      out.writeNoException();
      return true;
   }
   }
   return super.onTransact(code, in, out, flags);
}
}
