package com.evvania.mdm.touchdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.evvania.KisMainIntents;
import com.evvania.kmsshared.settings.Settings;
import com.mdm.android.aidl.IMDMClientService;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import start.Licence;

@RunWith(RobolectricTestRunner.class)
public class TouchDownPolicyTest {

    /**
     * Once protection has started (licence as an activation leaves it, wizard done), a TouchDown
     * profile that a sync brings from the server waits for TouchDown; once it is installed, the
     * profile is sent to its agent, after its registration, as a configure command with the
     * server's domain and server.
     */
    @Test(timeout = 120000)
    public void serverProfileReachesTheAgent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");
        TouchDownServiceTest.Agent agent = new TouchDownServiceTest.Agent();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("ACME").setClassName(TouchDownService.PKG_TOUCHDOWN_BASIC, "com.mdm.android.aidl.MDMAgentService"),
                new ComponentName(TouchDownService.PKG_TOUCHDOWN_BASIC, "com.mdm.android.aidl.MDMAgentService"), agent);
        IMDMClientService client = (IMDMClientService) Robolectric.buildService(TouchDownService.class).create().get().onBind(new Intent());
        Licence.activate(TimeUnit.DAYS.toMillis(365));
        ((Settings) KisMainIntents.appComponent.settingsProvider.get()).getWizardSettings().edit().setCompleted(true).commit();
        start.BehindSdk.start();

        start.ServerPolicy.sync("{\"TouchDownDomain\": \"CORP\", \"TouchDownServerAddress\": \"mail.example.org\"}");
        // The profile looks for TouchDown, which is not there yet.
        for (int i = 0; i < 200 && TouchDownService.packageLookupNeeded; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(agent.registrations.isEmpty());
        // TouchDown is installed after the profile came.
        PackageInfo touchDown = new PackageInfo();
        touchDown.packageName = TouchDownService.PKG_TOUCHDOWN_BASIC;
        touchDown.applicationInfo = new ApplicationInfo();
        touchDown.applicationInfo.packageName = touchDown.packageName;
        touchDown.applicationInfo.sourceDir = "/data/app/" + touchDown.packageName + "/base.apk";
        touchDown.applicationInfo.publicSourceDir = touchDown.applicationInfo.sourceDir;
        shadowOf(app.getPackageManager()).installPackage(touchDown);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + TouchDownService.PKG_TOUCHDOWN_BASIC)));
        for (int i = 0; i < 200 && agent.registrations.isEmpty(); i++) {
            // Settings changes reach their subscribers from the main looper.
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertFalse("the agent was not asked to register", agent.registrations.isEmpty());
        assertEquals(0, client.handleRegister(agent.registrations.get(0)).code);
        ShadowLooper.idleMainLooper();
        assertEquals(0, client.handleRegister(agent.registrations.get(1)).code);
        ShadowLooper.idleMainLooper();

        assertEquals(1, agent.commands.size());
        String configure = agent.commands.get(0);
        assertTrue(configure, configure.contains("domain=\"CORP\"") && configure.contains("server=\"mail.example.org\""));
    }
}
