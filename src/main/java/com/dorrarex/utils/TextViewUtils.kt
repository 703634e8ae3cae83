/*
 * Joins char sequences into one newline-separated spannable text, giving each item its own bullet
 * span.
 */
package com.dorrarex.utils

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.BulletSpan

fun createSpannableBulletList(strings: Iterable<CharSequence>): Spannable =
    SpannableStringBuilder().apply {
        strings.joinTo(this, "\n") { string ->
            SpannableString(string).apply {
                // The span covers only the item, not the newline between items; 16 is the bullet's
                // gap width.
                setSpan(BulletSpan(16), 0, string.length, 0)
            }
        }
    }
