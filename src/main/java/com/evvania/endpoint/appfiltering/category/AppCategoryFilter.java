/*
 * Declares lookups over app categories: the entries tied to one app-control type, the full set of
 * category names, and a filter that narrows a given collection of categories.
 */
package com.evvania.endpoint.appfiltering.category;

import com.evvania.endpoint.appfiltering.MissingApp;
import com.evvania.libadminkit.settings.appcontrol.AppControlType;

import java.util.Collection;
import java.util.Set;

public interface AppCategoryFilter {
    Set<MissingApp> getCategoriesByType(AppControlType type);

    Set<String> getAllCategories();

    Collection<String> filterCategories(Collection<String> categories);
}
