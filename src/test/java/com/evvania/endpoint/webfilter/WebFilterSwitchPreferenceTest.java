package com.evvania.endpoint.webfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evvania.additional.gui.AboutDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebFilterSwitchPreferenceTest {

    @Test
    public void switchingOnWithoutLicenseOpensTheLicenseDetails() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebFilterSwitchPreference preference =
                new WebFilterSwitchPreference(activity, Robolectric.buildAttributeSet().build());

        assertTrue(preference.getOnPreferenceChangeListener().onPreferenceChange(preference, true));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(8, next.getIntExtra("screen_code", -1));
    }
}
