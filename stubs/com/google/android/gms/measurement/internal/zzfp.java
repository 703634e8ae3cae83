// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the measurement service's binder interface. No service runs on this machine.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;
import android.os.RemoteException;

public interface zzfp {
    Object p0(String origin, String name, zzn app) throws RemoteException;

    Object o0(String packageName, String origin, String name) throws RemoteException;

    Object j(Bundle params, zzn app) throws RemoteException;

    byte[] h1(zzbf event, String packageName) throws RemoteException;

    String O0(zzn app) throws RemoteException;

    void j_3(Bundle params, zzn app) throws RemoteException;
}
