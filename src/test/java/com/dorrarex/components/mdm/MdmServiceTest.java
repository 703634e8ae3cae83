package com.dorrarex.components.mdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

import com.dorrarex.components.mdm.aidl.MdmReport;
import com.dorrarex.components.mdm.aidl.MdmSectionSettingsType;
import com.dorrarex.components.mdm.aidl.MdmSettings;
import com.dorrarex.components.mdm.aidl.apn.ApnSettings;
import com.dorrarex.components.mdm.aidl.firewall.FirewallSettings;
import com.dorrarex.components.mdm.aidl.vpn.ContainerVpnProfile;
import com.dorrarex.components.mdm.aidl.vpn.VpnSettings;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.BehindSdk;
import start.ServerPolicy;
import unnamed.ProcessState;

@RunWith(RobolectricTestRunner.class)
public class MdmServiceTest {
    private static final String DESCRIPTOR = "com.dorrarex.components.mdm.aidl.IMdmService";

    private static MdmSettings getSettings(IBinder binder) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        binder.transact(2, data, reply, 0);
        reply.setDataPosition(0);
        reply.readException();
        assertEquals(1, reply.readInt());
        return new MdmSettings(reply);
    }

    @After
    public void releaseProcessState() throws ReflectiveOperationException {
        ProcessState.release();
    }

    /**
     * The companion's successful init report (code 0, transaction 1) turns the manager to Success,
     * which registers the MDM section plugins; only then does getSettings (transaction 2) carry
     * their sections, the firewall and APN ones with the policy's profiles. A later policy is
     * announced to the companion, which then gets the new APN.
     */
    @Test
    public void initReportEnablesTheSectionPluginsThatGetSettingsServes() throws Exception {
        // The policy's firewall: block every app but the excluded one.
        ServerPolicy.sync("{\"SamsungFirewallExclusions\": [{\"pkg\": \"com.example.vpn\"}],"
                + " \"SamsungFirewallMode\": 2, \"SamsungFirewallNotify\": false, " + apn("a-apn") + "}");
        BehindSdk.start();
        IBinder binder = Robolectric.buildService(MdmService.class).create().get().onBind(new Intent());
        assertNull(getSettings(binder).getSection(MdmSectionSettingsType.Firewall));

        reportInit(binder);

        assertEquals(MdmInitStatus.Success, MdmService.getService().status);
        FirewallSettings firewall = (FirewallSettings) getSettings(binder).getSection(MdmSectionSettingsType.Firewall);
        assertNotNull(firewall);
        assertTrue("blocks connections", firewall.enabled);
        assertTrue("allows the excluded app", firewall.allowList.contains("com.example.vpn"));
        assertEquals("a-apn", apnName(binder));

        ServerPolicy.sync("{" + apn("b-apn") + "}");
        assertTrue("the companion is told", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(intent -> "com.dorrarex.components.mdm.NOTIFY".equals(intent.getAction())));
        assertEquals("b-apn", apnName(binder));
    }

    /** A container VPN profile of the policy reaches the companion's VPN section. */
    @Test
    public void containerVpnProfileIsServed() throws Exception {
        ServerPolicy.sync("{\"SamsungContainerVpnProfile\": {\"name\": \"corp-vpn\", \"host\": \"vpn.example.org\", \"fixed\": true}}");
        BehindSdk.start();
        IBinder binder = Robolectric.buildService(MdmService.class).create().get().onBind(new Intent());
        reportInit(binder);

        VpnSettings vpn = (VpnSettings) getSettings(binder).getSection(MdmSectionSettingsType.Vpn);
        assertEquals("corp-vpn", ((ContainerVpnProfile) vpn.ipSecProfiles.get(0)).identity);
    }

    /** Sends the companion's successful init report (code 0) as transaction 1. */
    private static void reportInit(IBinder binder) throws Exception {
        Parcel report = Parcel.obtain();
        report.writeInt(0);
        report.writeString("init");
        report.setDataPosition(0);
        ArrayList<MdmReport> reports = new ArrayList<>();
        reports.add(MdmReport.CREATOR.createFromParcel(report));
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        data.writeTypedList(reports);
        binder.transact(1, data, Parcel.obtain(), 0);
    }

    private static String apn(String name) {
        return "\"SamsungApnProfile\": {\"name\": \"" + name + "\", \"user\": \"u\", \"password\": \"p\", \"authType\": 0,"
                + " \"mcc\": \"250\", \"mnc\": \"01\", \"srvAddress\": \"\", \"type\": \"\", \"proxy\": \"\", \"proxyPort\": \"\", \"fixed\": true}";
    }

    private static String apnName(IBinder binder) throws Exception {
        ApnSettings apn = (ApnSettings) getSettings(binder).getSection(MdmSectionSettingsType.Apn);
        return apn.profiles.get(0).sectionGeneral.visualName;
    }
}
