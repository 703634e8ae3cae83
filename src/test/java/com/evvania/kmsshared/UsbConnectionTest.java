package com.evvania.kmsshared;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;

/** The device goes on USB power: the USB thread tethers the USB interface that is not tethered yet. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UsbConnectionTest.ShadowTethering.class)
public class UsbConnectionTest {

    /** The device's tethering, which Robolectric lacks: a USB and a Wi-Fi interface can be tethered. */
    @Implements(ConnectivityManager.class)
    public static class ShadowTethering extends ShadowConnectivityManager {
        static final List<String> tethered = new CopyOnWriteArrayList<>();

        @Implementation
        protected String[] getTetherableIfaces() {
            return new String[]{"rndis0", "wlan0"};
        }

        @Implementation
        protected String[] getTetherableUsbRegexs() {
            return new String[]{"rndis\\d"};
        }

        @Implementation
        protected String[] getTetheredIfaces() {
            return tethered.toArray(new String[0]);
        }

        @Implementation
        protected int tether(String iface) {
            tethered.add(iface);
            return 0;
        }
    }

    @Test
    public void usbPowerTethersTheUsbInterface() throws Exception {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));

        for (int i = 0; i < 250 && ShadowTethering.tethered.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(Collections.singletonList("rndis0"), ShadowTethering.tethered);
    }
}
