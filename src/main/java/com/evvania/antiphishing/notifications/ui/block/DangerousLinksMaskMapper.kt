/*
 * Masks dangerous links in one fixed text in two passes with the same helper and link list.
 * Malware links are masked first, using the string passed to invoke; phishing links are then
 * masked in that already masked text, using the string that phishingReplacement maps to.
 */
package com.evvania.antiphishing.notifications.ui.block

import com.dorrarex.composeview.MappedTextResource
import com.dorrarex.composeview.StringTextResource
import com.dorrarex.composeview.TextResource
import com.evvania.antiphishing.notifications.DetectedLink
import com.evvania.antiphishing.notifications.DetectedLinkCategory

/**
 * Helper for dangerous links masking process.
 */
internal class DangerousLinksMaskMapper(
    private val helper: DangerousUrlMaskHelper,
    private val originalText: String,
    private val detectedLinks: List<DetectedLink>,
    private val phishingReplacement: TextResource,
) : Function1<String, TextResource> {
    override fun invoke(malwareReplacementString: String): TextResource {
        // Only links in the Malware category are masked in this pass.
        val text = helper.maskLinks(
            text = originalText,
            detectedLinks = detectedLinks,
            replacementString = malwareReplacementString,
            applyFilter = DetectedLinkCategory.Malware,
        )

        // The phishing pass runs inside the mapping of phishingReplacement and receives its string
        // value.
        return MappedTextResource(phishingReplacement) { phishingReplacementString ->
            StringTextResource(
                value = helper.maskLinks(
                    text = text,
                    detectedLinks = detectedLinks,
                    replacementString = phishingReplacementString,
                    applyFilter = DetectedLinkCategory.Phishing,
                ),
            )
        }
    }
}
