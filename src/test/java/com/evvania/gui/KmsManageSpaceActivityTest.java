package com.evvania.gui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KmsManageSpaceActivityTest {

    @Test
    public void manageSpaceOnlyExplainsAndCloses() {
        KmsManageSpaceActivity activity = Robolectric.buildActivity(KmsManageSpaceActivity.class,
                new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS)).setup().get();

        activity.findViewById(com.evvania.ViewIds.Button01).performClick();

        assertTrue(activity.isFinishing());
    }
}
