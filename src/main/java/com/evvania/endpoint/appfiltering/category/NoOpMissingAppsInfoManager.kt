/*
 * Implements AppCategoryFilter without any lookups. Both category queries return empty sets, and
 * filterCategories hands back the very collection it receives, so every requested package passes.
 */
package com.evvania.endpoint.appfiltering.category

import com.evvania.endpoint.appfiltering.MissingApp
import com.evvania.libadminkit.settings.appcontrol.AppControlType

internal class NoOpMissingAppsInfoManager : AppCategoryFilter {
    override fun getAllCategories(): Set<String> =
        emptySet<String>()

    override fun getCategoriesByType(appControlType: AppControlType): Set<MissingApp> {
        return emptySet<MissingApp>()
    }

    override fun filterCategories(
        appsToFilter: Collection<String>
    ): Collection<String> {
        return appsToFilter
    }
}
