package com.dorrarex.platform.components.notificationlistener.impl.utils

/**
 * Matches when the given url is a substring of any stored entry, not the reverse; an empty set
 * never matches.
 */
internal class ContainsInExtractUrls(private val extractUrls: Set<String>) : Function1<String, Boolean> {
    override fun invoke(url: String): Boolean {
        return extractUrls.any { it.contains(url) }
    }
}
