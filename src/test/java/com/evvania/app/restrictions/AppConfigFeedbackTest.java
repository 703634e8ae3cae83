package com.evvania.app.restrictions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evvania.KisMainIntents;
import com.evvania.kmsshared.reports.Event;
import com.evvania.kmsshared.reports.ReportManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import j0.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppConfigFeedbackTest {

    /** An app's error feedback on its managed configuration is queued for the server once. */
    @Test
    public void errorFeedbackIsReportedOncePerPackage() throws Exception {
        AppConfigFeedbackService service = Robolectric.buildService(AppConfigFeedbackService.class).create().get();
        List<a_2> states = Collections.singletonList(
                new a_2("com.example.emm", 0L, "vpn_server", 2, "unknown host", null));
        service.a(states);
        service.a(states);

        ReportManager reports = (ReportManager) KisMainIntents.appComponent.reportEventQueueProvider.get();
        reports.flush().get(10, TimeUnit.SECONDS);
        List<Event> feedback = new ArrayList<>();
        synchronized (reports.events) {
            for (Object event : reports.events) {
                if (((Event) event).getId() == 16391) {
                    feedback.add((Event) event);
                }
            }
        }
        assertEquals(1, feedback.size());
        assertTrue(feedback.get(0).param(0).startsWith("com.example.emm:"));
    }
}
