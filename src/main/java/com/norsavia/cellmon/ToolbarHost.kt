/*
 * Declares an abstract toolbar host: subclasses supply the view, title, subtitle, menu and
 * dismissal operations, while the base class keeps a kind code, an optional text and an enabled
 * flag. The text constructor fixes kind at 1, and only kind 1 lets toString show that text through
 * label. compareTo ranks two hosts by looking both up in a map taken from Kotlin's reflection
 * internals.
 */
package com.norsavia.cellmon

import android.view.MenuInflater
import android.view.View
import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities
import androidx.appcompat.view.menu.MenuBuilder as ToolbarMenu

abstract class ToolbarHost {
    val kind: Int
    var text: Any? = null
    var enabled: Boolean = false

    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * Always produces kind 1, the one case toString renders through label.
     */
    constructor(text: String?, enabled: Boolean) {
        kind = 1
        this.text = text
        this.enabled = enabled
    }

    abstract fun getView(): View

    abstract fun getTitle(): CharSequence

    abstract fun setTitle(title: CharSequence?)

    abstract fun setTitleRes(resid: Int)

    abstract fun getSubtitle(): CharSequence

    abstract fun setSubtitle(subtitle: CharSequence?)

    abstract fun setSubtitleRes(resid: Int)

    abstract fun setCustomView(view: View?)

    abstract fun setHomeEnabled(enable: Boolean)

    abstract fun isEnabled(): Boolean

    abstract fun getMenu(): ToolbarMenu?

    abstract fun getMenuInflater(): MenuInflater?

    abstract fun reset()

    abstract fun dismiss()

    /**
     * The base version returns the host itself; subclasses may override it.
     */
    open fun normalize(): ToolbarHost? {
        return this
    }

    // Difference of the two ranks, or null when either is unranked or both are equal
    open fun compareTo(visibility: ToolbarHost): Int? {
        val ranks = Visibilities.ORDERED_VISIBILITIES as Map<*, *>
        val result: Int?
        result = if (this === visibility) {
            0
        } else {
            val self = ranks[this] as Int?
            val otherRank = ranks[visibility] as Int?
            if (self != null && otherRank != null && self != otherRank) {
                // Ranks 3 and 1 give 2; swapped, they give -2.
                self - otherRank
            } else {
                null
            }
        }
        return result
    }

    open val label: String?
        get() {
            // A non-null text that is not a String makes this cast throw ClassCastException, which
            // also reaches toString for kind 1.
            return text as String?
        }

    override fun toString(): String {
        return when (kind) {
            // A null label falls back to the default Object form.
            1 -> this.label ?: super.toString()
            else -> super.toString()
        }
    }
}
