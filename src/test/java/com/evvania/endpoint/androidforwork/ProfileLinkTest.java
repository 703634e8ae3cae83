package com.evvania.endpoint.androidforwork;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.evvania.KisMainIntents;
import com.evvania.endpoint.certificate.CertificateStore;
import com.evvania.kmsshared.DeviceAdminChecker;
import com.evvania.kmsshared.reports.Event;
import com.evvania.kmsshared.reports.Reports;
import com.evvania.libadminkit.Certificate;
import com.evvania.files.PolicyFileModel;
import com.evvania.libadminkit.CertificateEntry;

import app.factories.WorkProfileFileWriter;

import app.core3.ApplicationComponent;

import java.io.File;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDevicePolicyManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The personal copy's loopback TLS server and the work copy's connector, joined on this machine:
 * the client certificate reaches the work side through CommunicationInvisibleActivity, the
 * connector (the profile owner of the work profile) completes the mutual handshake, sends its
 * password state and a report, and the report lands in the personal side's event journal; the
 * personal side's questions about an app in the work profile (its info and icon) and about the
 * work side's all-files access get the work side's answers, and a policy file is written in
 * the work profile through the open, write and close commands.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileLinkTest {

    @Test(timeout = 120000)
    public void workProfileReportAndAppInfoCrossTheLink() throws Exception {
        ApplicationComponent component = KisMainIntents.appComponent;
        AndroidForWorkManager manager = component.androidForWorkManagerProvider.get();
        manager.startService();
        CertificateEntry client = manager.createClientCertificate();
        assertNotNull("server listening", manager.serverSocket);

        Intent handOver = new Intent("com.dorrarex.kes.SEND_DATA_TO_WORK_PROFILE_APP_INSTANCE_ACTION")
                .putExtra("cert", client.certificate)
                .putExtra("key", client.privateKey);
        Robolectric.buildActivity(CommunicationInvisibleActivity.class, handOver).create();
        CertificateStore store = (CertificateStore) component.certificateStoreProvider.get();
        assertNotNull("client certificate installed", store.getCertificateByType(Certificate.Type.AfwClient));

        ShadowDevicePolicyManager policy = shadowOf(RuntimeEnvironment.getApplication().getSystemService(DevicePolicyManager.class));
        ComponentName admin = DeviceAdminChecker.getAdminComponent(RuntimeEnvironment.getApplication());
        policy.setActiveAdmin(admin);
        policy.setProfileOwner(admin);
        PersonalProfileConnector connector = (PersonalProfileConnector) component.personalProfileConnector.get();
        connector.start();
        long end = System.currentTimeMillis() + 60000;
        while (!(connector.connected.get() && manager.connected.get()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue("work side connected", connector.connected.get());
        assertTrue("personal side connected", manager.connected.get());

        connector.sendReport(4242, new Serializable[]{"work-profile-report"});
        boolean arrived = false;
        while (!arrived && System.currentTimeMillis() < end) {
            for (Event event : Collections.list(Reports.getEvents())) {
                arrived |= event.getId() == 4242 && "work-profile-report".equals(event.param(0));
            }
            Thread.sleep(50);
        }

        PackageInfo workMail = new PackageInfo();
        workMail.packageName = "com.example.workmail";
        workMail.applicationInfo = new ApplicationInfo();
        workMail.applicationInfo.packageName = workMail.packageName;
        workMail.applicationInfo.nonLocalizedLabel = "Work Mail";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(workMail);
        ShadowEnvironment.addExternalDir("sdcard");
        RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                RuntimeEnvironment.getApplication().getApplicationInfo().uid, RuntimeEnvironment.getApplication().getPackageName(), AppOpsManager.MODE_IGNORED);
        long asked = System.currentTimeMillis();
        WorkProfileAppInfo unknown = manager.getAppInfo("com.example.unknown");
        WorkProfileAppInfo installed = manager.getAppInfo("com.example.workmail");
        app.antivirus.ProfileSyncCommand labelAndIcon = component.appIconProvider.get().loadAppInfo("com.example.workmail", true);
        boolean allFiles = manager.checkManageAllFilesPermission();
        WorkProfileFileWriter policyFile = new WorkProfileFileWriter(new PolicyFileModel("file-1", "policy.txt", "Work", PolicyFileModel.RootDirType.DOCUMENTS), manager);
        byte[] content = "policy file content".getBytes(StandardCharsets.UTF_8);
        ShadowStatFs.registerStats(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Work"), 100, 50, 50);
        boolean opened = policyFile.isOpen();
        boolean written = policyFile.write(content.length, content);
        policyFile.close();
        long answered = System.currentTimeMillis() - asked;
        connector.running.set(false);
        manager.serverSocket.close();
        assertTrue("report added on the personal side", arrived);
        assertTrue("app info, icon and permission answered, not waited out: " + answered + " ms", answered < 30000);
        assertNull("an unknown package answered as EMPTY", unknown);
        assertNotNull("the installed package answered", installed);
        assertEquals("com.example.workmail", installed.packageName);
        assertEquals("Work Mail", installed.label.toString());
        assertTrue(installed.installed);
        assertEquals("Work Mail", labelAndIcon.label);
        assertTrue("the work side's icon", labelAndIcon.icon.length() > 0);
        assertFalse("all-files access not granted on the work side, not the missing answer's default", allFiles);
        assertTrue("opened on the work side", opened);
        assertTrue("the work side's free space", policyFile.seek(content.length));
        assertTrue(written);
        assertArrayEquals(content, Files.readAllBytes(new File(policyFile.getPath()).toPath()));
    }
}
