package com.evvania.activation.gui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.evvania.ViewIds;

import app.license3.ActivationState;
import app.license3.LicenseError;
import app.license3.LicenseSuccess;
import app.license3.LicenseWarning;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LicenseEnterCodeActivityTest {

    @Test(timeout = 120_000)
    public void codeTheActivationCenterDoesNotAcceptIsReportedAsAnError() throws Exception {
        LicenseEnterCodeActivity activity = Robolectric.buildActivity(LicenseEnterCodeActivity.class).setup().get();
        EditText code = activity.findViewById(ViewIds.license_code_edit_text);

        code.setText("ABCDE-FGHJK-MNPQR-STUVW");
        activity.findViewById(ViewIds.activate_button).performClick();

        ActivationState state = null;
        long end = System.currentTimeMillis() + 90_000L;
        while (!(state instanceof LicenseError || state instanceof LicenseWarning || state instanceof LicenseSuccess)
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            state = activity.getViewModel().getState().getValue();
        }
        assertTrue("refused, not activated: " + state, state instanceof LicenseError || state instanceof LicenseWarning);
        if (state instanceof LicenseWarning) {
            TextView info = activity.findViewById(ViewIds.license_code_edit_info);
            assertNotEquals("the refusal is shown under the code", "", info.getText().toString());
        } else {
            Dialog shown = ShadowDialog.getLatestDialog();
            assertTrue("the error is shown", shown != null && shown.isShowing());
        }
        assertFalse(activity.isFinishing());
    }
}
