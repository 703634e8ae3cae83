package com.evvania.additional.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.dorrarex.view.StringResourceIds;
import com.evvania.KisMainIntents;
import com.evvania.ViewIds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import webfilterstate.LicenseState;

@RunWith(RobolectricTestRunner.class)
public class WebProtectionAgreementFragmentTest {

    @After
    public void releaseProcessState() throws ReflectiveOperationException {
        unnamed.ProcessState.release();
    }

    @Test
    public void acceptingTheWebProtectionAgreementIsStored() {
        LicenseState webFilter = KisMainIntents.appComponent.webFilterSettingsProvider.get();
        assertFalse(webFilter.isAgreementAccepted());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AboutDetailsActivity.class).putExtra("screen_code", 8);

        AboutDetailsActivity activity = Robolectric.buildActivity(AboutDetailsActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(ViewIds.btn_accept).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(webFilter.isAgreementAccepted());
    }

    @Test
    public void theAgreementKeepsItsTitleWhenTheScreenIsRecreated() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AboutDetailsActivity.class).putExtra("screen_code", 9);
        ActivityController<AboutDetailsActivity> controller = Robolectric.buildActivity(AboutDetailsActivity.class, open).setup();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(RuntimeEnvironment.getApplication().getString(StringResourceIds.str_webfilter_agreement_title_short),
                String.valueOf(controller.get().getSupportActionBar().getTitle()));
    }
}
