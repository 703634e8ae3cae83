package com.norsavia.taskreputation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Package reputation: an installed system package is reported as System, by its exact name. */
@RunWith(RobolectricTestRunner.class)
public class TaskReputationManagerImplTest {

    @Test
    public void systemPackageWithCapitalsIsSystem() {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.Vendor.Dialer";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(context.getPackageManager()).installPackage(info);

        assertEquals(Verdict.System,
                new TaskReputationManagerImpl(context).getPackageReputation("com.Vendor.Dialer"));
    }
}
