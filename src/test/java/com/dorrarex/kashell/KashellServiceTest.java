package com.dorrarex.kashell;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.evvania.kmsshared.KMSApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.KashellServiceImpl;

@RunWith(RobolectricTestRunner.class)
public class KashellServiceTest {
    private static final String DESCRIPTOR = "com.dorrarex.kashell.aidl.IKashellService";
    private static final int TRANSACTION_GET_SCAN_STATUS = 1;
    private static final int TRANSACTION_GET_STATUS = 2;

    /**
     * A test client bound to the Kashell service asks for the status over the binder: not ready
     * while the application's (the anti-virus SDK's) initialisation has not finished, idle once it
     * has and no scan runs; a scan id it never started reads as unknown. Starting a scan needs the
     * SDK's scanner, which that initialisation makes.
     */
    @Test
    public void boundServiceAnswersItsStatusOverTheBinder() throws Exception {
        KMSApplication app = (KMSApplication) RuntimeEnvironment.getApplication();
        // onCreate waits for the application's initialisation, which does not finish under
        // Robolectric; the binder comes with the service.
        IBinder binder = Robolectric.buildService(KashellService.class).get()
                .onBind(new Intent(app, KashellService.class));

        assertEquals(KashellServiceImpl.STATUS_NOT_READY, call(binder, TRANSACTION_GET_STATUS, null));
        app.initSuccessful = true;
        assertEquals(KashellServiceImpl.STATUS_IDLE, call(binder, TRANSACTION_GET_STATUS, null));
        assertEquals(KashellServiceImpl.STATUS_UNKNOWN, call(binder, TRANSACTION_GET_SCAN_STATUS, "scan-1"));
    }

    private static int call(IBinder binder, int code, String scanId) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            if (scanId != null) {
                data.writeString(scanId);
            }
            binder.transact(code, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
