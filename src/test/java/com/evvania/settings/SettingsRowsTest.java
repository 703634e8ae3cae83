package com.evvania.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.TwoStatePreference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Licence;

/** Each settings page, licensed: every row shows its title and its shown buttons their words, and a switch row its switch in the setting's state. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRowsTest {

    @Test
    public void everyRowShowsItsTitleAndEverySwitchItsState() {
        Licence.activate();
        Application app = RuntimeEnvironment.getApplication();
        int switches = 0;
        for (SettingsActivity.Category category : new SettingsActivity.Category[]{
                SettingsActivity.Category.Synchronization, SettingsActivity.Category.AntiTheft,
                SettingsActivity.Category.WebProtection}) {
            SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class,
                    SettingsActivity.createIntent(app, category)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment fragment : activity.getFragmentManager().getFragments()) {
                ListView list = ((PreferenceFragment) fragment).getView().findViewById(android.R.id.list);
                ListAdapter rows = list.getAdapter();
                for (int i = 0; i < rows.getCount(); i++) {
                    Preference preference = (Preference) rows.getItem(i);
                    if (preference.getTitle() == null) {
                        continue;
                    }
                    View row = rows.getView(i, null, list);
                    assertEquals(preference.getTitle().toString(), ((TextView) row.findViewById(android.R.id.title)).getText().toString());
                    assertButtonsWorded(row);
                    if (preference instanceof TwoStatePreference) {
                        assertEquals(((TwoStatePreference) preference).isChecked(), ((Checkable) row.findViewById(android.R.id.checkbox)).isChecked());
                        switches++;
                    }
                }
            }
        }
        assertTrue("the anti-theft page has its switches", switches > 0);
    }

    private static void assertButtonsWorded(View view) {
        if (view instanceof Button && !(view instanceof CompoundButton) && view.getVisibility() == View.VISIBLE) {
            assertTrue("a shown button has its word", ((Button) view).length() > 0);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertButtonsWorded(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
