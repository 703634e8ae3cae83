/*
 * Holds one shared map, built from the UrlCategory class when this class loads.
 */
package com.evvania.kmsshared.reports;

import com.dorrarex.components.urlchecker.UrlCategory;

import java.util.Map;

public abstract class UrlCategoryResources {
    public static final Map urlCategoryResources = new WebFilterCategoryResourceMap(UrlCategory.class);
}
