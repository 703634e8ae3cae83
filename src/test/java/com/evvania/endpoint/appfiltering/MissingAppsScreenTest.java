package com.evvania.endpoint.appfiltering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evvania.R;
import com.evvania.endpoint.compliance.appcontrol.AppsActivity;
import com.evvania.issues.MissingApplicationIssue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import start.BehindSdk;
import start.Licence;

@RunWith(RobolectricTestRunner.class)
public class MissingAppsScreenTest {
    private static final String MAIL = "com.example.corporate.mail";

    /** A mandatory app that is not installed is listed on the missing mandatory apps screen. */
    @Test(timeout = 60000)
    public void missingMandatoryAppIsListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppControlStartTest.syncAppList(MAIL, 2);
        Licence.activate();
        BehindSdk.start();

        AppsActivity.launchMissingApps(app, MissingApplicationIssue.MissingAppType.Mandatory, MissingApp.Reason.NotInstalled);
        Intent intent = shadowOf(app).getNextStartedActivity();
        AppsActivity screen = Robolectric.buildActivity(AppsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        ListView list = screen.findViewById(android.R.id.list);
        assertNotNull("list shown", list);
        assertEquals(1, list.getAdapter().getCount());
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.text_application_name);
        assertEquals(MAIL, name.getText().toString());
    }
}
