package com.norsavia.shared;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The file monitor's mount receiver tells its listeners that the primary storage went away on an
 * eject, and that it is there again on a mount and on screen-on, when the monitor rechecks it.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaMountTest {
    private final List<String> changes = new ArrayList<>();

    @Test
    public void ejectReportsUnmountedAndMountAndScreenOnReportMounted() {
        Context context = RuntimeEnvironment.getApplication();
        MountReceiver receiver = MountReceiver.getInstance();
        receiver.setAppContext(context);
        receiver.registerListener((mounted, intent) -> changes.add(intent.getAction() + "=" + mounted));
        Uri storage = Uri.fromFile(Environment.getExternalStorageDirectory());

        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, storage));
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, storage));
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();

        assertEquals(List.of(Intent.ACTION_MEDIA_EJECT + "=false", Intent.ACTION_MEDIA_MOUNTED + "=true",
                Intent.ACTION_SCREEN_ON + "=true"), changes);
    }
}
