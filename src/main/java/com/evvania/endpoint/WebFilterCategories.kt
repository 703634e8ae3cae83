package com.evvania.endpoint

import com.evvania.libadminkit.Settings

object WebFilterCategories {
    @JvmField
    val categoryMap: Map<Settings.WebFilterSettings.WebFilterCategory, Iterable<String>> =
        `WebFilterCategoriesHelper$1`(Settings.WebFilterSettings.WebFilterCategory::class.java)

    /**
     * Joins the entries mapped to each of the given categories into one set
     */
    @JvmStatic
    fun expandCategories(categories: Set<Settings.WebFilterSettings.WebFilterCategory>): HashSet<String> {
        // A category absent from categoryMap throws NullPointerException here. Entries shared by
        // several categories appear once in the returned set.
        val categoryMap = this.categoryMap
        val result = ArrayList<String>()
        for (c in categories) {
            val urls = categoryMap[c]!!
            result.addAll(urls)
        }
        return HashSet<String>(result)
    }
}
