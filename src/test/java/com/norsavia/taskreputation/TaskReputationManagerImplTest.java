package com.norsavia.taskreputation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Package reputation: an installed system package is reported as System, by its exact name.
 * Overlap listeners: a registered listener hears of another app's activity on top.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskReputationManagerImplTest {

    @After
    public void tearDown() throws ReflectiveOperationException {
        unnamed.ProcessState.release();
    }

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

    @Test
    public void inlineListenerHearsOfOverlapAfterCollection() throws ReflectiveOperationException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TaskReputationManagerImpl manager = new TaskReputationManagerImpl(activity);
        List<String> overlaps = new ArrayList<>();
        OverlapActivityListener listener = (packageName, className) -> overlaps.add(packageName);
        WeakReference<OverlapActivityListener> registered = new WeakReference<>(listener);
        assertTrue(manager.addOverlapActivityListener(activity, listener));
        listener = null;
        for (int i = 0; i < 10 && registered.get() != null; i++) {
            System.gc();
        }

        RunningAppProcessInfo top = new RunningAppProcessInfo("com.other.app", 1234, new String[] {"com.other.app"});
        top.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        RunningAppProcessInfo.class.getDeclaredField("processState")
                .setInt(top, ActivityManager.class.getDeclaredField("PROCESS_STATE_TOP").getInt(null));
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(top));
        activity.getWindow().getCallback().onWindowFocusChanged(false);

        assertEquals(Collections.singletonList("com.other.app"), overlaps);
    }

    @Test
    public void backKeyFinishesTheActivityAfterItsListenerIsRemoved() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TaskReputationManagerImpl manager = new TaskReputationManagerImpl(activity);
        assertTrue(manager.addOverlapActivityListener(activity, (packageName, className) -> { }));
        manager.removeOverlapActivityListener(activity);

        View decor = activity.getWindow().getDecorView();
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertTrue(activity.isFinishing());
    }
}
