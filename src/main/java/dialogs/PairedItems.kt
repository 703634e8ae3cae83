package dialogs

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.graphics.Typeface

/**
 * Joins labels and texts row by row into dialog list items: the label in bold on the first line,
 * its text below. Rows beyond the shorter array are dropped.
 */
infix fun Array<CharSequence>.pairedWith(texts: Array<CharSequence>): Array<CharSequence> =
    Array(minOf(size, texts.size)) { index ->
        val label = this[index]
        SpannableStringBuilder(label).apply {
            setSpan(StyleSpan(Typeface.BOLD), 0, label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            append('\n')
            append(texts[index])
        }
    }
