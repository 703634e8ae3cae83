package com.evvania.endpoint.appfiltering.category;

import com.evvania.libadminkit.settings.appcontrol.AppControlType;

import java.util.Collection;
import java.util.Set;

public interface AppCategoryFilter {
    Set getCategoriesByType(AppControlType type);

    Set getAllCategories();

    /**
     * Returns the given categories narrowed by this filter's own rules.
     */
    Collection filterCategories(Collection categories);
}
