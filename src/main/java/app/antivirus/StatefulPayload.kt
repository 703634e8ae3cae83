/*
 * A small holder that plays several callback roles, each reading the untyped target as a different
 * object and using flag as its switch. As a scan result sink it stops the scan after a matching
 * detection; as a list appender it writes indices into a StringBuilder; as a menu callback it
 * forwards open and close to a toolbar host; as an insets listener it pads a view and updates a
 * bottom sheet. It also matches text and persists flag to a stream.
 */
package app.antivirus

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.ActionMenuView
import androidx.core.view.WindowInsetsCompat
import app.compat.ToolbarHost
import app.antivirus3.DetectedThreat
import com.google.android.material.internal.ViewUtils
import app.list.ItemAppender
import app.list.ListItem
import app.menu.MenuCallback
import androidx.appcompat.view.menu.MenuBuilder
import app.persistence.StreamSerializer
import app.melviro.FileScanner as ScanController
import app.state.StateHolder
import app.storage.EncodedStrings
import app.text.TextMatcher
import app.detection.ResultSink
import app.detection.DetectedObject
import app.updater2.RestoreDataHolder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.norsavia.antivirus.ThreatType
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class StatefulPayload : StateHolder, MenuCallback, ViewUtils.OnApplyWindowInsetsListener, ItemAppender, ResultSink, StreamSerializer {

    /**
     * Tag read only by toString, where 3 selects the special text; the constructors set 9 by
     * default, 2 for a matcher, 6 for a StringBuilder and 7 for a list.
     */
    @JvmField
    var state: Int = 9

    @JvmField
    var flag: Boolean = false

    /**
     * Untyped and role-dependent: each method casts it to the type its role needs, so calling a
     * method of another role fails with ClassCastException.
     */
    @JvmField
    var target: Any? = null

    constructor()

    constructor(target: Any?, state: Int) {
        this.state = state
        this.target = target
    }

    constructor(target: Any?, active: Boolean, state: Int) {
        this.state = state
        this.target = target
        flag = active
    }

    /** An antivirus action setting: [target] is the action, [flag] whether it is fixed. */
    constructor(target: Any?, flag: Boolean) {
        this.target = target
        this.flag = flag
    }

    constructor(target: TextMatcher?, enabled: Boolean) : this(target, 2) {
        this.flag = enabled
    }

    constructor(target: List<*>, some: Boolean) {
        state = 7
        this.target = target
        flag = some
    }

    constructor(target: StringBuilder) {
        state = 6
        this.target = target
        flag = true
    }

    override fun setHandler(value: RestoreDataHolder?) {
        target = value
    }

    override fun getHandler(): RestoreDataHolder? {
        return target as RestoreDataHolder?
    }

    override fun onScanEvent(index: Int, cmd: Int, obj: DetectedObject?, obj2: ThreatType?): Int {
        if (this.flag && index == 1) {
            return 2
        }
        // A root detection ends the scan: from here on every event is answered 2 (cancel all).
        if (index == 1 && obj!!.virusName.startsWith(EncodedStrings.decode(""))) {
            this.flag = true
        }
        // Otherwise 0 lets the scan go on while flag is clear and the controller in target reports
        // running; a stopped controller or a set flag gives 2. For index 1 the object must be
        // non-null while flag is clear, since the !! throws.
        return if (!this.flag && (target as ScanController).running) 0 else 2
    }

    override fun appendItem(obj: ListItem, index: Int) {
        // flag starts true from the constructor, so the first index gets no separator; for example
        // appending 3 then 5 adds "3, 5" to whatever the builder held.
        val controller = target as StringBuilder
        if (this.flag) {
            this.flag = false
        } else {
            controller.append(", ")
        }
        controller.append(index)
    }

    override fun onMenuClosed(menu: MenuBuilder, closing: Boolean) {
        // flag doubles as a re-entry guard: a close triggered while popups are being dismissed
        // returns here at once, and the flag is cleared when the close finishes.
        if (this.flag) return
        this.flag = true

        val controller = target as ToolbarHost
        // Hides the overflow menu and any open submenu popup of the toolbar's menu view
        controller.toolbarWrapper.toolbar.dismissPopupMenus()
        // 108 is the feature id of the support action bar panel
        controller.windowCallback.onPanelClosed(108, menu)
        this.flag = false
    }

    fun isActive(): Boolean {
        return flag
    }

    override fun isFlagged(): Boolean {
        return this.flag
    }

    fun matchesQuery(query: CharSequence?, level: Int): Boolean {
        // level counts from the start of query and must lie within 0..length; a null query also
        // throws IllegalArgumentException.
        if (query == null || level < 0 || query.length - level < 0) throw IllegalArgumentException()
        val exactMatch = target as TextMatcher?
        exactMatch ?: return isActive()

        // A missing matcher, or a compare result other than 0 (match) or 1 (no match), falls back
        // to flag.
        return when (exactMatch.compare(query, level)) {
            0 -> true
            1 -> false
            else -> isActive()
        }
    }

    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsetsCompat,
        initialPadding: ViewUtils.RelativePadding
    ): WindowInsetsCompat {
        val impl: WindowInsetsCompat = insets
        // Both inset type masks come from the new insets; the first supplies top, left and right
        // sizes, the second only its bottom, and only when flag is set.
        val base = impl.getInsets(7)
        val gestures = impl.getInsets(32)

        val formatter = target as BottomSheetBehavior<*>

        formatter.insetTop = base.top
        val isLayoutRtl = ViewUtils.isLayoutRtl(v)

        var paddingBottom = v.paddingBottom
        var paddingStart = v.paddingLeft
        var paddingEnd = v.paddingRight

        if (formatter.paddingBottomSystemWindowInsets) {
            formatter.insetBottom = insets.systemWindowInsetBottom
            paddingBottom = formatter.insetBottom + initialPadding.bottom
        }
        if (formatter.paddingLeftSystemWindowInsets) {
            // The side taken from the initial padding swaps in RTL layouts; for example in LTR
            // with a start padding of 16 and a left inset of 24 the left padding becomes 40.
            paddingStart = (if (isLayoutRtl) initialPadding.end else initialPadding.start) + base.left
        }
        if (formatter.paddingRightSystemWindowInsets) {
            paddingEnd = (if (isLayoutRtl) initialPadding.start else initialPadding.end) + base.right
        }

        var lpChanged = false
        val lp = v.layoutParams as ViewGroup.MarginLayoutParams
        if (formatter.marginLeftSystemWindowInsets && lp.leftMargin != base.left) {
            lp.leftMargin = base.left; lpChanged = true
        }
        if (formatter.marginRightSystemWindowInsets && lp.rightMargin != base.right) {
            lp.rightMargin = base.right; lpChanged = true
        }
        if (formatter.marginTopSystemWindowInsets && lp.topMargin != base.top) {
            lp.topMargin = base.top; lpChanged = true
        }
        // Layout params are reassigned only when a margin changed, which avoids requesting a
        // layout for nothing.
        if (lpChanged) v.layoutParams = lp

        v.setPadding(paddingStart, v.paddingTop, paddingEnd, paddingBottom)

        if (this.flag) {
            formatter.gestureInsetBottom = gestures.bottom
        }
        // Peek height is recomputed when the bottom padding tracks insets or the gesture inset was
        // just stored, so the sheet uses the new values.
        if (formatter.paddingBottomSystemWindowInsets || this.flag) {
            formatter.updatePeekHeight()
        }
        return insets
    }

    @Throws(IOException::class)
    override fun readFrom(input: InputStream) {
        // Reads exactly the one boolean byte that writeTo emits and leaves the stream open; the
        // two must stay symmetric for restored state to match.
        this.flag = DataInputStream(input).readBoolean()
    }

    override fun onMenuOpened(menu: MenuBuilder): Boolean {
        (target as ToolbarHost).windowCallback.onMenuOpened(108, menu)
        return true
    }

    @Throws(IOException::class)
    override fun writeTo(output: OutputStream) {
        DataOutputStream(output).writeBoolean(this.flag)
    }

    override fun toString(): String {
        return when (this.state) {
            // With state 3 a set flag prints FALL_THROUGH, otherwise target's own text; any other
            // state uses Object's default text.
            3 -> if (this.flag) "FALL_THROUGH" else target.toString()
            else -> super.toString()
        }
    }

    override fun setFlag(value: Boolean) {
        this.flag = value
    }
}

