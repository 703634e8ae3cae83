package com.fenvevel.kiosk.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvania.KisMainIntents;
import com.evvania.kmsshared.settings.Settings;
import com.fenvevel.kiosk.KioskIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExitKioskModeTest {

    private static final int[] DIGITS = {KioskIds.button_0, KioskIds.button_1, KioskIds.button_2, KioskIds.button_3,
            KioskIds.button_4, KioskIds.button_5, KioskIds.button_6, KioskIds.button_7, KioskIds.button_8, KioskIds.button_9};

    /**
     * The exit screen takes a four-digit code on its keypad: a wrong code is counted as a failed
     * attempt and leaves kiosk mode on; the code the server set exits kiosk mode.
     */
    @Test
    public void onlyTheRightExitCodeLeavesKioskMode() {
        ShadowEnvironment.addExternalDir("sdcard");
        Settings settings = (Settings) KisMainIntents.appComponent.settingsProvider.get();
        settings.getSingleAppModeSettings().edit().setExitViaCodeAllowed(true)
                .setEncryptedExitCode(KisMainIntents.appComponent.provideCredentialsEncryptor().encrypt("2580")).commit();
        ExitKioskModeActivity activity = Robolectric.buildActivity(ExitKioskModeActivity.class).setup().get();
        SharedPreferences kiosk = activity.getSharedPreferences("kiosk_mode_prefs", Context.MODE_PRIVATE);

        type(activity, "1111");
        assertTrue(activity.findViewById(KioskIds.exit_kiosk_unlock_button).isEnabled());
        activity.findViewById(KioskIds.exit_kiosk_unlock_button).performClick();
        assertFalse(activity.isFinishing());
        assertEquals(1, kiosk.getInt("number_of_exit_code_attempts_key", 0));

        activity.findViewById(KioskIds.button_clear).performClick();
        type(activity, "2580");
        activity.findViewById(KioskIds.exit_kiosk_unlock_button).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(kiosk.getBoolean("is_exited_by_code_key", false));
        assertEquals(0, kiosk.getInt("number_of_exit_code_attempts_key", 0));
    }

    private static void type(ExitKioskModeActivity activity, String code) {
        for (char digit : code.toCharArray()) {
            activity.findViewById(DIGITS[digit - '0']).performClick();
        }
    }
}
