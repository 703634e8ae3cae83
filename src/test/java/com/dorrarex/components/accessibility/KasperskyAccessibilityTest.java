package com.dorrarex.components.accessibility;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;

import accessibility2.AccessibilityDispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KasperskyAccessibilityTest {

    private static AccessibilityEvent click(String packageName) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_CLICKED);
        event.setPackageName(packageName);
        return event;
    }

    @Test(timeout = 30_000)
    public void browserEventsReachTheUrlFilterSubscriberOnly() throws Exception {
        KasperskyAccessibility service = Robolectric.buildService(KasperskyAccessibility.class).create().get();
        service.onServiceConnected();
        List<String> seen = new CopyOnWriteArrayList<>();
        AccessibilityDispatcher.getInstance(service).registerListener(AccessibilityHandlerType.Url_Filter,
                (s, e) -> seen.add(String.valueOf(e.getPackageName())),
                new ArrayList<>(Collections.singletonList("com.android.chrome")), false);

        service.onAccessibilityEvent(click("com.example.notes"));
        service.onAccessibilityEvent(click("com.android.chrome"));
        while (seen.isEmpty()) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(100);

        assertEquals(Collections.singletonList("com.android.chrome"), seen);
    }
}
