package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrarex.kts.gui.settings.AntiTheftSettingsTest;
import com.dorrarex.kts.gui.settings.SettingsGroupsFragment;
import com.dorrarex.kts.gui.settings.SettingsMainActivity;
import com.evvania.R;
import com.evvania.settings.KisSettingView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The old settings panel, licensed: the anti-virus, web protection and additional panels draw,
 * every row shows its text and every shown button its word; the additional panel's notification
 * and sound rows show their boxes, and its licence row the days left.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPanelRowsTest {

    @Test(timeout = 60000)
    public void panelsShowTheirRows() {
        Activity main = AntiTheftSettingsTest.licensedAfterTheWizard();

        Map<String, View> rows = new HashMap<>();
        String daysLeft = null;
        SettingsMainActivity settings = null;
        for (KisSettingView panel : new KisSettingView[]{KisSettingView.AntiVirus, KisSettingView.WebProtection, KisSettingView.AdditionalSettings}) {
            settings = Robolectric.buildActivity(SettingsMainActivity.class, SettingsMainActivity.createIntent(main, panel)).setup().get();
            ShadowLooper.idleMainLooper();
            SettingsGroupsFragment groups = (SettingsGroupsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.titles);
            ListView items = (ListView) ((SettingsGroupFragment) groups.detailFragments.get(panel))
                    .getView().findViewById(R.id.settingsDetailListView);
            for (int i = 0; i < items.getAdapter().getCount(); i++) {
                View row = items.getAdapter().getView(i, null, items);
                TextView title = row.findViewById(R.id.mainText);
                if (title != null) {
                    assertTrue(panel + " row " + i + " has its text",
                            title.length() + ((TextView) row.findViewById(R.id.subText)).length() > 0);
                    rows.put(title.getText().toString(), row);
                }
                TextView days = row.findViewById(R.id.licenseDaysLeftValue);
                if (days != null) {
                    daysLeft = days.getText().toString();
                }
                assertButtonsWorded(row);
            }
        }
        assertEquals("365", daysLeft);
        for (int checkbox : new int[]{R.string.str_additional_notifications_enabled_title, R.string.str_additional_sound_enabled_title}) {
            View row = rows.get(settings.getString(checkbox));
            assertEquals(View.VISIBLE, row.findViewById(R.id.subText).getVisibility());
            assertTrue(((CheckBox) row.findViewById(R.id.CheckBox01)).isChecked());
        }
    }

    private static void assertButtonsWorded(View view) {
        if (view instanceof Button && !(view instanceof CompoundButton) && view.getVisibility() == View.VISIBLE) {
            assertTrue("a shown button has its word: " + view.getResources().getResourceEntryName(view.getId()), ((Button) view).length() > 0);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertButtonsWorded(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
