package com.fenvevel.samsung.mdm.apn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

import com.dorrarex.components.mdm.MdmService;
import com.dorrarex.components.mdm.aidl.MdmReport;
import com.dorrarex.components.mdm.aidl.MdmSettings;
import com.evvania.kmsshared.KMSApplication;
import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.net.apn.ApnSettings;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.MdmPluginManager;
import unnamed.MdmSettingsUpdater;
import unnamed.ProcessState;

import start.ServerPolicy;

@RunWith(RobolectricTestRunner.class)
public class ApnConfiguratorTest {
    private static final String DESCRIPTOR = "com.dorrarex.components.mdm.aidl.IMdmService";

    private KMSApplication app;
    private IBinder binder;

    private static Parcel transact(IBinder binder, int code, Parcel data) throws Exception {
        Parcel reply = Parcel.obtain();
        binder.transact(code, data, reply, 0);
        reply.setDataPosition(0);
        reply.readException();
        return reply;
    }

    /** As initApplication does it, then the companion's successful init report registers the MDM plugins. */
    @Before
    public void setUp() throws Exception {
        app = (KMSApplication) RuntimeEnvironment.getApplication();
        new MdmPluginManager(app, app.pluginManager, null, new MdmSettingsUpdater()).enable();
        binder = Robolectric.buildService(MdmService.class).create().get().onBind(new Intent());
        Parcel report = Parcel.obtain();
        report.writeInt(0);
        report.writeString("init");
        report.setDataPosition(0);
        ArrayList<MdmReport> reports = new ArrayList<>();
        reports.add(MdmReport.CREATOR.createFromParcel(report));
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        data.writeTypedList(reports);
        transact(binder, 1, data);
    }

    @After
    public void tearDown() throws Exception {
        ProcessState.release();
    }

    /** The server's policy with an APN profile, given by a sync. */
    private static void storeServerApn(String name) throws Exception {
        ServerPolicy.sync("{\"SamsungApnProfile\":{\"name\":\"" + name + "\",\"user\":\"u\",\"password\":\"p\",\"authType\":0,"
                + "\"mcc\":\"250\",\"mnc\":\"01\",\"srvAddress\":\"\",\"type\":\"\",\"proxy\":\"\",\"proxyPort\":\"\","
                + "\"fixed\":true}}");
    }

    /** The companion fetches the settings over the MDM service and applies them through Knox. */
    private List<ApnSettings> applyOnCompanion() throws Exception {
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken(DESCRIPTOR);
        Parcel reply = transact(binder, 2, request);
        assertEquals(1, reply.readInt());
        assertTrue(new ApnConfigurator(app).applySettings(new MdmSettings(reply)));
        return EnterpriseDeviceManager.getInstance(app).getApnSettingsPolicy().getApnList();
    }

    @Test
    public void serverApnProfileReachesTheKnoxApnPolicy() throws Exception {
        storeServerApn("corp.apn");

        List<ApnSettings> apns = applyOnCompanion();
        assertEquals(1, apns.size());
        assertEquals("corp.apn", apns.get(0).apn);
        assertEquals("250", apns.get(0).mcc);
        assertEquals("u", apns.get(0).user);
    }

    /** A profile that the server replaced is removed from the device. */
    @Test
    public void replacedServerApnIsDeletedFromTheDevice() throws Exception {
        storeServerApn("old.apn");
        applyOnCompanion();
        storeServerApn("next.apn");

        List<ApnSettings> apns = applyOnCompanion();
        assertEquals(1, apns.size());
        assertEquals("next.apn", apns.get(0).apn);
    }
}