/*
 * The window-insets state of a bottom sheet is private to BottomSheetBehavior; these accessors
 * reach it by the behaviour's own field names.
 */
private fun BottomSheetBehavior<*>.field(name: String): java.lang.reflect.Field =
    BottomSheetBehavior::class.java.getDeclaredField(name).also { it.isAccessible = true }

/**
 * Each access looks the private field up again by reflection; a missing name throws
 * NoSuchFieldException.
 */
private var BottomSheetBehavior<*>.insetTop: Int
    get() = field("insetTop").getInt(this)
    set(value) = field("insetTop").setInt(this, value)

private var BottomSheetBehavior<*>.insetBottom: Int
    get() = field("insetBottom").getInt(this)
    set(value) = field("insetBottom").setInt(this, value)

private var BottomSheetBehavior<*>.gestureInsetBottom: Int
    get() = field("gestureInsetBottom").getInt(this)
    set(value) = field("gestureInsetBottom").setInt(this, value)

private val BottomSheetBehavior<*>.paddingBottomSystemWindowInsets: Boolean
    get() = field("paddingBottomSystemWindowInsets").getBoolean(this)

private val BottomSheetBehavior<*>.paddingLeftSystemWindowInsets: Boolean
    get() = field("paddingLeftSystemWindowInsets").getBoolean(this)

private val BottomSheetBehavior<*>.paddingRightSystemWindowInsets: Boolean
    get() = field("paddingRightSystemWindowInsets").getBoolean(this)

private val BottomSheetBehavior<*>.marginLeftSystemWindowInsets: Boolean
    get() = field("marginLeftSystemWindowInsets").getBoolean(this)

private val BottomSheetBehavior<*>.marginRightSystemWindowInsets: Boolean
    get() = field("marginRightSystemWindowInsets").getBoolean(this)

private val BottomSheetBehavior<*>.marginTopSystemWindowInsets: Boolean
    get() = field("marginTopSystemWindowInsets").getBoolean(this)

/** Recomputes the peek height from the updated insets, without animating. */
private fun BottomSheetBehavior<*>.updatePeekHeight() {
    // Calls the behaviour's private updatePeekHeight(boolean) with false, repeating the reflective
    // lookup on each call.
    BottomSheetBehavior::class.java.getDeclaredMethod("updatePeekHeight", Boolean::class.javaPrimitiveType)
        .also { it.isAccessible = true }
        .invoke(this, false)
}
