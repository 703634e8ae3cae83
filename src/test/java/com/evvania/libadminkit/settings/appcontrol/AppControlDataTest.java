package com.evvania.libadminkit.settings.appcontrol;

import static org.junit.Assert.assertEquals;

import com.evvania.libadminkit.BinarySerializer;

import org.junit.Test;

public class AppControlDataTest {

    /** A policy with an app and a category hashes to the same value in every run and on every device. */
    @Test
    public void samePolicyGivesTheSameHash() {
        AppControlData data = new AppControlData();
        data.appList.add(new AppControlEntry(AppControlType.Black, "Maps", "com.example.maps", null));
        AppControlCategoryEntry category = new AppControlCategoryEntry();
        category.type = AppControlCategoryType.Black;
        category.category = AppControlCategory.Social;
        data.categoriesList.add(category);
        assertEquals(-1277269368, BinarySerializer.computeHash(0, data.serializeForHash()));
    }
}
