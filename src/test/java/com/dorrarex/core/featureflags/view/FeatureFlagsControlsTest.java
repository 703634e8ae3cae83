package com.dorrarex.core.featureflags.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dorrarex.core.featureflags.DebugOptions.KpsnUsageMode;
import com.evvania.endpoint.compliance.PunishmentRule;
import com.evvania.endpoint.compliance.PunishmentType;

import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import start.BehindSdk;
import viewbindings.FragmentFeatureTogglesBinding;

@RunWith(RobolectricTestRunner.class)
public class FeatureFlagsControlsTest {

    /**
     * On a device with Huawei services, Wi-Fi on and a saved network, after the start the debug
     * screen's controls do what their words say: hiding Huawei changes the provider shown, a KPSN
     * radio stores its mode, "Show app settings" lists the app settings, "Show Wi-Fi" lists the
     * saved network and "Reset app data" names only the typed package.
     */
    @Test
    public void controlsDoWhatTheirWordsSay() throws Exception {
        PackageInfo hwid = new PackageInfo();
        hwid.packageName = "com.huawei.hwid";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(hwid);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiConfiguration home = new WifiConfiguration();
        home.SSID = "\"HomeNet\"";
        home.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        wifi.addNetwork(home);
        BehindSdk.start();
        FeatureFlagsActivity activity = Robolectric.buildActivity(FeatureFlagsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        FeatureFlagsFragment fragment = (FeatureFlagsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        FragmentFeatureTogglesBinding screen = fragment.binding;

        assertEquals("Current services provider is HUAWEI", screen.huaweiServicesText.getText().toString());
        screen.hideServicesHuaweiSwitch.performClick();
        assertEquals("Current services provider is NOTHING_AVAILABLE", screen.huaweiServicesText.getText().toString());

        screen.debugOptionsDirectKpsnButton.performClick();
        assertEquals(KpsnUsageMode.KPSN_ONLY, fragment.debugOptions.getKpsnUsageMode());

        screen.showAppSettingsButton.performClick();
        TextView title = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals("App Settings", title.getText().toString());

        screen.showWifiButton.performClick();
        ListAdapter rows = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        assertEquals(1, rows.getCount());
        assertEquals("HomeNet", rows.getItem(0));

        LinkedBlockingQueue<Object> posted = new LinkedBlockingQueue<>();
        fragment.complianceEventEmitter.subscribe(posted::add);
        screen.resetAppDataPackageInput.setText("com.example.notes");
        screen.resetCertainAppDataButton.performClick();
        Object event;
        do {
            event = posted.poll(5, TimeUnit.SECONDS);
        } while (event != null && !(event instanceof PunishmentRule));
        PunishmentRule rule = (PunishmentRule) event;
        assertEquals(PunishmentType.ResetCertainAppData, rule.type);
        assertEquals(Collections.singleton("com.example.notes"), rule.condition.getValues().get("package_names_to_report_key"));
    }
}
