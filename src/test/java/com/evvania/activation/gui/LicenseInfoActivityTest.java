package com.evvania.activation.gui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.dorrarex.view.StringResourceIds;
import com.evvania.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LicenseInfoActivityTest {

    @Test
    public void withoutALicenceOnlyTheNotAvailableMessageIsShown() {
        LicenseInfoActivity activity = Robolectric.buildActivity(LicenseInfoActivity.class).setup().get();

        TextView message = activity.findViewById(ViewIds.license_info_message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(activity.getString(StringResourceIds.str_license_info_not_available), message.getText().toString());
        assertEquals(View.GONE, activity.findViewById(ViewIds.license_type_row).getVisibility());
        assertEquals(View.GONE, activity.findViewById(ViewIds.license_serial_number_row).getVisibility());
    }
}
