package com.evvania.kmsshared.reports;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dorrarex.view.StringResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportEventTextsTest {

    /** A riskware-found event is titled as found riskware, like the virus and adware ones. */
    @Test
    public void riskwareFoundEventHasItsTitle() {
        Application app = RuntimeEnvironment.getApplication();
        Event event = new Event.Warning(51, null, 0);
        assertEquals(app.getString(StringResourceIds.str_event_title_riskware_found), event.getTitle(app));
    }
}
