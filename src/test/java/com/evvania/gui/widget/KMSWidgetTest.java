package com.evvania.gui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.evvania.KisMainActivity;
import com.evvania.R;
import com.evvania.antivirus.MonitorMode;
import com.evvania.kmsshared.alarmscheduler.EeLicenseScheduler;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import unnamed.AppContext;
import unnamed.EnterpriseSettings;
import unnamed.LicenseDelayCalculator;
import unnamed.LicenseInfo2;
import unnamed.ProcessState;
import unnamed.Settings2;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = KMSWidgetTest.ShadowProviderUpdate.class)
public class KMSWidgetTest {

    /** Hands an update for a provider to each of its widgets, as the system's widget service does. */
    @Implements(AppWidgetManager.class)
    public static class ShadowProviderUpdate extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @After
    public void releaseProcessState() throws ReflectiveOperationException {
        ProcessState.release();
    }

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

    /**
     * Each licence that the licence check applies reaches the widget: a licence past its end shows
     * the inactive icon, a valid one the protected icon, and switching the protection off the
     * unprotected one.
     */
    @Test
    public void iconFollowsTheLicenceAndTheProtectionState() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widget = widgets.createWidget(KMSWidget.class, R.layout.kms_widget);

        storeLicence(-TimeUnit.DAYS.toMillis(1));
        new EeLicenseScheduler().run();
        assertEquals(R.drawable.w7, icon(widgets, widget));

        storeLicence(TimeUnit.DAYS.toMillis(365));
        new EeLicenseScheduler().run();
        assertEquals(R.drawable.w1, icon(widgets, widget));

        AppContext.getStorage().setMonitorMode(MonitorMode.Disabled);
        assertEquals(R.drawable.w3, icon(widgets, widget));
    }

    /** A commercial licence where a successful activation leaves it, ending after the given time. */
    private static void storeLicence(long endsIn) {
        EnterpriseSettings settings = (EnterpriseSettings) Settings2.instance.getSection(11);
        LicenseInfo2 licence = new LicenseInfo2();
        licence.serial = "ABCDE12345";
        licence.licenseType = 1;
        licence.currentTime = System.currentTimeMillis();
        licence.trialEnd = licence.currentTime + endsIn;
        licence.graceDays = 365;
        LicenseDelayCalculator.saveLicense(settings, licence);
        settings.save();
    }

    private static int icon(ShadowAppWidgetManager widgets, int widget) {
        ImageView image = widgets.getViewFor(widget).findViewById(R.id.WidgetImage);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }
}
