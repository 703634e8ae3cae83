/*
 * Expands web filter categories into the set of integer values that categoryMap lists for them,
 * merging duplicates across categories.
 */
package com.evvania.endpoint

import com.evvania.libadminkit.Settings

object WebFilterCategories {
    @JvmField
    val categoryMap: Map<Settings.WebFilterSettings.WebFilterCategory, Iterable<Int>> =
        WebFilterCategoriesHelperMap(Settings.WebFilterSettings.WebFilterCategory::class.java)

    /**
     * Joins the entries mapped to each of the given categories into one set
     */
    @JvmStatic
    fun expandCategories(categories: Set<Settings.WebFilterSettings.WebFilterCategory>): HashSet<Int> {
        val categoryMap = this.categoryMap
        val result = ArrayList<Int>()
        for (c in categories) {
            // Every given category needs an entry in categoryMap; a missing one makes !! throw
            // NullPointerException.
            val urls = categoryMap[c]!!
            result.addAll(urls)
        }
        return HashSet<Int>(result)
    }
}
