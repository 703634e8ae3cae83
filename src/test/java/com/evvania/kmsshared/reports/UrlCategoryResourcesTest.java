package com.evvania.kmsshared.reports;

import static org.junit.Assert.assertEquals;

import com.dorrarex.components.urlchecker.UrlCategory;
import com.evvania.R;

import org.junit.Test;

public class UrlCategoryResourcesTest {

    /** The shared map names each web-filter category by its display string. */
    @Test
    public void categoryGivesItsDisplayName() {
        assertEquals(Integer.valueOf(R.string.web_site_category_phishing),
                UrlCategoryResources.urlCategoryResources.get(UrlCategory.Phishing));
    }
}
