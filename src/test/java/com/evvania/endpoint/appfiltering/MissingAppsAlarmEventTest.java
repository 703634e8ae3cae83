package com.evvania.endpoint.appfiltering;

import static org.junit.Assert.assertTrue;

import com.evvania.KisMainIntents;
import com.evvania.events.BaseKesEventRepository;
import com.evvania.kmsshared.settings.ApplicationControlSettingsSection;
import com.evvania.libadminkit.settings.appcontrol.AppControlEntry;
import com.evvania.libadminkit.settings.appcontrol.AppControlType;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MissingAppsAlarmEventTest {

    /** The missing-apps alarm finds a mandatory app that is not installed and posts that it is missing. */
    @Test(timeout = 60000)
    public void alarmReportsMissingMandatoryApp() throws Exception {
        ApplicationControlSettingsSection section = KisMainIntents.appComponent.settingsProviderProvider.get().getApplicationControlSettings();
        Set<AppControlEntry> list = new HashSet<>();
        list.add(new AppControlEntry(AppControlType.Mandatory, "Mail", "com.example.corporate.mail", "https://apps.example.com/mail.apk"));
        ApplicationControlSettingsSection.Editor editor = section.edit();
        editor.putObject("ApplicationControlSettings", "appsList", list);
        editor.commit();

        MissingAppsAlarmEvent event = new MissingAppsAlarmEvent(new Date());
        CopyOnWriteArrayList<Object> events = new CopyOnWriteArrayList<>();
        ((BaseKesEventRepository) event.missingAppsMonitor.getAppControlEventEmitter()).subscribe(events::add);

        event.onStartEvent();

        long end = System.currentTimeMillis() + 20000;
        while (!events.contains(AppFilterRecommendedChanged.INSTANCE) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        assertTrue("missing mandatory apps reported: " + events, events.contains(AppFilterMandatory.INSTANCE));
        assertTrue("no recommended apps missing: " + events, events.contains(AppFilterRecommendedChanged.INSTANCE));
    }
}
