package com.dorrarex.core.featureflags.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.evvania.R;
import com.evvania.ViewIds;
import com.fenvevel.featureflags.FeatureFlags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FeatureFlagsActivityTest {

    /** Tapping a flag's switch on the debug screen stores the flag's opposite state as an override. */
    @Test
    public void togglingAFlagStoresItsOverride() {
        FeatureFlagsActivity activity = Robolectric.buildActivity(FeatureFlagsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 10000);
        CompoundButton toggle = recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.feature_switch);
        FeatureFlags flag = FeatureFlags.values()[0];
        boolean shown = toggle.isChecked();
        assertEquals(flag.name(), toggle.getText().toString());

        toggle.performClick();

        SharedPreferences overrides = activity.getSharedPreferences("override_debug_feature_flags", Context.MODE_PRIVATE);
        assertTrue(overrides.contains(flag.name()));
        assertEquals(!shown, overrides.getBoolean(flag.name(), shown));
    }
}
