/*
 * Builds one shared WebFilterUrlCategoryMap from the WebFilterCategory class when the class first
 * loads.
 */
package com.evvania.endpoint;

import com.evvania.libadminkit.Settings;

import java.util.Map;

public abstract class WebFilterCategoryMasks
{
    public static final Map categoryMasks;

    static
    {
        categoryMasks = new WebFilterUrlCategoryMap(Settings.WebFilterSettings.WebFilterCategory.class);
    }
}
