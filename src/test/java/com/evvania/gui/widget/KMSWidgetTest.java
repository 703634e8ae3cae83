package com.evvania.gui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;

import com.evvania.KisMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KMSWidgetTest {

    @Test
    public void updatedWidgetClickOpensTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        new KMSWidget().onUpdate(app, AppWidgetManager.getInstance(app), new int[]{1});

        // The app targets SDK 34, where the widget's PendingIntent must be created immutable.
        PendingIntent click = PendingIntent.getBroadcast(app, 0,
                new Intent("com.evvania.gui.widget.CLICK"), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        assertNotNull("the update wires the widget's click", click);
        click.send();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(KisMainActivity.class.getName(), next.getComponent().getClassName());
    }
}
