package com.dorrarex.kts.gui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvania.R;
import com.evvania.settings.KisSettingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import unnamed.AppUtils;
import unnamed.EeLicence;
import unnamed.GeneralSettings;
import unnamed.Settings2;
import unnamed.SettingsGroupFragment;
import unnamed.WizardSettings;

/**
 * The anti-theft entry opens the settings screen on the anti-theft panel, as wide as its column:
 * the device administrator item, the allowed remote commands and the SIM-watch row, which opens the
 * SIM-watch panel.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiTheftSettingsTest {

    @Test(timeout = 60000)
    public void antiTheftEntryOpensTheAntiTheftPanel() {
        Activity main = licensedAfterTheWizard();

        SettingsMainActivity settings = Robolectric.buildActivity(SettingsMainActivity.class,
                SettingsMainActivity.createIntent(main, KisSettingView.AntiTheft)).setup().get();
        ShadowLooper.idleMainLooper();

        assertFalse(settings.isFinishing());
        SettingsGroupsFragment groups = (SettingsGroupsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.titles);
        SettingsGroupFragment antiTheft = (SettingsGroupFragment) groups.detailFragments.get(KisSettingView.AntiTheft);
        assertTrue(antiTheft.isVisible());
        assertFalse(((SettingsGroupFragment) groups.detailFragments.get(KisSettingView.AntiVirus)).isVisible());
        assertEquals(settings.getString(R.string.str_array_settings_groups_short_captions_antitheft),
                ((TextView) settings.findViewById(R.id.currentActivePanelShortText)).getText().toString());
        ListView items = (ListView) antiTheft.getView().findViewById(R.id.settingsDetailListView);
        assertEquals(settings.getString(R.string.settings_detail_at_info_title), mainText(items, 0));
        assertEquals(settings.getString(R.string.str_send_command_allowed_commands), mainText(items, 2));
        assertEquals(settings.findViewById(R.id.details).getWidth(), items.getWidth());

        assertEquals(settings.getString(R.string.str_array_settings_groups_short_captions_sim_watch), mainText(items, 3));
        items.getAdapter().getView(3, null, items).performClick();
        ShadowLooper.idleMainLooper();
        SettingsGroupFragment simWatch = (SettingsGroupFragment) groups.detailFragments.get(KisSettingView.AntiTheftFenvoRo);
        assertTrue(simWatch.isVisible());
        assertFalse(antiTheft.isVisible());
        ListView simWatchItems = (ListView) simWatch.getView().findViewById(R.id.settingsDetailListView);
        assertEquals(settings.getString(R.string.str_sim_watch_settings_title), mainText(simWatchItems, 1));
    }

    /**
     * A browser on the device, the first-run wizard done and the licence stored as a successful
     * activation leaves it; returns the activity that opens the settings.
     */
    public static Activity licensedAfterTheWizard() {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // A browser on the device, which the web-protection panel names.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        ShadowPackageManager packages = shadowOf(main.getPackageManager());
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        packages.addIntentFilterForActivity(browser, web);
        // The first-run wizard done, as it leaves the settings.
        ((WizardSettings) Settings2.instance.getSection(10)).setValue(1, true);
        ((GeneralSettings) Settings2.instance.getSection(6)).setValue(35, AppUtils.getEulaIndex(main));
        // Licensed as a successful activation leaves it, so the rows take taps.
        EeLicence.activate();
        return main;
    }

    private static String mainText(ListView items, int row) {
        View view = items.getAdapter().getView(row, null, items);
        return ((TextView) view.findViewById(R.id.mainText)).getText().toString();
    }
}
