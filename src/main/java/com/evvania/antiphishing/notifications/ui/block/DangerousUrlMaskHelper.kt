package com.evvania.antiphishing.notifications.ui.block

import com.dorrarex.composeview.MappedTextResource
import com.dorrarex.composeview.TextResource
import com.evvania.antiphishing.notifications.DetectedLink
import com.evvania.antiphishing.notifications.DetectedLinkCategory

/**
 * Hides the dangerous links of a notification's text behind replacement strings, so that the block
 * screen never shows a link that could be tapped or copied.
 */
class DangerousUrlMaskHelper {

    /**
     * The text with every malware link replaced by the resolved [malwareReplacement] and every
     * phishing link by the resolved [phishingReplacement].
     */
    fun maskDangerousLinks(
        originalText: String,
        detectedLinks: List<DetectedLink>,
        malwareReplacement: TextResource,
        phishingReplacement: TextResource,
    ): TextResource = MappedTextResource(
        malwareReplacement,
        DangerousLinksMaskMapper(this, originalText, detectedLinks, phishingReplacement),
    )

    /**
     * Replaces each occurrence of the links of category [applyFilter] in [text]; longer links first,
     * so a link that contains a shorter one is masked whole.
     */
    fun maskLinks(
        text: String,
        detectedLinks: List<DetectedLink>,
        replacementString: String,
        applyFilter: DetectedLinkCategory,
    ): String = detectedLinks
        .filter { it.category == applyFilter && it.url.isNotEmpty() }
        .map { it.url }
        .distinct()
        .sortedByDescending { it.length }
        .fold(text) { masked, url -> masked.replace(url, replacementString) }
}
