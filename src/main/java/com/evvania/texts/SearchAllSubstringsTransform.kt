/*
 * Quotes the query with Pattern.quote so regex metacharacters match literally.
 */
package com.evvania.texts

import java.util.regex.Pattern

internal object SearchAllSubstringsTransform : (String) -> CharSequence {
    override fun invoke(query: String): CharSequence {
        return Pattern.quote(query)
    }
}
