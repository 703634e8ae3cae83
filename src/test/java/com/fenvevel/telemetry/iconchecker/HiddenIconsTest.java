package com.fenvevel.telemetry.iconchecker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.evvania.KisMainIntents;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telemetrybackend.TelemetryBackend;

@RunWith(RobolectricTestRunner.class)
public class HiddenIconsTest {

    /**
     * With the statistics agreement accepted, the periodic hidden-icons event flags a user app
     * that has no launcher entry and sends the finding to the telemetry backend.
     */
    @Test(timeout = 60000)
    public void periodicEventReportsAnAppWithoutLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo hidden = new PackageInfo();
        hidden.packageName = "com.example.hidden";
        hidden.applicationInfo = new ApplicationInfo();
        hidden.applicationInfo.packageName = hidden.packageName;
        hidden.applicationInfo.publicSourceDir = "";
        shadowOf(app.getPackageManager()).installPackage(hidden);
        KisMainIntents.appComponent.agreementCoordinatorProvider.get().acceptImprovementStats();

        new FindHiddenIconsPeriodicEvent().run();

        List<TelemetryIconEvent> found = new ArrayList<>();
        while (found.isEmpty()) {
            Thread.sleep(20);
            for (Object event : TelemetryBackend.received()) {
                if (((TelemetryIconEvent) event).getPackageName().equals("com.example.hidden")) {
                    found.add((TelemetryIconEvent) event);
                }
            }
        }
        assertEquals(TelemetryIconEvent.IconSubtype.NO_LAUNCHER, found.get(0).getSubtype());
    }
}
