package com.evvania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorrarex.kts.gui.wizard.WizardActivity;
import com.fenvevel.wizard.WizardType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KisMainActivityTest {

    @Test
    public void firstStartHandsOverToTheFirstRunWizard() {
        ShadowEnvironment.addExternalDir("sdcard");

        KisMainActivity activity = Robolectric.buildActivity(KisMainActivity.class).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WizardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(WizardType.FirstRun, next.getSerializableExtra("com.dorrarex.kts.gui.wizard.wizard_type"));
        assertTrue(activity.isFinishing());
    }
}
